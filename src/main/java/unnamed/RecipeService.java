/*
 * Lazily created singleton serving the POS and recipe screens from this thread's database session
 * through QueryRunner. The order side resolves tables and table groups, creates and deletes
 * orders, adds, updates and loads lines and payments, and closes orders with status 6 and a total
 * of quantity times price. The recipe side loads recipes and items, prices a recipe recursively
 * through semi-products, edits quantities, turns a product into goods, and previews, prints or
 * exports recipes as CSV files. Some methods commit themselves while others leave the commit to
 * the caller, and registered Refreshable listeners reload when notified.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import lombok.SneakyThrows;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.Sectie;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;

/** Recipes of products and the orders of the POS. */
public final class RecipeService {
    private static RecipeService instance;
    public final DbSessionManager db = DbSessionManager.getInstance();
    /** the catalogue the recipes' products come from */
    public final ProductService nomenclator = ProductService.getInstance();
    public final PluExporter pluExporter = new PluExporter();
    private final Vector<Refreshable> listeners = new Vector<>();

    /**
     * Synchronized, so two threads arriving first still share one instance.
     */
    public static synchronized RecipeService getInstance() {
        if (instance == null) {
            instance = new RecipeService();
        }
        return instance;
    }

    // ---- tables and orders -------------------------------------------

    /** the table of that name, recorded the first time it is named */
    @SneakyThrows
    public final TableRef resolveLocation(String label) {
        ResultSet rs = QueryRunner.select("select id from mese where label = ?", label);
        TableRef t = new TableRef();
        t.label = label;
        if (rs.next()) {
            t.id = rs.getInt(1);
        } else {
            // An unknown label is inserted and committed at once, so later calls find the same id.
            t.id = QueryRunner.insert("insert into mese (label) values (?)", label);
            db.commit();
        }
        return t;
    }

    /** the group the first of the tables is served in */
    public final TableGroup openTableGroup(Vector<TableRef> tables) throws SQLException {
        // Only the first table's id is used, so the vector must hold at least one table.
        int table = tables.get(0).id;
        ResultSet rs = QueryRunner.select("select id from table_groups where id_table = ?", table);
        TableGroup g = new TableGroup();
        // A table with no group gets one inserted but not committed here; the caller's transaction
        // carries it.
        g.id = rs.next() ? rs.getInt(1) : QueryRunner.insert("insert into table_groups (id_table) values (?)", table);
        return g;
    }

    public final PosOrder createOrder(int tableGroupId, int userId, boolean protocol) throws SQLException {
        PosOrder o = new PosOrder();
        o.protocol = protocol;
        // protocol is stored as 1 or 0 and the status is left to the table's default, while the
        // PosOrder starts at status 1. Nothing is committed here.
        o.id = QueryRunner.insert("insert into orders (id_table_group, id_user, protocol) values (?, ?, ?)", tableGroupId, userId, protocol ? 1 : 0);
        return o;
    }

    /** the id of the order with that external id, 0 when there is none */
    public final int findOrderByExternalId(String externalId) throws SQLException {
        ResultSet rs = QueryRunner.select("select id from orders where external_id = ?", externalId);
        return rs.next() ? rs.getInt(1) : 0;
    }

    public final void deleteOrder(int orderId) throws SQLException {
        // Payments and lines are removed before the order row they belong to; nothing is committed
        // here.
        QueryRunner.update("delete from order_payments where id_order = ?", orderId);
        QueryRunner.update("delete from order_lines where id_order = ?", orderId);
        QueryRunner.update("delete from orders where id = ?", orderId);
    }

    public final void setExternalId(int orderId, String externalId) throws SQLException {
        QueryRunner.update("update orders set external_id = ? where id = ?", externalId, orderId);
    }

    /** a line of the product for an order, not yet stored */
    public final OrderLine createOrderLine(Product p, double discountPercent, double quantity, String instructions, int menuId, int parentLineId,
            int course, int seat, int printerId, long createdAt, double price, String note, int flags, Object extra) {
        // Fills only product id, name, quantity, instructions and price, which also becomes the
        // original price; the caller must set orderId before addOrderLine.
        OrderLine l = new OrderLine();
        l.productId = p.getId();
        l.productName = p.getName();
        l.quantity = quantity;
        l.price = price;
        l.originalPrice = price;
        l.instructions = instructions;
        return l;
    }

    public final void addOrderLine(OrderLine l, int userId, int course) throws SQLException {
        // productId is passed twice, once for id_product and once for the subquery that copies the
        // product's um as unit. The generated id goes back into l.id, and userId is stored as
        // id_user, which loadOrderItems filters by.
        l.id = QueryRunner.insert("insert into order_lines (id_order, id_product, product_name, unit, quantity, price, original_price, discount, instructions, id_user)"
                + " values (?, ?, ?, (select um from products where id = ?), ?, ?, ?, ?, ?, ?)",
                l.orderId, l.productId, l.productName, l.productId, l.quantity, l.price, l.originalPrice, l.discount, l.instructions, userId);
    }

