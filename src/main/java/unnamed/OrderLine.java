package unnamed;

/** A line of an order (table order_lines). */
public final class OrderLine {
    public int id, orderId, productId;
    public String productName, unit, instructions;
    public double quantity, price, originalPrice, discount;
}
