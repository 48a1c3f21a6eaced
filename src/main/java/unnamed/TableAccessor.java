package unnamed;

import java.util.Vector;

/**
 * Reads and writes the cells of a ListTableModel's rows. The program's accessors implement it under
 * two sets of names; each name reaches the other, so an accessor implements one set.
 */
public interface TableAccessor {

    default Object getValue(int row, int column, Vector data) {
        return getValueAt(row, column, data);
    }

    default Object getValueAt(int row, int column, Vector data) {
        return getValue(row, column, data);
    }

    default void setValue(Object value, int row, int column, Vector data) {
        setValueAt(value, row, column, data);
    }

    default void setValueAt(Object value, int row, int column, Vector data) {
        setValue(value, row, column, data);
    }

    default boolean isEditable(int row, int column) {
        return isCellEditable(row, column);
    }

    default boolean isCellEditable(int row, int column) {
        return isEditable(row, column);
    }
}