    /** the quantity, price and discount of a stored line */
    @SneakyThrows
    public final void updateOrderLine(OrderLine l) {
        // Commits at once, unlike addOrderLine.
        QueryRunner.update("update order_lines set quantity = ?, price = ?, discount = ? where id = ?", l.quantity, l.price, l.discount, l.id);
        db.commit();
    }

    @SneakyThrows
    public final Vector<OrderLine> loadOrderLines(int orderId) {
        Vector<OrderLine> result = new Vector<>();
        ResultSet rs = QueryRunner.select("select * from order_lines where id_order = ? order by id", orderId);
        while (rs.next()) {
            OrderLine l = new OrderLine();
            l.id = rs.getInt("id");
            l.orderId = orderId;
            l.productId = rs.getInt("id_product");
            l.productName = rs.getString("product_name");
            l.unit = rs.getString("unit");
            l.instructions = rs.getString("instructions");
            l.quantity = rs.getDouble("quantity");
            l.price = rs.getDouble("price");
            l.originalPrice = rs.getDouble("original_price");
            l.discount = rs.getDouble("discount");
            result.add(l);
        }
        return result;
    }

    public final Double getProductPrice(int productId) {
        return getSalePrice(productId);
    }

    public final void addPayment(PosOrder o, PaymentEntry p) throws SQLException {
        // Only the payment type id and amount are stored, without a commit.
        QueryRunner.update("insert into order_payments (id_order, id_payment_type, amount) values (?, ?, ?)", o.id, p.paymentTypeId, p.amount);
    }

    public final void closeOrder(PosOrder o, Timestamp closedAt) throws SQLException {
        QueryRunner.update("update orders set status = 6, closed_at = ?, total = (select coalesce(sum(quantity * price), 0) from order_lines where id_order = ?) where id = ?",
                closedAt, o.id, o.id);
        // Keeps the object in step with the row, so isLocked now answers true.
        o.status = 6;
    }

    /** stores the order's total from its lines */
    @SneakyThrows
    public final void recalculate(PosOrder o) {
        // Same total formula as closeOrder, committed at once.
        QueryRunner.update("update orders set total = (select coalesce(sum(quantity * price), 0) from order_lines where id_order = ?) where id = ?", o.id, o.id);
        db.commit();
    }

    /** the order's lines, of every user or of the one given */
    @SneakyThrows
    public final Vector<ProductRow> loadOrderItems(int orderId, boolean withPrices, int userId, OrderLoadCallback callback) {
        Vector<ProductRow> result = new Vector<>();
        // userId is bound twice: -1 matches every line, and any other value only that user's
        // lines.
        ResultSet rs = QueryRunner.select("select * from order_lines where id_order = ? and (id_user = ? or ? = -1) order by id", orderId, userId, userId);
        while (rs.next()) {
            ProductRow r = new ProductRow();
            r.lineId = rs.getInt("id");
            r.name = rs.getString("product_name");
            r.unit = rs.getString("unit");
            r.quantity = rs.getDouble("quantity");
            // Without prices, both price and total are 0.
            r.price = withPrices ? rs.getDouble("price") : 0;
            r.total = r.quantity * r.price;
            result.add(r);
            // callback must not be null; its count grows by one per row loaded, on top of any
            // earlier count.
            callback.lines++;
        }
        return result;
    }

    @SneakyThrows
    public final Vector<OrderRow> loadOrders() {
        Vector<OrderRow> result = new Vector<>();
        // Left joins keep orders without a group or table, whose label is then null; the newest
        // orders come first.
        ResultSet rs = QueryRunner.select("select o.id, o.status, o.total, m.label from orders o left join table_groups g on g.id = o.id_table_group"
                + " left join mese m on m.id = g.id_table order by o.id desc");
        while (rs.next()) {
            OrderRow r = new OrderRow();
            r.id = rs.getInt("id");
            r.status = rs.getInt("status");
            r.total = rs.getDouble("total");
            r.label = rs.getString("label");
            result.add(r);
        }
        return result;
    }

    /** records cash loaded into the till */
    @SneakyThrows
    public final void loadCash(double amount) {
        QueryRunner.update("insert into cash_loads (amount) values (?)", amount);
        db.commit();
    }

    @SneakyThrows
    public final void setProtocol(PosOrder o, boolean protocol) {
        QueryRunner.update("update orders set protocol = ? where id = ?", protocol ? 1 : 0, o.id);
        db.commit();
    }

