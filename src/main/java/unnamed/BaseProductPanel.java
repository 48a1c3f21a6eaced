/*
 * Base of the touch POS product panels: subclasses build the layout and decide how quantities,
 * prices and values are read, while this class shows the current order's lines and writes changes
 * through RecipeService. Products come in by clicking the selector list or, in handleKeyRelease,
 * by an optional "quantity*" and a code followed by Enter; each becomes a new committed order
 * line. A line change reloads the order's lines to find the picked one, changes it and saves it.
 * After every save or add, the lines table and total are rebuilt and then each observer is
 * refreshed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

/** Product entry on the touch POS: adds products to the current order of the main window and changes its lines. */
abstract class BaseProductPanel extends JPanel {
    final RecipeService recipeService;
    final TouchMain6 touchMain6;
    /**
     * The constructor writes showExtras into this settings object, so anything else holding the
     * same object sees the new value.
     */
    final Settings config;
    /**
     * Each element must be a Refreshable: orderChanged casts every one and calls refresh after
     * each change to the order.
     */
    final Vector observers;
    final boolean showTransferIntreMagaziiButton;
    final boolean showSelector;
    // the related tab is decided from Settings (ProductScanPanel.buildMainPanel)
    final boolean showRelated;
    final boolean showDetaliiPanel;
    final boolean showMarcajButton;

    /**
     * Holds the typed "quantity*code" text; readQuantity rewrites it for the quantity prompt and
     * then empties it.
     */
    JTextField codBareField;
    JButton clearTextField;
    JPanel detaliiPanel;
    JComponent qspp;
    JComponent produseRelatedSelector;
    /**
     * Set by prepare, which also installs it as the product list's model; the list's click handler
     * fetches products from it by index.
     */
    SelectionModel produsePrincipaleSelector;
    JButton plus1Button, plus5Button, clientButton, meniu, platouButton, servireButton, incarcareContButton, marcaj, nota, incasat,
        optiuni, plan, logout;

    /**
     * Created by prepare; buildSelectorPanel wraps whatever list is set at the time it is called.
     */
    private JList productList;
    /**
     * Rows are ProductRow objects: their lineId ties a table row to an order line, and their total
     * feeds the total label.
     */
    private final ListTableModel linesTm = new ListTableModel(new String[] {"Produs", "UM", "Cantitate", "Pret", "Valoare"},
        Formatting.columnSizes(5), new ProductTableModel());
    private final JTable linesTable = new JTable(linesTm);
    private final JLabel totalLabel = new JLabel();

    BaseProductPanel(final RecipeService recipeService, final TouchMain6 touchMain6, final Settings settings, final Vector observers,
        final boolean showTransferIntreMagaziiButton, final boolean showCommandButton, final boolean showSelector, final boolean showRelated,
        final boolean showDetaliiPanel, final boolean showExtras, final boolean showMarcajButton, final boolean sticky,
        final boolean showTransferForFronturiButton, final boolean showAvize, final String src) {
        this.recipeService = recipeService;
        this.touchMain6 = touchMain6;
        this.config = settings;
        this.config.showExtras = showExtras;
        this.observers = observers;
        this.showTransferIntreMagaziiButton = showTransferIntreMagaziiButton;
        this.showSelector = showSelector;
        this.showRelated = showRelated;
        this.showDetaliiPanel = showDetaliiPanel;
        this.showMarcajButton = showMarcajButton;
        this.qspp = new JScrollPane(new JList(ProductionQueue.getInstance().items));
        // buildLayout runs inside this constructor, before the subclass's own field initialisers
        // and constructor body have run, so it can only rely on what this class has set by now.
        buildLayout();
    }

    protected abstract JPanel buildInputPanel();

    protected abstract void buildLayout();

    protected abstract SelectionModel createSelectionModel(Component parent);

    protected abstract JComponent buildButtonPane();

    protected abstract JPanel buildMainPanel();

    protected abstract Double readQuantityInput();

    protected abstract double[] computeLineValues(LineItem p);

    protected abstract double[] computeAlternateValues(LineItem p);

    protected abstract void applyPriceChange(LineItem p);

    protected abstract void applyDiscountChange(LineItem p);

    protected abstract Double promptValue(double currentValue, String title);

    /**
     * Only +1 and +5 get actions here; they add 1 or 5 to the last line's quantity. The other
     * buttons are created with the settings font size and no listener.
     */
    protected void initButtons() {
        plus1Button = button("+1");
        plus1Button.addActionListener(e -> addToLastLine(1));
        plus5Button = button("+5");
        plus5Button.addActionListener(e -> addToLastLine(5));
        // the screens of these buttons are not in the program: their Settings flags stay off
        clientButton = button("Client");
        meniu = button("Meniu");
        platouButton = button("Platou");
        servireButton = button("Servire");
        incarcareContButton = button("Incarcare cont");
        marcaj = button("Marcaj");
        nota = button("Nota");
        incasat = button("Incasat");
        optiuni = button("Optiuni");
        plan = button("Plan");
        logout = button("Logout");
    }

