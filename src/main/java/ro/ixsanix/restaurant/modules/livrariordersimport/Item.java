package ro.ixsanix.restaurant.modules.livrariordersimport;

/** A line of a deverTOP order; the product is named by its external code. */
public class Item {
    private String product_code;
    private String name;
    private Double price;
    /** the list price; null when the order does not give it */
    private Double original_price;
    private double quantity;
    private String instructions;

    public String getProduct_code() {
        return product_code;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOriginal_price() {
        return original_price;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getInstructions() {
        return instructions;
    }
}