    // ---- recipes -----------------------------------------------------

    /** the id of the product's recipe, 0 when it has none */
    @SneakyThrows
    public final int getRecipeId(int productId) {
        ResultSet rs = QueryRunner.select("select id from recipes where id_product = ?", productId);
        // The first matching row decides when a product has several recipes.
        return rs.next() ? rs.getInt(1) : 0;
    }

    public final int findRecipeId(int semiProductId) {
        return getRecipeId(semiProductId);
    }

    /** a semi-product is a product of its own */
    public final int findProductId(int semiProductId) {
        // Semi-product ids are product ids, so the id is returned as it is.
        return semiProductId;
    }

    /** the items of a recipe for the given number of portions */
    @SneakyThrows
    public final Vector<RecipeItem> getRecipeItems(int recipeId, int portions) {
        Vector<RecipeItem> result = new Vector<>();
        ResultSet rs = QueryRunner.select("select ri.*, coalesce(s.label, p.label) as name, coalesce(u.name, p.um) as unit from recipe_items ri"
                + " left join stocks s on s.id = ri.id_stock left join units u on u.id = s.id_unit left join products p on p.id = ri.id_product"
                + " where ri.id_recipe = ? order by ri.id", recipeId);
        while (rs.next()) {
            RecipeItem it = new RecipeItem();
            it.id = rs.getInt("id");
            it.stockId = rs.getInt("id_stock");
            it.productId = rs.getInt("id_product");
            // getInt gives 0 for a NULL id_stock, so an item without a stock item counts as a
            // semi-product and its product id is copied.
            it.semiProductId = it.stockId == 0 ? it.productId : 0;
            it.name = rs.getString("name");
            it.unit = rs.getString("unit");
            // Scaled by portions, for example 0.25 per portion times 4 portions gives 1.0; the
            // gross quantity is set to the same scaled value.
            it.quantity = rs.getDouble("quantity") * portions;
            it.grossQty = it.quantity;
            result.add(it);
        }
        return result;
    }

    /** the cost of one unit the recipe yields; each ingredient's price is added to prices */
    public final double computeRecipePrice(int recipeId, RecipeLoadException notFound, Vector prices) throws RecipeLoadException {
        double yield;
        try {
            ResultSet rs = QueryRunner.select("select quantity from recipes where id = ?", recipeId);
            if (!rs.next()) {
                // A missing recipe and an SQL error both throw the caller's exception instance,
                // and the recursive calls pass it on unchanged.
                throw notFound;
            }
            yield = rs.getDouble(1);
        } catch (SQLException e) {
            throw notFound;
        }
        double total = 0;
        for (RecipeItem it : getRecipeItems(recipeId, 1)) {
            // A semi-product with a recipe of its own is priced by recursion at its cost per unit;
            // anything else uses its sale price in the current price list. The inner call gets a
            // fresh vector, so prices receives exactly one entry per item of this recipe, in item
            // order.
            int sub = it.semiProductId > 0 ? findRecipeId(it.semiProductId) : 0;
            double price = sub > 0 ? computeRecipePrice(sub, notFound, new Vector()) : getSalePrice(it.productId);
            prices.add(price);
            total += price * it.quantity;
        }
        // Items costing 12.00 in all with a yield of 4 give 3.00 per unit; a yield of 0 or less
        // returns the undivided total.
        return yield > 0 ? total / yield : total;
    }

    public static double getSalePrice(int productId) {
        // Uses the price list chosen in Settings; a product without a price in that list gives 0.
        return PriceService.getInstance().getPrice(productId, Settings.getInstance().currentPriceList);
    }

    public final double getSellPrice(int productId) {
        return getSalePrice(productId);
    }

    /** the recipes of a subcategory's products, of one product or of all (-1) */
    @SneakyThrows
    public final Vector<RecipeRow> loadRecipes(int subcategoryId, int productId) {
        Vector<RecipeRow> result = new Vector<>();
        // The subcategory is always filtered, while productId -1 keeps every product; only
        // products with status 1 appear, ordered by label.
        ResultSet rs = QueryRunner.select("select r.*, p.label, p.uz_intern from recipes r join products p on p.id = r.id_product"
                + " where p.id_subcategory = ? and (r.id_product = ? or ? = -1) and p.status = 1 order by p.label", subcategoryId, productId, productId);
        while (rs.next()) {
            result.add(new RecipeRow(rs.getString("label"), rs.getString("quantity_text"), rs.getDouble("quantity"), rs.getInt("id"),
                    rs.getInt("id_product"), rs.getInt("uz_intern") == 1));
        }
        return result;
    }

