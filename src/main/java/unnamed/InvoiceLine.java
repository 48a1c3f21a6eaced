package unnamed;

/** A line of an invoice to issue. */
public class InvoiceLine {
    public double qty, total;
    public String productName, description;
    public int productId, lineId;
}
