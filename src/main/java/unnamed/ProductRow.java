package unnamed;

/** A line of an order as the order screen shows it. */
public final class ProductRow {
    public int lineId;
    public String name, unit;
    public double quantity, price, total;
}