    private JButton button(final String text) {
        final JButton b = new JButton(text);
        b.setFont(new Font(null, Font.BOLD, Settings.getInstance().fontSize));
        return b;
    }

    /** The current order's lines; a line picked here is the one the details panel changes. */
    JPanel buildSearchBar() {
        final JPanel p = new JPanel(new MigLayout("insets 1 0 1 0", "grow", "grow"));
        linesTm.applyColumnSizes(linesTable);
        // Not focusable, so clicking a line does not take keyboard focus away from the component
        // that has it.
        linesTable.setFocusable(false);
        linesTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // A double click starts the alternate-amount change (code 0) for the selected row;
                // a single click only selects it.
                if (e.getClickCount() == 2) {
                    changeLine(0);
                }
            }
        });
        p.add(new JScrollPane(linesTable), "grow");
        return p;
    }

    /** The order total and the buttons that change the picked line. */
    JPanel buildDetailsPanel() {
        final JPanel p = new JPanel(new MigLayout("insets 1 0 1 0"));
        p.add(totalLabel, "span, wrap");
        final String[] names = {"Cantitate", "Pret", "Discount"};
        for (int i = 0; i < names.length; i++) {
            // The buttons map to codes 1 Quantity, 2 Price and 3 Discount as changeLine reads
            // them; the index is copied to a final local because the lambda needs an effectively
            // final value.
            final int what = i + 1;
            final JButton b = button(names[i]);
            b.setFocusable(false);
            b.addActionListener(e -> changeLine(what));
            p.add(b);
        }
        return p;
    }

    /** 0 alternate amount (double click), 1 quantity, 2 price, 3 discount */
    private void changeLine(final int what) {
        final int row = linesTable.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The row holds only the line id, so the order's lines are reloaded and searched for it;
        // if the line is no longer in the order, nothing happens.
        final int lineId = ((ProductRow) linesTm.getRow(row)).lineId;
        for (final OrderLine line : recipeService.loadOrderLines(touchMain6.getCurrentOrder().id)) {
            if (line.id == lineId) {
                final LineItem p = new LineItem(line);
                // Codes 0 and 1 take the values from the subclass and store only values[0] as the
                // quantity. Code 2 hands the line to the subclass for a price change, and any
                // other code is treated as a discount change.
                switch (what) {
                    case 0 -> setQuantity(p, computeAlternateValues(p));
                    case 1 -> setQuantity(p, computeLineValues(p));
                    case 2 -> applyPriceChange(p);
                    default -> applyDiscountChange(p);
                }
                return;
            }
        }
    }

    /** values = {new quantity, amount - new quantity}, null when cancelled */
    private void setQuantity(final LineItem p, final double[] values) {
        // A null array means a cancelled prompt: the line is left unchanged and nothing is saved.
        if (values != null) {
            p.line.quantity = values[0];
            saveLine(p.line);
        }
    }

    /** value is the line's new value; the new price is no discount */
    void applyPriceValues(final LineItem p, final double value, final double quantity) {
        // Example: a value of 30 for quantity 2 sets the unit price to 15 and the discount to 0.
        p.line.price = value / quantity;
        p.line.discount = 0;
        saveLine(p.line);
    }

    /** value is the line's value after the discount; the discount is kept per unit, off the list price */
    void applyDiscountValues(final LineItem p, final double value, final double quantity) {
        p.line.price = value / quantity;
        // Example: list price 20, quantity 2, value 30 sets the price to 15 and the discount to 20
        // - 15 = 5 per unit. A value above the list total gives a negative discount.
        p.line.discount = p.basePrice - p.line.price;
        saveLine(p.line);
    }

    private void addToLastLine(final double quantity) {
        final Vector<OrderLine> lines = recipeService.loadOrderLines(touchMain6.getCurrentOrder().id);
        // The last line is the last element loadOrderLines returns, and an empty order is left as
        // it is. The quantity is added, not replaced: +5 on a line of 2 gives 7.
        if (!lines.isEmpty()) {
            final OrderLine line = lines.lastElement();
            line.quantity += quantity;
            saveLine(line);
        }
    }

    private void saveLine(final OrderLine line) {
        recipeService.updateOrderLine(line);
        // Every line change goes through here, so the table, the total and the observers are
        // refreshed after each update.
        orderChanged();
    }

    private void orderChanged() {
        // The panel's own table is rebuilt first, then each observer is refreshed in turn.
        refreshLines();
        for (final Object o : observers) {
            ((Refreshable) o).refresh();
        }
    }

    private void refreshLines() {
        // Rows are rebuilt from RecipeService for the current order, and the total is the sum of
        // the row totals: rows of 15 and 4.5 give 19.5, shown through Formatting.formatMoney.
        linesTm.setData(recipeService.loadOrderItems(touchMain6.getCurrentOrder().id, true, -1, new OrderLoadCallback()));
        double total = 0;
        for (final Object o : linesTm.data) {
            total += ((ProductRow) o).total;
        }
        totalLabel.setText("Total: " + Formatting.formatMoney(total));
    }

    /** Builds the product selector and shows the current order. */
    void prepare() {
        productList = new JList();
        productList.setFocusable(false);
        productList.setFont(new Font(null, Font.PLAIN, Settings.getInstance().fontSize));
        // The subclass builds the selection model with the list as its parent; installing it as
        // the list's model means the click handler and the list read the same items.
        produsePrincipaleSelector = createSelectionModel(productList);
        productList.setModel(produsePrincipaleSelector);
        productList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // A click outside any item gives index -1 and adds nothing. Otherwise the quantity
                // is read from the code field, which is then cleared, and a null quantity also
                // adds nothing.
                final int i = productList.locationToIndex(e.getPoint());
                final Double quantity = i < 0 ? null : readQuantity(codBareField.getText().trim());
                if (quantity != null) {
                    addProduct((Product) produsePrincipaleSelector.getElementAt(i), quantity);
                }
            }
        });
        // The lines table is filled once here; after that only orderChanged refreshes it.
        refreshLines();
    }

    ProductSource getSource() {
        // Each load call asks ProductService for the products again, with argument 0.
        return () -> ProductService.getInstance().getProducts(0);
    }

    Vector loadProducts(final ProductSource source) {
        return source.load();
    }

    JPanel buildSelectorPanel() {
        final JPanel p = new JPanel(new MigLayout("insets 1 0 1 0", "grow", "grow"));
        p.add(new JScrollPane(productList), "grow");
        return p;
    }

    // the screens behind these are not in the program; their flags stay off by default
    JButton buildTransferButton(final BaseProductPanel owner) {
        return new JButton("Transfer intre magazii");
    }

    Component buildExtraButton() {
        return button("Info client");
    }

    Component buildExtrasPanel() {
        return new JPanel();
    }

    JComponent buildRelatedSelector() {
        return new JPanel();
    }

    /** Enter adds the product whose code or barcode follows the optional quantity ("3*"). */
    void handleKeyRelease(final int keyCode) {
        if (keyCode != KeyEvent.VK_ENTER) {
            return;
        }
        final String text = codBareField.getText().trim();
        // readQuantity runs before the code is checked, so the field is emptied even when the code
        // is empty or unknown.
        final Double quantity = readQuantity(text);
        // The code is everything after the last '*', or the whole text when there is none:
        // "3*5941" gives "5941", while "3*" gives an empty code and nothing is added.
        final String code = text.substring(text.lastIndexOf('*') + 1);
        if (quantity == null || code.isEmpty()) {
            return;
        }
        final Product prod = ProductService.getInstance().getProductByCode(code);
        if (prod == null) {
            GuiUtils.errorDialog(this, "Produs inexistent: " + code, Strings.atentie);
            return;
        }
        addProduct(prod, quantity);
    }

    /** Reads the quantity typed before "*" in text (1 when none) and empties the code field; null when wrong. */
    private Double readQuantity(final String text) {
        // The field is cut to the text up to and including the last '*', so readQuantityInput sees
        // only the quantity part: "3*5941" becomes "3*", and text without '*' becomes empty. The
        // field is then emptied whatever the result.
        codBareField.setText(text.substring(0, text.lastIndexOf('*') + 1));
        final Double quantity = readQuantityInput();
        codBareField.setText("");
        return quantity;
    }

    /** Adds at the price of the current price list; a product without a price asks for it. */
    private void addProduct(final Product prod, final double quantity) {
        final double listPrice = recipeService.getProductPrice(prod.getId());
        // A list price that DoubleUtils.isSpecified rejects makes the operator type a price,
        // starting from 0; a cancelled prompt (null) adds nothing.
        final Double price = DoubleUtils.isSpecified(listPrice) ? listPrice : promptValue(0, prod.getName());
        if (price != null) {
            // The current time in milliseconds is passed as the order code, with no info text and
            // no callback.
            addProduct(prod, price, quantity, this, "", System.currentTimeMillis(), null);
        }
    }

    /**
     * Creates the line with the given price and quantity, attaches it to the current order and
     * inserts it as the current operator, then commits on RecipeService's db.
     */
    protected void addProduct(final Product prod, final double pret, final double quantity, final Component src, final String info,
        final long orderCode, final ProductCallback productCallback) {
        final OrderLine line = recipeService.createOrderLine(prod, 0.0, quantity, info, -1, -1, -1, -1, -1, orderCode, pret, "", 0, null);
        line.orderId = touchMain6.getCurrentOrder().id;
        try {
            recipeService.addOrderLine(line, touchMain6.getOperator().userId, -1);
            recipeService.db.commit();
        } catch (final SQLException e) {
            // On an SQL error the db is released and the message shown, and the method returns
            // before any refresh or callback.
            AppLogger.logException(this, e);
            recipeService.db.release();
            GuiUtils.errorDialog(src, e.getMessage(), Strings.eroare);
            return;
        }
        orderChanged();
        // The callback runs only after the commit and the refresh.
        if (productCallback != null) {
            productCallback.productAdded(line);
        }
    }
}
