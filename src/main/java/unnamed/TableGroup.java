package unnamed;

/** The open group of tables an order belongs to. */
public final class TableGroup {
    public int id;
}
