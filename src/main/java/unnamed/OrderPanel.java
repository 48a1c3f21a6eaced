/*
 * Swing panel showing the lines of the main window's current order with their total, three buttons
 * for reloading, loading cash into the till and toggling the protocol flag, a protocol label and,
 * below, every order from RecipeService.loadOrders. refresh takes the current order from the main
 * window and runs ReloadOrderAction directly. The button actions work on the package-visible
 * order, orderTm, logic and the helper methods here, so order must be set before any of them runs.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

/** The current order's lines, reload, cash into the till, the protocol flag; below, the list of orders. */
public final class OrderPanel extends JPanel implements Refreshable {
    /**
     * The owner window; refresh reads the current order from it.
     */
    private final TouchMain6 main;
    final RecipeService logic = RecipeService.getInstance();
    final Settings config = Settings.getInstance();
    /**
     * Replaced on every refresh; the actions and refreshProtocolState read it, and
     * refreshProtocolState dereferences it, so the main window must already have a current order.
     */
    PosOrder order;
    final ListTableModel orderTm = new ListTableModel(new String[] {"Produs", "UM", "Cantitate", "Pret", "Valoare"},
        Formatting.columnSizes(5), new ProductTableModel());
    private final JTable orderTable = new JTable(orderTm);
    /**
     * Orders list model: order number, table label and formatted total, with no cell editable.
     */
    private final ListTableModel ordersTm = new ListTableModel(new String[] {"Nr.", "Masa", "Total"}, Formatting.columnSizes(3),
        new TableAccessor() {
            @Override
            public Object getValueAt(final int row, final int col, final Vector data) {
                final OrderRow r = (OrderRow) data.get(row);
                return col == 0 ? String.valueOf(r.id) : col == 1 ? r.label : Formatting.formatMoney(r.total);
            }

            @Override
            public boolean isEditable(final int row, final int col) {
                return false;
            }
        });
    private final JLabel totalLabel = new JLabel();
    private final JLabel protocolLabel = new JLabel();

    public OrderPanel(final TouchMain6 main) {
        // One growing column; rows are the button bar, the lines table taking 60 parts of spare
        // height, the total label and the orders table taking 40.
        super(new MigLayout("", "grow", "[][grow 60][][grow 40]"));
        this.main = main;
        final JButton reload = new JButton("Reincarca");
        reload.addActionListener(new ReloadOrderAction(this));
        final JButton loadCash = new JButton("Incarca casa");
        loadCash.addActionListener(new LoadCashAction(this, this));
        final JButton protocol = new JButton("Protocol");
        protocol.addActionListener(new ToggleProtocolAction(this));
        // split 4 puts the three buttons and the protocol label in one cell, and the label's wrap
        // ends that row.
        add(reload, "split 4");
        add(loadCash);
        add(protocol);
        add(protocolLabel, "wrap");
        orderTm.applyColumnSizes(orderTable);
        add(new JScrollPane(orderTable), "grow, wrap");
        add(totalLabel, "wrap");
        final JTable ordersTable = new JTable(ordersTm);
        ordersTm.applyColumnSizes(ordersTable);
        ordersTable.setDefaultRenderer(Object.class, new StatusCellRenderer(ordersTm));
        add(new JScrollPane(ordersTable), "grow");
        // Filling the panel in the constructor means it shows data before any action runs.
        refresh();
    }

    /** Shows the main window's current order, recalculated and reloaded. */
    @Override
    public void refresh() {
        order = main.getCurrentOrder();
        // Calls the reload action with a null event to reuse its logic without a button press.
        new ReloadOrderAction(this).actionPerformed(null);
        refreshProtocolState();
    }

    void applyPendingChanges() {
        // Ends an edit in progress so the typed value reaches the model before the lines are read
        // or saved.
        if (orderTable.isEditing()) {
            orderTable.getCellEditor().stopCellEditing();
        }
    }

    /** The total of the shown lines and the list of orders. */
    void refreshOrderView() {
        double total = 0;
        for (final Object o : orderTm.data) {
            total += ((ProductRow) o).total;
        }
        totalLabel.setText("Total: " + Formatting.formatMoney(total));
        // The orders list is read again from the database on every call.
        ordersTm.setData(logic.loadOrders());
    }

    void refreshProtocolState() {
        protocolLabel.setText(order.protocol ? "Protocol: DA" : "Protocol: NU");
    }
}
