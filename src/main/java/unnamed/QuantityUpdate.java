package unnamed;

/** The quantity a product's recipe yields, saved with the product. */
public final class QuantityUpdate {
    final double quantity;

    public QuantityUpdate(double quantity) {
        this.quantity = quantity;
    }
}
