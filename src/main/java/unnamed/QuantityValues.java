/*
 * Mutable holder pairing a count with a price and a total.
 */
package unnamed;

public final class QuantityValues {
    public int count;
    public double price;
    public double total;
}
