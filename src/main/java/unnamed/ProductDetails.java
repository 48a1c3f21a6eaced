package unnamed;

import java.util.Vector;

/** What a product has beside its own fields: barcodes and attribute values. */
public final class ProductDetails {
    public final Vector<String> barcodes = new Vector<>();
    public final Vector<ProductAttributeValue> attributes = new Vector<>();
}
