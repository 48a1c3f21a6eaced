package unnamed;

/** Something shown that reloads itself when its data change. */
public interface Refreshable {
    void refresh();
}
