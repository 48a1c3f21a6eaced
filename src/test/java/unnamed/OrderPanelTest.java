/*
 * Exercises the order panel inside the touch main window. setUp builds the window and scans two
 * products into its current order, and each test checks the panel's lines, totals, row colours,
 * reload, cash loads or protocol flag against the database. UI actions run on the event thread
 * through UiRobot, and any dialog they open is answered by a background thread started before the
 * action.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

class OrderPanelTest {
    private TouchMain6 main;
    private OrderPanel op;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        TestDb.dataDir();
        // the recipes tab of every main window built here lists a category, so later recipe changes reload it
        TestDb.exec("insert into subcategories (label) values ('Bar')");
        // Cleared before the window is built, because the protocol test clicks Protocol without
        // answering any prompt.
        Settings.getInstance().protocolNeedsAuth = false;
        TestDb.insert("insert into products (id, cod, label) values (1, 101, 'Cafea')");
        TestDb.insert("insert into products (id, cod, label) values (2, 102, 'Apa')");
        TestDb.exec("insert into default_price_for_products (id_product, pret_) values (1, 8), (2, 5)");
        UiRobot.onEdt(() -> {
            main = new TouchMain6();
            op = UiRobot.find(main, OrderPanel.class, p -> true);
            ProductScanPanel psp = UiRobot.find(main, ProductScanPanel.class, p -> true);
            // "2*101" adds two Cafea at 8 and "102" one Apa at 5, giving a first line of 16 and an
            // order total of 16 + 5 = 21.
            for (String code : new String[] {"2*101", "102"}) {
                psp.codBareField.setText(code);
                // keyReleased with Enter is called on each listener directly, since the field acts
                // on the release of Enter and no real keystroke is needed.
                for (KeyListener l : psp.codBareField.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(psp.codBareField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                }
            }
        });
    }

    @AfterEach
    void tearDown() {
        // The window is disposed on the event thread, so it is gone before the next test builds
        // its own.
        UiRobot.onEdt(main::dispose);
    }

    private void click(String button) {
        UiRobot.onEdt(() -> UiRobot.click(op, button));
    }

    @Test
    void listsTheLinesAddedOnThePosWithTotals() {
        assertEquals(2, op.orderTm.getRowCount());
        assertEquals("Cafea", op.orderTm.getValueAt(0, 0));
        assertEquals(Formatting.formatMoney(16), op.orderTm.getValueAt(0, 4));
        assertNotNull(UiRobot.find(op, JLabel.class, l -> l.getText().equals("Total: " + Formatting.formatMoney(21))));
    }

    @Test
    void orderRowsTakeTheirStatusColourUnlessSelected() {
        // The orders table is picked by its first header "Nr.", to tell it apart from the table of
        // order lines.
        JTable orders = UiRobot.find(op, JTable.class, t -> t.getColumnName(0).equals("Nr."));
        Color[] shown = new Color[2];
        UiRobot.onEdt(() -> {
            // prepareRenderer gives the component as it would be painted, so its background is the
            // colour actually shown: white for this order while unselected, and the table's
            // selection colour once row 0 is selected.
            shown[0] = orders.prepareRenderer(orders.getCellRenderer(0, 0), 0, 0).getBackground();
            orders.setRowSelectionInterval(0, 0);
            shown[1] = orders.prepareRenderer(orders.getCellRenderer(0, 0), 0, 0).getBackground();
        });
        assertEquals(Color.WHITE, shown[0]);
        assertEquals(orders.getSelectionBackground(), shown[1]);
    }

    @Test
    void orderListRowsAreNotEdited() {
        JTable orders = UiRobot.find(op, JTable.class, t -> t.getColumnName(0).equals("Nr."));
        boolean[] edited = new boolean[1];
        // editCellAt returns false when the cell cannot be edited.
        UiRobot.onEdt(() -> edited[0] = orders.editCellAt(0, 0));
        assertFalse(edited[0]);
    }

    @Test
    void reloadShowsAChangeInTheDatabase() throws Exception {
        // Apa's quantity becomes 5 in the database only; after Reincarca the panel shows 5, and
        // the order total is 16 + 5 × 5 = 41.
        TestDb.exec("update order_lines set quantity = 5 where id_product = 2");
        click("Reincarca");
        assertEquals(Formatting.formatQuantity(5), op.orderTm.getValueAt(1, 2));
        assertEquals(41.0, TestDb.value("select total from orders where id = ?", op.order.id));
    }

    @Test
    void loadCashStoresANumberAndRefusesText() throws Exception {
        // The answerer starts before the click because the click waits on the event thread until
        // the input prompt is closed.
        Thread t = UiRobot.answerInput("150");
        click("Incarca casa");
        t.join();
        t = UiRobot.answerInput("x");
        // This click goes through invokeLater so the test thread stays free to start the answerer
        // for the error message that follows the bad input.
        SwingUtilities.invokeLater(() -> UiRobot.click(op, "Incarca casa"));
        t.join();
        String[] message = new String[1];
        t = UiRobot.answerMessage(message);
        t.join();
        assertEquals("Valoare incorecta", message[0]);
        // Only the 150 was stored; the refused "x" added no row.
        assertEquals("150", String.valueOf(TestDb.value("select string_agg(amount::text, ',') from cash_loads")));
    }

    @Test
    void protocolFlipsOnAnOpenOrderOnly() throws Exception {
        click("Protocol");
        assertEquals(1, TestDb.value("select protocol from orders where id = ?", op.order.id));
        assertNotNull(UiRobot.find(op, JLabel.class, l -> l.getText().equals("Protocol: DA")));
        // The status is changed only on the in-memory order, and the second click must leave the
        // stored flag at 1.
        op.order.status = 6;
        click("Protocol");
        assertEquals(1, TestDb.value("select protocol from orders where id = ?", op.order.id));
    }
}
