/*
 * Tests the recipes admin panel shown in a frame. setUp builds two categories, each with one
 * subcategory, three products and two recipes: Pizza uses 2 Blat and Blat uses 0.5 Faina, with
 * prices only for Pizza (20) and Faina (4). The tests cover the recipe list with its tick column
 * and PLU export, the row popup's edit and convert items, and changing an ingredient's quantity.
 * Popup items are searched across all showing windows by item(), and dialogs are answered by
 * UiRobot background threads started before the click opening them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

class RecipesPanelTest {
    /**
     * Yes and No texts come from the look and feel, so they match the buttons of confirm dialogs
     * in any locale.
     */
    static final String YES = UIManager.getString("OptionPane.yesButtonText"), NO = UIManager.getString("OptionPane.noButtonText");
    int pizza, blat;
    RecipesPanel panel;
    JFrame frame;
    String dir;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        // dir is kept because the PLU export is looked for under dir/export.
        dir = TestDb.dataDir();
        int a = TestDb.insert("insert into categories (label) values ('A')"), b = TestDb.insert("insert into categories (label) values ('B')");
        int sa = TestDb.insert("insert into subcategories (id_category, label) values (?, 'Pizza')", a);
        int sb = TestDb.insert("insert into subcategories (id_category, label) values (?, 'Bar')", b);
        pizza = TestDb.insert("insert into products (label, id_subcategory, cod) values ('Pizza', ?, 11)", sa);
        blat = TestDb.insert("insert into products (label, id_subcategory, cod) values ('Blat', ?, 12)", sa); // no price
        int faina = TestDb.insert("insert into products (label, id_subcategory, cod) values ('Faina', ?, 21)", sb);
        TestDb.exec("insert into default_price_for_products (id_product, pret_) values (?, 20), (?, 4)", pizza, faina);
        int r1 = TestDb.insert("insert into recipes (id_product, quantity, quantity_text) values (?, 1, '1 buc')", pizza);
        int r2 = TestDb.insert("insert into recipes (id_product, quantity, quantity_text) values (?, 1, '1 buc')", blat);
        TestDb.exec("insert into recipe_items (id_recipe, id_product, quantity) values (?, ?, 2), (?, ?, 0.5)", r1, blat, r2, faina);
        // With no modules listed the convert item is absent; one test later sets "descarcare" to
        // make it appear.
        Settings.getInstance().modules = "";
        UiRobot.onEdt(() -> {
            panel = new RecipesPanel();
            frame = new JFrame();
            frame.add(panel);
            frame.setSize(900, 700);
            // The frame is shown so the table and its popup are showing and can be found and
            // clicked.
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() {
        UiRobot.onEdt(frame::dispose);
    }

    @Test
    void listsTicksAndExportsPlu() throws Exception {
        ListTableModel model = RecipesPanel.getRecipesModel(panel);
        // Two products have recipes; row 1 is Pizza, so row 0 is Blat, which press(0) and press(1)
        // below rely on.
        assertEquals(2, model.getRowCount());
        assertEquals("Pizza", model.getValueAt(1, 0));

        // Ticking column 3 writes uz_intern 1 to the product's row, and the model then reads true
        // for that cell.
        UiRobot.onEdt(() -> model.setValueAt(Boolean.TRUE, 1, 3));
        assertEquals(1, TestDb.value("select uz_intern from products where id = ?", pizza));
        assertEquals(Boolean.TRUE, model.getValueAt(1, 3));

        JButton plu = UiRobot.find(panel, JButton.class, x -> x.getText().equals("Export PLU"));
        // invokeLater leaves the test thread free to answer the three dialogs in turn.
        SwingUtilities.invokeLater(plu::doClick);
        for (String answer : new String[]{YES, NO, "OK"}) // section A yes, B no, then the result
            UiRobot.answer(answer).join();
        // An empty event-thread task waits for the events queued before it, so the export has
        // finished before its file is read.
        UiRobot.onEdt(() -> { });
        // The export file is found by its "plu" name prefix in the export folder of the data
        // directory.
        File[] files = new File(dir, "export").listFiles((d, n) -> n.startsWith("plu"));
        String content = Files.readString(files[0].toPath());
        assertTrue(content.contains("Pizza"));
        assertFalse(content.contains("Blat"), "no price");
        assertFalse(content.contains("Faina"), "section not accepted");
    }

    @Test
    void popupShowsSemiProductPriceAndConvertsToMarfaOnlyWithModule() throws Exception {
        // Row 1 is Pizza.
        press(1); // Pizza
        // The module is not enabled yet, so no such item is showing.
        assertNull(item(Strings.transformaInMarfa));
        AtomicReference<Object> price = new AtomicReference<>();
        // The answerer reads column 3 of the first table in the edit dialog, the price of the
        // first ingredient, then closes the dialog.
        Thread dialog = UiRobot.onNextDialog(d -> {
            price.set(UiRobot.find(d, JTable.class, t -> true).getValueAt(0, 3));
            UiRobot.click(d, "OK");
        });
        SwingUtilities.invokeLater(item(Strings.modifica)::doClick);
        dialog.join();
        assertEquals(Formatting.formatAmount(2), price.get(), "Blat costs 0.5 x Faina 4 by its own recipe");

        // From now on the module is enabled, so the next popup offers the conversion.
        Settings.getInstance().modules = "descarcare";
        press(0); // Blat
        Thread yes = UiRobot.answer(YES);
        SwingUtilities.invokeLater(item(Strings.transformaInMarfa)::doClick);
        yes.join();
        UiRobot.onEdt(() -> { });
        // A recipe id of 0 means Blat no longer has a recipe, and the list drops to one row.
        assertEquals(0, RecipeService.getInstance().getRecipeId(blat));
        assertEquals(1, RecipesPanel.getRecipesModel(panel).getRowCount());
    }

    @Test
    void modificaChangesAnIngredientsQuantityAndRefusesText() throws Exception {
        press(1); // Pizza: 2 x Blat
        AtomicReference<java.awt.Dialog> edit = new AtomicReference<>();
        // The edit dialog is kept so its table and buttons can be driven after it shows.
        Thread shown = UiRobot.onNextDialog(edit::set);
        SwingUtilities.invokeLater(item(Strings.modifica)::doClick);
        shown.join();
        JTable items = UiRobot.find(edit.get(), JTable.class, t -> true);
        // change is reused for both attempts and run with invokeLater, because clicking waits
        // until the quantity prompt is answered.
        Runnable change = () -> {
            items.setRowSelectionInterval(0, 0);
            UiRobot.click(edit.get(), "Modifica cantitate");
        };
        Thread t = UiRobot.answerInput("abc");
        SwingUtilities.invokeLater(change);
        t.join();
        String[] message = new String[1];
        UiRobot.answerMessage(message).join();
        // "abc" is refused with a message, and the stored quantity stays 2.
        assertEquals("Introduceti un numar", message[0]);
        assertEquals(2.0, TestDb.value("select quantity from recipe_items where id_product = ?", blat));
        // A decimal comma is accepted: "0,15" is stored and shown as 0.15.
        t = UiRobot.answerInput("0,15");
        SwingUtilities.invokeLater(change);
        t.join();
        UiRobot.onEdt(() -> { });
        assertEquals(0.15, TestDb.value("select quantity from recipe_items where id_product = ?", blat));
        assertEquals(Formatting.formatQuantity(0.15), items.getValueAt(0, 1));
        // OK closes the edit dialog so no window is left open.
        UiRobot.onEdt(() -> UiRobot.click(edit.get(), "OK"));
    }

    /**
     * Dispatches a mouse press 5 pixels inside the first cell of the row; the popup tests rely on
     * this press alone to show the row's menu.
     */
    void press(int row) {
        UiRobot.onEdt(() -> {
            JTable t = RecipesPanel.getRecipesTable(panel);
            java.awt.Rectangle r = t.getCellRect(row, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
        });
    }

    /** the showing popup menu item of that text, or null */
    static JMenuItem item(String text) {
        for (Window w : Window.getWindows()) {
            JMenuItem i = w.isShowing() ? UiRobot.find(w, JMenuItem.class, m -> m.isShowing() && text.equals(m.getText())) : null;
            if (i != null)
                return i;
        }
        return null;
    }
}
