/*
 * Builds the admin screen for recipes. A category combo box drives a table of recipes, and there
 * are two export buttons and a per-recipe dialog for editing ingredient quantities. The helper
 * classes (table accessor, row popup, exports, refresher) are given the panel. They reach its
 * private parts only through the static methods below, so those methods are how the helpers work
 * with the panel. One refresher reloads the table both when the category changes and when
 * RecipeService reports a change.
 */
package ro.ixsanix.restaurant.gui.admin.recipe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Categorie;
import unnamed.ExportPluFileAction;
import unnamed.ExportResultAction;
import unnamed.Formatting;
import unnamed.GuiUtils;
import unnamed.ListTableModel;
import unnamed.NumberParser;
import unnamed.Numbers;
import unnamed.ProductService;
import unnamed.RecipeItem;
import unnamed.RecipeItemsTableModel;
import unnamed.RecipeRowPopupListener;
import unnamed.RecipeService;
import unnamed.RecipesPanelRefresher;
import unnamed.RecipesTableAccessor;
import unnamed.Strings;

/** Admin screen: the recipes of a category, with their popup actions and the exports. */
public class RecipesPanel extends JPanel {
    /**
     * The list is read once, at construction, so categories added later do not appear until a new
     * panel is made.
     */
    private final JComboBox<Categorie> categories = new JComboBox<>(ProductService.getInstance().getSubcategories());
    /**
     * Holds four columns, and the RecipesTableAccessor given this panel supplies their values.
     */
    private final ListTableModel recipesModel = new ListTableModel(new String[]{"Denumire", "Cantitate text", "Cantitate", "Uz intern"}, Formatting.columnSizes(4), new RecipesTableAccessor(this));
    private final JTable recipesTable = new JTable(recipesModel);
    private final JTabbedPane tabbedPane = new JTabbedPane();

    public RecipesPanel() {
        super(new BorderLayout());

        // Runs after the JTable exists, because the sizes are applied to that table's columns.
        recipesModel.applyColumnSizes(recipesTable);
        recipesTable.addMouseListener(new RecipeRowPopupListener(this));
        tabbedPane.addTab("Retete", new JScrollPane(recipesTable));

        JButton export = new JButton("Export");
        export.addActionListener(new ExportResultAction(this));
        JButton exportPlu = new JButton("Export PLU");
        exportPlu.addActionListener(new ExportPluFileAction(this));

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Categorie"));
        top.add(categories);
        top.add(export);
        top.add(exportPlu);
        add(top, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);

        RecipesPanelRefresher refresher = new RecipesPanelRefresher(this);
        // The singleton RecipeService keeps this refresher, and through it the panel, for as long
        // as it holds its listeners.
        RecipeService.getInstance().addListener(refresher);
        categories.addActionListener(e -> refresher.refresh());
        // With an empty combo box there is no selection, so the first load is skipped and
        // getSelectedCategory would return null.
        if (categories.getItemCount() > 0)
            refresher.refresh();
    }

    public static Component getTabbedPane(RecipesPanel panel) {
        return panel.tabbedPane;
    }

    public static ListTableModel getRecipesModel(RecipesPanel panel) {
        return panel.recipesModel;
    }

    /**
     * The panel argument is not used; the call always returns the singleton.
     */
    public static RecipeService getRecipeService(RecipesPanel panel) {
        return RecipeService.getInstance();
    }

    public static Categorie getSelectedCategory(RecipesPanel panel) {
        return (Categorie) panel.categories.getSelectedItem();
    }

    public static void selectRow(RecipesPanel panel, int row) {
        // JTable throws IllegalArgumentException if row is outside the table's current rows.
        panel.recipesTable.setRowSelectionInterval(row, row);
    }

    /** shows the recipe's ingredients with their prices; the selected ingredient's quantity can be changed */
    public static void editRecipe(RecipesPanel panel, int productId) {
        // Loads the items of the recipe for this product id and shows them in a modal dialog. The
        // button changes the selected item's quantity both in memory and through RecipeService.
        RecipeService rs = RecipeService.getInstance();
        RecipeItemsTableModel model = new RecipeItemsTableModel(rs.getRecipeItems(rs.getRecipeId(productId), 1));
        JTable items = new JTable(model);
        JButton change = new JButton(Strings.modifica + " " + Strings.cantitate.toLowerCase());
        change.addActionListener(e -> {
            int row = items.getSelectedRow();
            if (row < 0)
                return;
            // The selected row index is used directly as the index into the model's item list.
            RecipeItem item = (RecipeItem) model._recipeItems.get(row);
            String qty = GuiUtils.virtualKeypadInputDialogNoValueLine(JOptionPane.getFrameForComponent(items), "Modifica cantitatea la " + item.name, false, null);
            // A null reply from the keypad dialog ends the edit with nothing changed.
            if (qty == null)
                return;
            // Checked before parsing, so text such as "abc" gets an error dialog instead of
            // reaching parseDouble.
            if (!Numbers.isNumeric(qty)) {
                GuiUtils.errorDialog(items, "Introduceti un numar", Strings.nuPotContinua);
                return;
            }
            // Sets the in-memory item first, so the table shows the new value even though the
            // store is updated one line later.
            item.quantity = NumberParser.parseDouble(qty);
            rs.updateRecipeItemQuantity(item.id, item.quantity);
            // Repaints only the edited row so it shows the new quantity.
            model.fireTableRowsUpdated(row, row);
        });
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(items), BorderLayout.CENTER);
        content.add(change, BorderLayout.SOUTH);
        // getProduct must find the id, because its name becomes the dialog title and a null
        // product would throw here.
        JDialog dialog = GuiUtils.getJDialogOKButton(content, JOptionPane.getFrameForComponent(panel), ProductService.getInstance().getProduct(productId).getName(), 1);
        dialog.setVisible(true);
    }

    public static JTable getRecipesTable(RecipesPanel panel) {
        return panel.recipesTable;
    }
}
