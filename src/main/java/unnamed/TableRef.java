package unnamed;

/** A table (location) orders are taken on (table mese). */
public final class TableRef {
    public int id;
    public String label;
}
