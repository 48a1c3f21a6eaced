package unnamed;

/** An order in the list of orders. */
public final class OrderRow {
    public int id, status;
    public String label;
    public double total;
}
