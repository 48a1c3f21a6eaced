package unnamed;

/** An ingredient of a recipe: a raw material (stock item) or an intermediary (semi) product. */
public final class RecipeItem {
    public int id, stockId, productId, semiProductId;
    public String name, unit;
    /** the quantity used; the catalog export names it the gross quantity */
    public double quantity, grossQty;
}
