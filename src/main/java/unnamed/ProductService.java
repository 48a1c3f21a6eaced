/*
 * Singleton front for the catalogue, running CategoriesImpl's prepared statements of the current
 * DbSessionManager session. Lookups run a statement through byId and map the first row with the
 * CategoriesImpl readers, giving null, or 0 for the PLU code, when nothing matches; @SneakyThrows
 * lets SQLExceptions escape unchecked. saveProduct writes the product, its barcodes, attributes
 * and recipe yield, commits once, then tells the registered listeners in priority order.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lombok.SneakyThrows;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.Sectie;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;

/** The program's way to the catalogue: products, their subcategories and sections. */
public final class ProductService {
    private static final ProductService instance = new ProductService();
    /**
     * Each entry is a pair of the listener and its Integer priority, kept sorted by ascending
     * priority.
     */
    private final Vector<Object[]> listeners = new Vector<>();

    public static ProductService getInstance() {
        return instance;
    }

    /**
     * The dao is fetched on every call, so its statements belong to whichever session the manager
     * holds at that moment.
     */
    private static CategoriesImpl dao() {
        return DbSessionManager.getInstance().dao(CategoriesImpl.class);
    }

    /** runs a statement of one id parameter */
    private static ResultSet byId(PreparedStatement ps, int id) throws SQLException {
        // Shared prepared statements are reused: executing one again closes its previous
        // ResultSet, so a caller must finish reading a result before the same statement runs
        // again.
        ps.setInt(1, id);
        return ps.executeQuery();
    }

    @SneakyThrows
    public final Product getProduct(int id) {
        ResultSet rs = byId(dao().productById, id);
        return rs.next() ? CategoriesImpl.readProduct(rs) : null;
    }

    public final Product findProduct(int id) {
        return getProduct(id);
    }

    /** a product by its code, else by one of its barcodes */
    @SneakyThrows
    public final Product getProductByCode(String code) {
        // Only a text of 1 to 9 digits is tried as a product code, and nine digits stay below
        // Integer.MAX_VALUE, so parseInt cannot overflow; text such as 12.5 or ten digits goes
        // straight to the barcode lookup.
        ResultSet rs = Numbers.isNumeric(code) && code.matches("\\d{1,9}") ? byId(dao().productByCod, Integer.parseInt(code)) : null;
        // The code match wins; for example, 123 with no product of code 123 is looked up as
        // barcode 123.
        return rs != null && rs.next() ? CategoriesImpl.readProduct(rs) : dao().getProductByBarcode(code);
    }

    @SneakyThrows
    public final Categorie getCategory(int subcategoryId) {
        ResultSet rs = byId(dao().subcategoryById, subcategoryId);
        return rs.next() ? CategoriesImpl.readCategorie(rs) : null;
    }

    @SneakyThrows
    public final Sectie getSection(int sectionId) {
        // Sections are read through the categoryById statement and mapped with readSectie.
        ResultSet rs = byId(dao().categoryById, sectionId);
        return rs.next() ? CategoriesImpl.readSectie(rs) : null;
    }

    @SneakyThrows
    public final Vector<Sectie> getSectii() {
        Vector<Sectie> result = new Vector<>();
        ResultSet rs = dao().activeCategories.executeQuery();
        while (rs.next()) {
            result.add(CategoriesImpl.readSectie(rs));
        }
        rs.close();
        return result;
    }

    @SneakyThrows
    public final Vector<Categorie> getSubcategories() {
        return dao().getActiveSubcategories();
    }

    /** the active products of a subcategory, or all of them for 0 */
    @SneakyThrows
    public final Vector<Product> getProducts(int subcategoryId) {
        // 0 means every active product; any other id goes to the dao's per-subcategory query.
        if (subcategoryId != 0) {
            return dao().getProductsBySubcategory(subcategoryId);
        }
        Vector<Product> result = new Vector<>();
        ResultSet rs = dao().activeProducts.executeQuery();
        while (rs.next()) {
            result.add(CategoriesImpl.readProduct(rs));
        }
        rs.close();
        return result;
    }

    public final Map<String, String> getAttributes(int productId) {
        Map<String, String> result = new LinkedHashMap<>();
        // Keyed by attribute label in the dao's order; a repeated label keeps the last value but
        // stays at its first position, as LinkedHashMap does on put.
        for (ProductAttributeValue v : dao().getProductAttributes(productId)) {
            result.put(v.label, v.value);
        }
        return result;
    }

