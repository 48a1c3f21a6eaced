/*
 * Copies an order line's values when built, so later changes to the line do not reach these
 * fields.
 */
package unnamed;

/** A saved order line as the line-change hooks see it. */
final class LineItem {
    final OrderLine line;
    final double amount;
    final double alternateAmount;
    final double quantity;
    final double basePrice;
    final int productId;
    final String productName;

    LineItem(final OrderLine line) {
        this.line = line;
        // Quantity times price, so 2 × 12.5 gives 25.0; alternateAmount holds the quantity alone.
        this.amount = line.quantity * line.price;
        this.alternateAmount = line.quantity;
        this.quantity = line.quantity;
        this.basePrice = line.originalPrice;
        this.productId = line.productId;
        this.productName = line.productName;
    }
}
