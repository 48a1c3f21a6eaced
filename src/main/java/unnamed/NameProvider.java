package unnamed;

/** Gives the product name. */
public interface NameProvider {
    String getProductName();
}