    /** the product's PLU number: its place on the scales */
    @SneakyThrows
    public final int getPluCode(int productId) {
        ResultSet rs = byId(dao().cantarOrderOfProduct, productId);
        // 0 when the product has no scale-order row.
        return rs.next() ? rs.getInt(1) : 0;
    }

    @SneakyThrows
    public final ProductDetails getProductDetails(int productId) {
        ProductDetails d = new ProductDetails();
        ResultSet rs = byId(dao().barcodesByProduct, productId);
        while (rs.next()) {
            d.barcodes.add(rs.getString("barcode"));
        }
        d.attributes.addAll(dao().getProductAttributes(productId));
        return d;
    }

    /** stores the product (a new one when its id is 0), its barcodes and attributes, and the yield of its recipe */
    public final void saveProduct(Product p, ProductDetails details, QuantityUpdate quantity) {
        CategoriesImpl dao = dao();
        try {
            // An id of 0 marks a product that has not been stored yet.
            boolean isNew = p.getId() == 0;
            PreparedStatement ps = isNew ? dao.insertProduct : dao.updateProduct;
            // Parameters 1 to 7 are the same for insert and update. After them, insert takes
            // status, the internal-use flag, the scale-export flag and the sync code as 8 to 11,
            // while update takes the two flags as 8 and 9 and the id as 10, so an update leaves
            // status and sync code as stored.
            ps.setString(1, p.getName());
            ps.setString(2, p.getNumeCasa());
            ps.setString(3, p.getNumeSectie());
            ps.setString(4, p.getLiber1());
            ps.setString(5, p.getLiber2());
            ps.setInt(6, p.getIdCategorie());
            ps.setInt(7, p.getCod());
            if (isNew) {
                ps.setInt(8, p.getStatus());
                ps.setInt(9, p.isUzIntern() ? 1 : 0);
                ps.setInt(10, p.isExportCantar() ? 1 : 0);
                ps.setString(11, p.getCodSync());
                ps.execute();
                // PostgreSQL's currval of the products id sequence gives the id just inserted on
                // this session. Writing it back into p lets the barcodes, attributes, recipe
                // update and listeners use it.
                ResultSet rs = QueryRunner.select("select currval(pg_get_serial_sequence('products', 'id'))");
                rs.next();
                p.setId(rs.getInt(1));
            } else {
                ps.setInt(8, p.isUzIntern() ? 1 : 0);
                ps.setInt(9, p.isExportCantar() ? 1 : 0);
                ps.setInt(10, p.getId());
                ps.execute();
            }
            // With null details, barcodes and attributes stay as stored. Otherwise both are
            // replaced: all are deleted and the entries of details inserted, so an empty list
            // removes them all.
            if (details != null) {
                dao.deleteBarcodesByProduct.setInt(1, p.getId());
                dao.deleteBarcodesByProduct.execute();
                for (String b : details.barcodes) {
                    dao.insertBarcode.setInt(1, p.getId());
                    dao.insertBarcode.setString(2, b);
                    dao.insertBarcode.execute();
                }
                dao.clearProductAttributes(p.getId());
                for (ProductAttributeValue v : details.attributes) {
                    dao.insertProductAttribute.setInt(1, p.getId());
                    dao.insertProductAttribute.setInt(2, v.id);
                    dao.insertProductAttribute.setString(3, v.value);
                    dao.insertProductAttribute.execute();
                }
            }
            if (quantity != null) {
                // Sets the yield on every recipe row of the product; a product without a recipe is
                // left as it is.
                QueryRunner.update("update recipes set quantity = ? where id_product = ?", quantity.quantity, p.getId());
            }
            // One commit covers every write above.
            DbSessionManager.getInstance().commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            // On failure the session is released and the method returns without telling the
            // listeners.
            DbSessionManager.getInstance().release();
            return;
        }
        // Listeners run only after a successful commit, in ascending priority.
        for (Object[] l : listeners) {
            ((ProductChangeListener) l[0]).productChanged(p);
        }
    }

    /** listeners are told in the order of their priority */
    public final void addObjectListener(ProductChangeListener listener, int priority) {
        listeners.add(new Object[]{listener, priority});
        // Sorting after each add keeps the list in ascending priority; the sort is stable, so
        // equal priorities keep their registration order.
        listeners.sort(Comparator.comparingInt(l -> (Integer) l[1]));
    }
}
