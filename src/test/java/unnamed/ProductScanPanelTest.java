/*
 * Drives the product scan panel of the touch main window. Codes typed into the code field and
 * confirmed with Enter add lines to the current order, buttons change the selected line, and the
 * list selector adds a product with a typed quantity. Each check reads the order's lines back as
 * one string through lines(). Prompts are filled and messages captured by UiRobot background
 * threads that start before the action opening the dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

class ProductScanPanelTest {
    private TouchMain6 main;
    private ProductScanPanel psp;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        TestDb.dataDir();
        // the recipes tab of every main window built here lists a category, so later recipe changes reload it
        TestDb.exec("insert into subcategories (label) values ('Bar')");
        TestDb.insert("insert into products (id, cod, label) values (1, 101, 'Cafea')");
        // Branza is the product that asks for a value when scanned.
        TestDb.insert("insert into products (id, cod, label, export_cantar) values (2, 102, 'Branza', 1)");
        // A barcode for product 1, so scanning it adds one Cafea.
        TestDb.exec("insert into products_barcodes values (1, '5940000000017')");
        TestDb.exec("insert into default_price_for_products (id_product, pret_) values (1, 8), (2, 40)");
        UiRobot.onEdt(() -> main = new TouchMain6());
        // The panel is looked up from the test thread after the window has been built on the event
        // thread.
        psp = UiRobot.find(main, ProductScanPanel.class, p -> true);
    }

    @AfterEach
    void tearDown() {
        UiRobot.onEdt(main::dispose);
    }

    /** types the text into the code field and releases Enter */
    private void enter(String text) {
        UiRobot.onEdt(() -> {
            psp.codBareField.setText(text);
            for (KeyListener l : psp.codBareField.getKeyListeners()) {
                l.keyReleased(new KeyEvent(psp.codBareField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
    }

    /** the current order's lines as "product x quantity @ price - discount" */
    private Object lines() throws Exception {
        // string_agg gives null when the order has no lines, which the wrong-quantity test checks
        // for; lines are joined in order of their id.
        return TestDb.value("select string_agg(id_product || 'x' || quantity || '@' || price || '-' || discount, ' ' order by id) from order_lines where id_order = ?",
            main.getCurrentOrder().id);
    }

    /** picks the first line and clicks the button, answering its prompt */
    private void changeLine(String button, String input) throws Exception {
        Thread t = UiRobot.answerInput(input);
        UiRobot.onEdt(() -> {
            // The row is selected and the button clicked in one event-thread task, so the button
            // acts on the first line.
            UiRobot.find(psp, JTable.class, x -> true).setRowSelectionInterval(0, 0);
            UiRobot.click(psp, button);
        });
        // join waits until the answerer has filled the prompt and clicked OK.
        t.join();
    }

    @Test
    void codeWithQuantityAndBarcodeAddToTheCurrentOrder() throws Exception {
        enter("2*101");
        enter("5940000000017");
        // "2*101" gives one line of two Cafea at 8; the barcode then adds a separate line of one
        // Cafea, not a larger quantity on the first line.
        assertEquals("1x2@8-0 1x1@8-0", lines());
    }

    @Test
    void wrongQuantityShowsErrorAndAddsNothing() throws Exception {
        String[] message = new String[1];
        Thread t = UiRobot.answerMessage(message);
        // "abc" before the star is not a number, so an error message is shown and no line is
        // added.
        enter("abc*101");
        t.join();
        assertEquals("DATE INCORECTE. PRODUS NEADAUGAT ! REPETATI !", message[0]);
        assertNull(lines());
    }

    @Test
    void weighedProductTakesTheValueTyped() throws Exception {
        Thread t = UiRobot.answerInput("12.5");
        enter("102");
        t.join();
        // The typed 12.5 becomes the price of a single unit of Branza.
        assertEquals("2x1@12.5-0", lines());
    }

    @Test
    void lineQuantityPriceAndDiscountChange() throws Exception {
        enter("3*101");
        // plus1 raises the quantity of the line just added from 3 to 4.
        UiRobot.onEdt(() -> psp.plus1Button.doClick());
        assertEquals("1x4@8-0", lines());
        changeLine("Cantitate", "2");
        assertEquals("1x2@8-0", lines());
        changeLine("Discount", "14");
        // The expected values fit the typed amount being a total for both units: 14 / 2 = 7, which
        // is 1 under the list price 8.
        assertEquals("1x2@7-1", lines());
        changeLine("Pret", "20");
        // Likewise 20 / 2 = 10, and the earlier discount is cleared.
        assertEquals("1x2@10-0", lines());
    }

    @Test
    void selectorPicksWithTheTypedQuantityAndClearResetsIt() throws Exception {
        UiRobot.onEdt(() -> {
            // The list is the one whose model is produsePrincipaleSelector.
            JList list = UiRobot.find(psp, JList.class, l -> l.getModel() == psp.produsePrincipaleSelector);
            // The index of product 1 is found from the model instead of assuming its position in
            // the list.
            int i = ((ro.ixsanix.nomenclatura.Product) list.getModel().getElementAt(0)).getId() == 1 ? 0 : 1;
            Point at = list.indexToLocation(i);
            // "3*" typed before the pick supplies the quantity, so the pick adds one line of three
            // Cafea.
            psp.codBareField.setText("3*");
            list.setSelectedIndex(i);
            // A synthetic click is dispatched one pixel inside the chosen cell after the index is
            // selected.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 1, at.y + 1, 1, false));
            psp.codBareField.setText("abc");
            psp.clearTextField.doClick();
            assertEquals("", psp.codBareField.getText());
            assertTrue(list.isSelectionEmpty());
        });
        assertEquals("1x3@8-0", lines());
    }

    @Test
    void kbdAndQtyOpenAndCloseTheirKeyboards() {
        UiRobot.onEdt(() -> {
            JButton kbd = UiRobot.find(psp, JButton.class, b -> b.getText().contains("KBD"));
            JButton qty = UiRobot.find(psp, JButton.class, b -> b.getText().contains("QTY"));
            kbd.doClick();
            qty.doClick();
            // First clicks open both dialogs; second clicks close them and set both fields to null
            // while virtualKeyboardBounds stays set.
            assertTrue(psp.keyboardDialog.isShowing() && psp.keypadDialog.isShowing());
            kbd.doClick();
            qty.doClick();
            assertNull(psp.keyboardDialog);
            assertNull(psp.keypadDialog);
            assertNotNull(psp.virtualKeyboardBounds);
        });
    }
}
