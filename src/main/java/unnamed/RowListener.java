package unnamed;

/** Told when a row of a list panel is selected or edited. */
public interface RowListener {
    void onEdit(Object row, Object column, int columnNo);

    void onSelect(Object row);
}
