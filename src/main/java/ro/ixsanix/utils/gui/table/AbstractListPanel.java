/*
 * Builds a single-selection table inside a scroll pane, with an optional detail panel below it.
 * build asks the subclass for the model, the detail panel and the rows, in that order, and calls
 * doStuff last, once the table holds its data. Row listeners are told the selected row object.
 */
package ro.ixsanix.utils.gui.table;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.ListTableModel;
import unnamed.RowListener;

/**
 * A table of rows with an optional detail panel below it. Subclasses set their own fields after
 * super(), so the owning screen calls build() once the panel is constructed.
 */
public abstract class AbstractListPanel extends JPanel {
    public JTable table;
    private JPanel detailPanel;
    /**
     * The listeners are read when each selection event fires, so a listener added after build is
     * still notified.
     */
    private final Vector<RowListener> rowListeners = new Vector<>();

    public AbstractListPanel() {
        super(new BorderLayout());
    }

    public abstract void doStuff();

    public abstract ListTableModel createTable();

    public abstract JPanel createDetailPanel();

    public abstract Vector getRows();

    public void build() {
        ListTableModel model = createTable();
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        model.applyColumnSizes(table);
        // Selection events arrive several times while the selection is changing;
        // getValueIsAdjusting filters those out, and row is -1 when the selection is cleared, so
        // listeners hear only about a settled, real row.
        table.getSelectionModel().addListSelectionListener(e -> {
            int row = table.getSelectedRow();
            if (!e.getValueIsAdjusting() && row >= 0) {
                for (RowListener l : rowListeners) {
                    // The view index is passed straight to the model; no sorter is installed on
                    // this table, so both indices name the same row.
                    l.onSelect(model.getRow(row));
                }
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        // createDetailPanel may return null, in which case nothing is placed below the table and
        // setDetailsVisible does nothing.
        detailPanel = createDetailPanel();
        if (detailPanel != null) {
            add(detailPanel, BorderLayout.SOUTH);
        }
        // The rows are loaded after the listener is attached and the panels are placed, and
        // doStuff runs only after that.
        model.setData(getRows());
        doStuff();
    }

    public void setDetailsVisible(boolean visible) {
        if (detailPanel != null) {
            detailPanel.setVisible(visible);
        }
    }

    public void addRowListener(RowListener listener) {
        rowListeners.add(listener);
    }
}
