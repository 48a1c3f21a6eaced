/*
 * Serves a Swing table from a Vector of row objects. Column names and widths are fixed at
 * construction, while each cell's value, editability and writes go through the TableAccessor.
 * setData swaps the rows and tells the table to reload.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** A table model over a list of row objects whose cells an accessor gives. */
public class ListTableModel extends AbstractTableModel {
    private final String[] columns;
    private final int[] sizes;
    private final TableAccessor accessor;
    public Vector data = new Vector();

    public ListTableModel(String[] columns, int[] sizes, TableAccessor accessor) {
        this.columns = columns;
        this.sizes = sizes;
        this.accessor = accessor;
    }

    public final void setData(Vector data) {
        // A null argument leaves an empty table.
        this.data = data == null ? new Vector() : data;
        fireTableDataChanged();
    }

    public final Object getRow(int row) {
        return data.elementAt(row);
    }

    /** gives the table's columns their widths */
    public final void applyColumnSizes(JTable table) {
        // Loops up to the smaller count, so extra widths are ignored and extra columns keep their
        // width.
        for (int i = 0; i < Math.min(sizes.length, table.getColumnCount()); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
        }
    }

    @Override
    public final int getRowCount() {
        return data.size();
    }

    @Override
    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public final Class<?> getColumnClass(int column) {
        // Uses the class of row 0's value so the table can pick a renderer; no rows or a null
        // value give Object.
        Object v = data.isEmpty() ? null : getValueAt(0, column);
        return v == null ? Object.class : v.getClass();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        return accessor.getValue(row, column, data);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return accessor.isEditable(row, column);
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        accessor.setValue(value, row, column, data);
        // Fired after the accessor writes so the table repaints the cell.
        fireTableCellUpdated(row, column);
    }
}
