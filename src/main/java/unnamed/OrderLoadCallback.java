package unnamed;

/** Handed to the loading of an order's lines; it counts the lines loaded. */
public final class OrderLoadCallback {
    public int lines;
}
