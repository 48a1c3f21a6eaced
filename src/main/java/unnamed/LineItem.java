package unnamed;

/** A saved order line as the line-change hooks see it. */
final class LineItem {
    final OrderLine line;
    final double amount;
    final double alternateAmount;
    final double quantity;
    final double basePrice;
    /** the product id */
    final int index;
    final String productName;

    LineItem(final OrderLine line) {
        this.line = line;
        this.amount = line.quantity * line.price;
        this.alternateAmount = line.quantity;
        this.quantity = line.quantity;
        this.basePrice = line.originalPrice;
        this.index = line.productId;
        this.productName = line.productName;
    }
}
