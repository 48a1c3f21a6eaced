/*
 * Product entry panel built around a barcode text field, a search and details panel, a product
 * selector and a column of action buttons, arranged in a horizontal split pane. The field is wired
 * to KeyEchoListener (key releases go to handleKeyRelease), CodeFieldFocusListener (focus colors)
 * and ClearFieldListener (the "<-" button), and the QTY and KBD buttons toggle on-screen keypad
 * and keyboard dialogs that type into it. The dialog references and their last bounds live in
 * package-visible fields shared with the toggle and close listeners. The overrides plug into
 * BaseProductPanel: reading a quantity from the field, recomputing prices for products whose
 * isExportCantar is true, and prompting for new line values.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

public final class ProductScanPanel extends BaseProductPanel {
    /**
     * Last position of the keypad dialog; null until it is first placed, then kept across close
     * and reopen by the toggle and close listeners.
     */
    Rectangle virtualKeypadBounds = null;
    /**
     * Open keypad dialog, or null when none is shown; VirtualKeypadToggleListener creates the
     * dialog when this is null and disposes it otherwise.
     */
    javax.swing.JDialog keypadDialog;
    private JButton toggleVirtualKeypad;
    /**
     * Last position of the keyboard dialog, null until first placed and then reused on every
     * reopening.
     */
    Rectangle virtualKeyboardBounds = null;
    /**
     * Open keyboard dialog, or null when none is shown; VirtualKeyboardToggleListener branches on
     * this to create or dispose.
     */
    javax.swing.JDialog keyboardDialog;
    private JButton toggleVirtualKeyboard;

    public ProductScanPanel(final RecipeService recipeService, final TouchMain6 touchMain6, final Settings settings,
        final Vector observers, final boolean showTransferIntreMagaziiButton, final boolean showCommandButton, final boolean showDetaliiPanel,
        final boolean showExtras, final boolean showMarcajButton, final boolean sticky, final boolean showTransferForFronturiButton,
        final boolean showAvize, final String src) {
        // Passes every argument through to BaseProductPanel except that the seventh and eighth
        // constructor flags are fixed to true.
        super(recipeService, touchMain6, settings, observers, showTransferIntreMagaziiButton, showCommandButton, true, true, showDetaliiPanel,
            showExtras, showMarcajButton, sticky, showTransferForFronturiButton, showAvize, src);
    }

    @Override
    protected final JPanel buildInputPanel() {
        // Creates the barcode field and clear button but adds only the search bar and, when
        // enabled, the details panel here; the field and button are placed later by
        // buildMainPanel, which is why buildLayout calls this method first.
        JPanel inCodePanel = new JPanel(new MigLayout("insets 1 0 1 0", "", "[grow][]"));
        this.codBareField = new JTextField(20);
        this.codBareField.addKeyListener(new KeyEchoListener(this));
        this.codBareField.setFocusable(true);
        this.codBareField.setFocusCycleRoot(true);
        final Font font17 = new Font(null, Font.PLAIN, 16);
        this.codBareField.setFont(font17);
        this.codBareField.addFocusListener(new CodeFieldFocusListener(this));
        this.clearTextField = new JButton("<-");
        this.clearTextField.addActionListener(new ClearFieldListener(this));
        this.clearTextField.setFont(font17);
        final JPanel searchPanel = this.buildSearchBar();
        inCodePanel.add(searchPanel, "span 2, grow, wrap, top");
        // The details panel is always built and stored in detaliiPanel, even when showDetaliiPanel
        // keeps it out of the layout.
        this.detaliiPanel = this.buildDetailsPanel();
        if (this.showDetaliiPanel) {
            this.detaliiPanel.setMinimumSize(new Dimension(350, 90));
            inCodePanel.add(this.detaliiPanel, "wrap,grow");
        }
        return inCodePanel;
    }

    @Override
    protected final void buildLayout() {
        this.setLayout(new MigLayout("insets 1 0 1 0", "grow,fill", "grow,fill,push"));
        // Order matters: this creates codBareField and clearTextField, prepare runs next, and only
        // then does buildMainPanel add those components.
        JPanel leftPanel = this.buildInputPanel();
        this.prepare();
        final JPanel rightPanel = this.buildMainPanel();
        rightPanel.setFocusable(false);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        // The divider starts at 40 percent of the width, giving the search side the smaller share.
        splitPane.setDividerLocation(0.4);
        this.add(splitPane, "wrap, grow,push,h 100%");
        // The split pane and this panel are made unfocusable so that keyboard focus lands on the
        // barcode field requested just below.
        splitPane.setFocusable(false);
        this.setFocusable(false);
        this.codBareField.requestFocusInWindow();
        this.codBareField.requestDefaultFocus();
    }

    @Override
    protected final SelectionModel createSelectionModel(final Component parent) {
        final ProductSource source;
        // The source is fetched once and used both for loading the product list and for the
        // selection model, so both refer to the same source.
        final Vector lista = loadProducts(source = this.getSource());
        return new DefaultSelectionModel(source, lista, parent);
    }

    @Override
    protected final void initButtons() {
        // Base buttons are created first; the QTY and KBD toggles are added on top and both act on
        // this panel.
        super.initButtons();
        this.toggleVirtualKeypad = new JButton("<html><center><font color=\"red\" size=\"+1\">QTY</font><br>&nbsp;</center></html>");
        this.toggleVirtualKeypad.addActionListener(new VirtualKeypadToggleListener(this));
        this.toggleVirtualKeyboard = new JButton("<html><center><font color=\"red\" size=\"+1\">KBD</font><br>&nbsp;</center></html>");
        this.toggleVirtualKeyboard.addActionListener(new VirtualKeyboardToggleListener(this));
    }

    @Override
    protected final JComponent buildButtonPane() {
        // Every button is created here before being placed, so this method must not be called
        // before the base class can build its buttons.
        this.initButtons();
        final Font font17Bold = new Font(null, Font.BOLD, Settings.getInstance().fontSize);
        final JPanel buttonPane = new JPanel(new MigLayout("insets 1 0 1 0"));
        // KBD, QTY, +1 and +5 are always shown; each button after them appears only when its
        // Settings flag, or showMarcajButton or showTransferIntreMagaziiButton, is on. Each placed
        // button except the extra one is made unfocusable so clicks leave focus in the barcode
        // field.
        buttonPane.add(this.toggleVirtualKeyboard, "wrap,grow");
        this.toggleVirtualKeyboard.setFocusable(false);
        buttonPane.add(this.toggleVirtualKeypad, "wrap,grow");
        this.toggleVirtualKeypad.setFocusable(false);
        buttonPane.add(this.plus1Button, "wrap, grow");
        this.plus1Button.setFocusable(false);
        buttonPane.add(this.plus5Button, "wrap, grow");
        this.plus5Button.setFocusable(false);
        if (Settings.getInstance().clientEnabled) {
            buttonPane.add(this.clientButton, "wrap, grow");
            this.clientButton.setFocusable(false);
        }
        if (Settings.getInstance().meniuEnabled) {
            buttonPane.add(this.meniu, "wrap, grow");
            this.meniu.setFocusable(false);
        }
        if (Settings.getInstance().platouEnabled) {
            buttonPane.add(this.platouButton, "wrap, grow");
            this.platouButton.setFocusable(false);
        }
        if (Settings.getInstance().servireEnabled) {
            buttonPane.add(this.servireButton, "wrap, grow");
            this.servireButton.setFocusable(false);
        }
        if (Settings.getInstance().incarcareEnabled) {
            buttonPane.add(this.incarcareContButton, "wrap, grow");
            this.incarcareContButton.setFocusable(false);
        }
        if (this.showMarcajButton) {
            buttonPane.add(this.marcaj, "wrap, grow");
            this.marcaj.setFocusable(false);
        }
        if (Settings.getInstance().notaEnabled) {
            buttonPane.add(this.nota, "wrap, grow");
            this.nota.setFocusable(false);
        }
        if (Settings.getInstance().incasatEnabled) {
            buttonPane.add(this.incasat, "wrap, grow");
            this.incasat.setFocusable(false);
        }
        if (Settings.getInstance().optiuniEnabled) {
            buttonPane.add(this.optiuni, "wrap, grow");
            this.optiuni.setFocusable(false);
        }
        if (Settings.getInstance().planEnabled) {
            buttonPane.add(this.plan, "wrap, grow");
            this.plan.setFocusable(false);
        }
        // Logout is shown if either logout setting is enabled.
        if (Settings.getInstance().logoutEnabled || Settings.getInstance().logoutAltEnabled) {
            buttonPane.add(this.logout, "wrap, grow");
            this.logout.setFocusable(false);
        }
        if (this.showTransferIntreMagaziiButton) {
            final JButton btnIMI = this.buildTransferButton(this);
            buttonPane.add(btnIMI, "wrap, grow");
            btnIMI.setFocusable(false);
            btnIMI.setFont(font17Bold);
        }
        if (Settings.getInstance().clientInfoEnabled) {
            buttonPane.add(this.buildExtraButton(), "wrap,grow");
        }
        buttonPane.setFocusable(false);
        // Both scrollbars are disabled, so buttons beyond the visible height are clipped rather
        // than reachable by scrolling.
        final JScrollPane sp = new JScrollPane(buttonPane);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        return sp;
    }

    @Override
    protected final JPanel buildMainPanel() {
        // Two columns sharing spare width 90 to 10: the entry column (barcode row, optional
        // extras, selector, bottom tabs) and the button column on the right.
        JPanel delegate = new JPanel(new MigLayout("insets 1 0 1 0", "[grow 90][grow 10]", "grow"));
        JPanel leftPanel = new JPanel(new MigLayout("insets 1 0 1 0"));
        final boolean showExtras = this.config.showExtras;
        // The Productie tab needs both the recommendations setting and the RecommendationService
        // permission; the Recomandari tab needs the related setting and the FO_PRODUSE_RECOMANDATE
        // permission.
        final boolean showInProgress = Settings.getInstance().recommendationsEnabled && Permissions.getInstance().has(RecommendationService.class.getName());
        final boolean showRecommendations = Settings.getInstance().relatedEnabled && Permissions.getInstance().isAllowed("FO_PRODUSE_RECOMANDATE");
        final boolean showAnyBottomPanel = showInProgress || showRecommendations;
        JPanel codePanel = new JPanel(new MigLayout("insets 1 0 1 0", "[grow][]"));
        codePanel.add(this.codBareField, "grow");
        codePanel.add(this.clearTextField);
        leftPanel.add(codePanel, "wrap, growx");
        if (showExtras) {
            leftPanel.add(this.buildExtrasPanel(), "wrap, growx");
        }
        final JPanel selectorPanel = this.buildSelectorPanel();
        selectorPanel.setFocusable(false);
        if (this.showSelector) {
            leftPanel.add(selectorPanel, "wrap, growy 80,growx,top");
        }
        final JTabbedPane bottomTabbedPane = new JTabbedPane();
        // The production queue size is checked once here while the panel is built, and the tab is
        // added only if the queue then holds at least one item.
        if (showInProgress && ProductionQueue.getInstance().items.size() > 0) {
            this.qspp.setBorder(new TitledBorder("In lucru"));
            bottomTabbedPane.addTab("Productie", this.qspp);
        }
        if (showRecommendations) {
            this.produseRelatedSelector = this.buildRelatedSelector();
            this.produseRelatedSelector.setBorder(new TitledBorder(Strings.produseRelated));
            bottomTabbedPane.addTab("Recomandari", this.produseRelatedSelector);
        }
        // The tab pane is added whenever either feature is allowed, independent of which tabs were
        // actually added above.
        if (showAnyBottomPanel) {
            leftPanel.add(bottomTabbedPane, "wrap,growx, growy 20, bottom");
        }
        delegate.add(leftPanel, "grow, h 100%");
        final JComponent buttonPane = this.buildButtonPane();
        buttonPane.setFocusable(false);
        delegate.add(buttonPane, "wrap,top, h 100%");
        return delegate;
    }

    @Override
    protected final void addProduct(final Product prod, double pret, final double quantity, final Component src, final String info, final long orderCode,
        final ProductCallback productCallback) {
        // For products with isExportCantar set and a specified price, the price is replaced by
        // PriceCalculator.priceFor for the product name and quantity; other products keep the
        // given price.
        Double p = pret;
        if (prod.isExportCantar() && DoubleUtils.isSpecified(pret)) {
            p = PriceCalculator.priceFor(prod.getName(), quantity, null, null);
        }
        // Since pret is a primitive, p can only be null when priceFor returned null; the error is
        // shown and the base addProduct is not called.
        if (p == null) {
            GuiUtils.errorDialog(this, "Introduceti un numar", Strings.nuPotContinua);
            return;
        }
        super.addProduct(prod, p, quantity, src, info, orderCode, productCallback);
    }

    @Override
    protected final Double readQuantityInput() {
        // Every "*" is removed first, so "2.5*" reads as "2.5"; an empty field means quantity 1,
        // and a numeric value is rounded to three decimals, e.g. "1.23456" gives 1.235.
        final String q = this.codBareField.getText().replace("*", "");
        if ((q != null && q.equals("")) || Numbers.isNumeric(q)) {
            double quantity = 1.0;
            if (Numbers.isNumeric(q)) {
                // keep three decimals
                quantity = Rounding.round(Double.parseDouble(q), 3);
            }
            return quantity;
        }
        // Any other text clears the field, shows an error and returns null.
        this.codBareField.setText("");
        GuiUtils.errorDialog(this, "DATE INCORECTE. PRODUS NEADAUGAT ! REPETATI !", Strings.atentie);
        return null;
    }

    @Override
    protected final double[] computeLineValues(final LineItem p) {
        // Uses the line's amount; computeAlternateValues does the same with alternateAmount.
        return this.promptLineValues(p.amount, p.quantity, p.basePrice, p.productId, p.productName);
    }

    @Override
    protected final void applyPriceChange(final LineItem p) {
        // The price is recomputed from the product name and the line's amount; a null result
        // leaves the line unchanged.
        final Double pret = PriceCalculator.priceFor(p.productName, p.amount);
        if (pret != null) {
            this.applyPriceValues(p, pret, p.quantity);
        }
    }

    @Override
    protected final void applyDiscountChange(final LineItem p) {
        // Same lookup as applyPriceChange, but the result goes through applyDiscountValues.
        final Double pret = PriceCalculator.priceFor(p.productName, p.amount);
        if (pret != null) {
            this.applyDiscountValues(p, pret, p.quantity);
        }
    }

    /**
     * Returns {newValue, amount - newValue}, or null when the dialog is cancelled, its input is
     * not numeric or the price lookup fails. For isExportCantar products the new value comes from
     * PriceCalculator.priceFor with the current quantity and base price; for others it is typed on
     * the virtual keypad.
     */
    private double[] promptLineValues(final double amount, final double quantity, final double basePrice, final int id, final String productName) {
        double[] result = new double[2];
        // The product is used without a null check, so id must name an existing product.
        final Product prod = ProductService.getInstance().getProduct(id);
        double q;
        if (prod.isExportCantar()) {
            final Double pret = PriceCalculator.priceFor(prod.getName(), quantity, basePrice, null);
            if (pret == null) {
                GuiUtils.errorDialog(this, "Introduceti un numar", Strings.nuPotContinua);
                return null;
            }
            q = pret;
        } else {
            final String newQty = GuiUtils.virtualKeypadInputDialogNoValueLine(Rights.mainFrame, "Modifica cantitatea la " + productName, false, null);
            if (newQty == null) {
                return null;
            }
            if (!Numbers.isNumeric(newQty)) {
                return null;
            }
            q = Double.parseDouble(newQty);
        }
        // Negative values clamp to zero: with amount 10, a value of -3 gives {0, 10} while a value
        // of 4 gives {4, 6}.
        if (q < 0.0) {
            q = 0.0;
        }
        double val = amount - q;
        result[0] = q;
        result[1] = val;
        return result;
    }

    @Override
    protected final double[] computeAlternateValues(final LineItem p) {
        return this.promptLineValues(p.alternateAmount, p.quantity, p.basePrice, p.productId, p.productName);
    }

    @Override
    protected final Double promptValue(final double currentValue, final String title) {
        // Cancelling returns null, non-numeric input keeps currentValue, and numeric input is
        // parsed; title only appears in the prompt.
        final String newQty = GuiUtils.virtualKeypadInputDialogNoValueLine(Rights.mainFrame, "Alege valoarea pentru " + title, false, null);
        if (newQty == null) {
            return null;
        }
        return Numbers.isNumeric(newQty) ? Double.parseDouble(newQty) : currentValue;
    }
}
