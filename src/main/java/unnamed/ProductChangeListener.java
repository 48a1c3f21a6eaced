package unnamed;

/** Told when a product is saved. */
public interface ProductChangeListener {
    void productChanged(Object product);
}
