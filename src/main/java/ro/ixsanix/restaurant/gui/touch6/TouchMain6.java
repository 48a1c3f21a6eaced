/*
 * Builds the main window. It registers itself in Rights, adds one tab per screen, and adds a menu
 * with a catalogue export and contract invoicing. The order panel is put in the observers list,
 * and that list is passed to the POS scan panel so added lines reach it. The current order and the
 * operator are made lazily and cached. Each is rebuilt only when missing, and the order also when
 * it is locked.
 */
package ro.ixsanix.restaurant.gui.touch6;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;
import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;
import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

import unnamed.AppLogger;
import unnamed.AuthResult;
import unnamed.AuthService;
import unnamed.CatalogSyncManager;
import unnamed.ContractBilling;
import unnamed.OrderPanel;
import unnamed.PosOrder;
import unnamed.ProductScanPanel;
import unnamed.ProductService;
import unnamed.RecipeService;
import unnamed.Refreshable;
import unnamed.Rights;
import unnamed.SalesPanel;
import unnamed.Settings;
import unnamed.TableRef;

/** The main window: a tab for each screen and a menu for the jobs without one. */
public final class TouchMain6 extends JFrame {
    /** told when a line is added to the current order */
    public final Vector<Refreshable> observers = new Vector<>();
    private PosOrder currentOrder;
    private AuthResult operator;

    public TouchMain6() {
        super("POS");
        // Set before any tab panel is built, so a panel constructor below that reads these fields
        // already finds this frame.
        Rights.mainFrame = this;
        Rights.mainWindow = this;
        OrderPanel orderPanel = new OrderPanel(this);
        observers.add(orderPanel);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("POS", new ProductScanPanel(RecipeService.getInstance(), this, Settings.getInstance(), observers, false, false, true, false, false, false, false, false, "touch6"));
        tabs.addTab("Comanda", orderPanel);
        tabs.addTab("Vanzari", new SalesPanel());
        tabs.addTab("Retete", new RecipesPanel());
        tabs.addTab("Diagnostice", new DiagnosticePanel());
        tabs.addTab("Functii", new FunctiePanel());
        tabs.addTab("Festive", new FestiveEditPanel());
        tabs.addTab("Fidelitate", new FidelityFoPanel());
        add(tabs);

        JMenu menu = new JMenu("Operatii");
        JMenuItem export = new JMenuItem("Export catalog deverTOP");
        export.addActionListener(e -> {
            Vector<Integer> ids = new Vector<>();
            for (Product p : ProductService.getInstance().getProducts(0)) {
                ids.add(p.getId());
            }
            // Collects the ids of every product returned by getProducts(0) and hands them to the
            // sync manager.
            CatalogSyncManager.getInstance().exportAliases(ids, this);
        });
        menu.add(export);
        JMenuItem invoice = new JMenuItem("Facturare contracte");
        // Each click passes a new, empty HashMap.
        invoice.addActionListener(e -> ContractBilling.getInstance().invoiceContracts(this, getOperator(), new HashMap<>()));
        menu.add(invoice);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1280, 800);
    }

    /** the open order the POS adds to; a new one on table "POS" when there is none */
    public PosOrder getCurrentOrder() {
        // A new order is made when there is none yet or the current one is locked. It is placed on
        // the table group opened for the location "POS" and committed at once.
        if (currentOrder == null || currentOrder.isLocked()) {
            try {
                RecipeService rs = RecipeService.getInstance();
                Vector<TableRef> tables = new Vector<>();
                tables.add(rs.resolveLocation("POS"));
                currentOrder = rs.createOrder(rs.openTableGroup(tables).id, getOperator().userId, false);
                rs.db.commit();
            } catch (SQLException e) {
                // The failure is only logged, so the caller gets the previous order, which may be
                // null or locked.
                AppLogger.error(this, e);
            }
        }
        return currentOrder;
    }

    /** the user of the operator e-mail of the settings */
    public AuthResult getOperator() {
        // Looked up once, by the operator e-mail in the settings. If the user is not found or the
        // query fails, an empty AuthResult is cached instead. So the result is never null and the
        // lookup is not tried again.
        if (operator == null) {
            try {
                operator = AuthService.getInstance().findUserByEmail(Settings.getInstance().operatorEmail);
            } catch (SQLException e) {
                AppLogger.error(this, e);
            }
            if (operator == null) {
                operator = new AuthResult();
            }
        }
        return operator;
    }
}
