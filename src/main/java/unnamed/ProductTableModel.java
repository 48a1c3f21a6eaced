/*
 * Read-only table accessor that maps each ProductRow of the supplied list to five display columns:
 * name, unit, formatted quantity, formatted price and formatted total.
 */
package unnamed;

import java.util.Vector;

public final class ProductTableModel implements TableAccessor {
    @Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Edits are dropped, matching isCellEditable returning false for every cell.
     */
    @Override
    public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex, final Vector lista) {
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector lista) {
        // The list must hold ProductRow items at rowIndex, or the cast fails.
        final ProductRow row = (ProductRow) lista.get(rowIndex);
        switch (columnIndex) {
            case 0: {
                return row.name;
            }
            case 1: {
                return row.unit;
            }
            case 2: {
                return Formatting.formatQuantity(row.quantity);
            }
            case 3: {
                return Formatting.formatMoney(row.price);
            }
            case 4: {
                return Formatting.formatMoney(row.total);
            }
            // Column indices outside 0 to 4 yield null.
            default: {
                return null;
            }
        }
    }
}
