package unnamed;

/** A product line of the PLU file. */
public final class ProductExportRow {
    public int pluCode, code, sectieId;
    public double price;
    public String name;
}
