package unnamed;

/** Told about the line a product was added as. */
interface ProductCallback {
    void productAdded(OrderLine line);
}
