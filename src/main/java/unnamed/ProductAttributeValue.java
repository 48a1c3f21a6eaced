package unnamed;

/** The value of a product attribute. */
public final class ProductAttributeValue {
    public int id;
    public String label;
    public String value;
}
