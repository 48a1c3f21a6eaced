package ro.ixsanix.restaurant.gui.admin.recipe;

import com.j256.ormlite.logger.LoggerFactory$1;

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
import unnamed.ListTableModel;
import unnamed.ProductService;
import unnamed.RecipeItemsTableModel;
import unnamed.RecipeRowPopupListener;
import unnamed.RecipeService;
import unnamed.RecipesPanelRefresher;
import unnamed.RecipesTableAccessor;

/** Admin screen: the recipes of a category, with their popup actions and the exports. */
public class RecipesPanel extends JPanel {
    private final JComboBox<Categorie> categories = new JComboBox<>(ProductService.getInstance().getSubcategories());
    private final ListTableModel recipesModel = new ListTableModel(new String[]{"Denumire", "Cantitate text", "Cantitate", "Uz intern"}, Formatting.columnSizes(4), new RecipesTableAccessor(this));
    private final JTable recipesTable = new JTable(recipesModel);
    private final JTabbedPane tabbedPane = new JTabbedPane();

    public RecipesPanel() {
        super(new BorderLayout());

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
        RecipeService.getInstance().addListener(refresher);
        categories.addActionListener(e -> refresher.refresh());
        if (categories.getItemCount() > 0)
            refresher.refresh();
    }

    public static Component getTabbedPane(RecipesPanel panel) {
        return panel.tabbedPane;
    }

    public static ListTableModel getRecipesModel(RecipesPanel panel) {
        return panel.recipesModel;
    }

    public static RecipeService getRecipeService(RecipesPanel panel) {
        return RecipeService.getInstance();
    }

    public static Categorie getSelectedCategory(RecipesPanel panel) {
        return (Categorie) panel.categories.getSelectedItem();
    }

    public static void selectRow(RecipesPanel panel, int row) {
        panel.recipesTable.setRowSelectionInterval(row, row);
    }

    /** shows the recipe's ingredients with their prices */
    public static void editRecipe(RecipesPanel panel, int productId) {
        RecipeService rs = RecipeService.getInstance();
        JTable items = new JTable(new RecipeItemsTableModel(rs.getOrder(rs.getRecipeId(productId), 1)));
        JDialog dialog = LoggerFactory$1.getJDialogOKButton(new JScrollPane(items), JOptionPane.getFrameForComponent(panel), ProductService.getInstance().getProduct(productId).getName(), 1);
        dialog.setVisible(true);
    }

    public static JTable getRecipesTable(RecipesPanel panel) {
        return panel.recipesTable;
    }
}