    /** stores an ingredient's new quantity; what shows the recipes reloads */
    @SneakyThrows
    public final void updateRecipeItemQuantity(int itemId, double quantity) {
        QueryRunner.update("update recipe_items set quantity = ? where id = ?", quantity, itemId);
        db.commit();
        // Every listener is refreshed, whatever the event number.
        notifyListeners(2);
    }

    /** the product is sold as goods: its recipe goes and a stock item of its own stands for it */
    @SneakyThrows
    public final void convertToMarfa(int recipeId, int productId) {
        QueryRunner.update("delete from recipe_items where id_recipe = ?", recipeId);
        QueryRunner.update("delete from recipes where id = ?", recipeId);
        // The stock item takes the product's label and the smallest unit id whose name matches the
        // product's um, or null when no unit matches; the recipe items are deleted before the
        // recipe itself.
        int stock = QueryRunner.insert("insert into stocks (label, id_unit) select label, (select min(id) from units where name = products.um) from products where id = ?", productId);
        QueryRunner.update("insert into produse_finite (id_product, id_stock) values (?, ?)", productId, stock);
        // One commit covers the deletions, the new stock item and its link in produse_finite.
        db.commit();
    }

    /** the section of a subcategory */
    @SneakyThrows
    public final Sectie getCategory(Integer subcategoryId) {
        CategoriesImpl dao = db.dao(CategoriesImpl.class);
        // Uses the shared statement of this thread's session.
        dao.categoryOfSubcategory.setInt(1, subcategoryId);
        ResultSet rs = dao.categoryOfSubcategory.executeQuery();
        return rs.next() ? CategoriesImpl.readSectie(rs) : null;
    }

    public final void previewRecipe(int productId) {
        // A modal dialog titled with the product's name lists the items for one portion.
        JTable table = new JTable(new RecipeItemsTableModel(getRecipeItems(getRecipeId(productId), 1)));
        JOptionPane.showMessageDialog(Rights.mainFrame, new JScrollPane(table), nomenclator.getProduct(productId).getName(), JOptionPane.PLAIN_MESSAGE);
    }

    /** prints the recipe's ingredients on the recipes printer */
    public final void printRecipe(int productId) {
        StringBuilder sb = new StringBuilder(nomenclator.getProduct(productId).getName()).append("\r\n");
        for (RecipeItem it : getRecipeItems(getRecipeId(productId), 1)) {
            sb.append(it.name).append(' ').append(Formatting.formatQuantity(it.quantity)).append(' ').append(it.unit).append("\r\n");
        }
        // The text is written as a reteta_<productId> export, and a null path, meaning the write
        // failed, skips printing.
        String file = writeExport("reteta_" + productId, sb.toString());
        try {
            if (file != null) {
                PrinterService.getInstance().printDocument(file, "printer_retete");
            }
        } catch (IOException e) {
            AppLogger.error(this, e);
        }
    }

    /** writes every recipe with its ingredients; the file's path, or null */
    @SneakyThrows
    public final String exportRecipes() {
        StringBuilder sb = new StringBuilder("produs;cantitate;ingredient;cantitate ingredient;unitate\r\n");
        ResultSet rs = QueryRunner.select("select r.id, r.quantity, p.label from recipes r join products p on p.id = r.id_product order by p.label");
        while (rs.next()) {
            // getRecipeItems prepares its own statement, so the outer result set keeps its place;
            // a recipe without items adds no line.
            for (RecipeItem it : getRecipeItems(rs.getInt("id"), 1)) {
                sb.append(rs.getString("label")).append(';').append(Formatting.formatQuantity(rs.getDouble("quantity"))).append(';').append(it.name)
                        .append(';').append(Formatting.formatQuantity(it.quantity)).append(';').append(it.unit).append("\r\n");
            }
        }
        return writeExport("retete", sb.toString());
    }

    /** writes a file under the data directory's export folder; its path, or null */
    static String writeExport(String name, String content) {
        try {
            File dir = new File(FilePaths.getDataDirectory(), "export");
            dir.mkdirs();
            // The file name is the given name, an underscore, the current date in DIRECTORY_DATE
            // form and .csv, so two exports of one name under the same formatted date share a
            // path.
            String path = new File(dir, name + "_" + DateFormats.DIRECTORY_DATE.format(new Date()) + ".csv").getPath();
            FilePaths.writeFile(path, content);
            return path;
        } catch (IOException e) {
            AppLogger.error(RecipeService.class.getName(), e);
            // Logs and returns null; callers such as printRecipe check for null.
            return null;
        }
    }

    public final void addListener(Refreshable listener) {
        listeners.add(listener);
    }

    /** the recipes changed: what shows them reloads */
    public final void notifyListeners(int event) {
        // Listeners run on the caller's thread, in registration order.
        for (Refreshable l : listeners) {
            l.refresh();
        }
    }
}
