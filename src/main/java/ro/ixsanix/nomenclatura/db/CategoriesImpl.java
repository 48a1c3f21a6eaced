/*
 * Reads and writes categories (sections), subcategories, products and their barcodes, attributes,
 * pictures and related products through PreparedStatements that the constructor compiles once on
 * the given session. The static readers readSectie, readCategorie and readProduct turn the current
 * ResultSet row into a Sectie, Categorie or Product. The query methods bind parameters, loop over
 * the rows through those readers and close the ResultSet before returning. Each statement is a
 * field shared by every call on the instance, so a binding stays in place until the next call sets
 * it again. Several queries take -1 as a "match all" value for an id or status parameter.
 */
package ro.ixsanix.nomenclatura.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.Sectie;

import unnamed.DbSessionKey;
import unnamed.StatementBuilder;
import unnamed.QueryRunner;
import unnamed.NumberParser;
import unnamed.ProductAttributeValue;

/**
 * Implementing StatementBuilder puts all statement compilation in buildPreparedStatements, which
 * the constructor runs, so every statement field is set once construction returns.
 */
public class CategoriesImpl implements StatementBuilder {


    /**
     * Session used to compile every statement below; the public fields are bound to it, so it has
     * to stay open for as long as they are used.
     */
    public DbSessionKey connection;

    /**
     * The connection is assigned before buildPreparedStatements runs because every prepare call
     * goes through it.
     */
    public CategoriesImpl(DbSessionKey connection) {
        this.connection = connection;
        // Statements are compiled here once and reused by every later call instead of being
        // prepared per query.
        buildPreparedStatements();
    }

    /**
     * Public statements that callers bind and execute themselves, with parameter positions as
     * written in buildPreparedStatements.
     */
    public PreparedStatement subcategoryById, subcategoryByCod, subcategoryByLabel, categoryById, categoryByCod, categoryOfSubcategory, categoryByLabel,
            activeCategories, markSubcategoryDeleted, updateCategory,
            maxProductCod, productById, productByCod, activeProducts, productsByBareCode, updateProduct,
            updateProductInternFlag, insertProduct, barcodesByProduct, insertBarcode, deleteBarcodesByProduct, allBarcodes, updateSubcategoryWithCurrency, updateSubcategoryCurrency, subcategoryIdOfProduct;

    /**
     * Private statements reached only through the methods of this class, which do all of the
     * binding.
     */
    private PreparedStatement activeSubcategories, subcategoriesByCategory, insertCategory, insertSubcategory, updateSubcategory, updateSubcategoryOrder, updateSubcategoryCod, updateCategoryCod,
            productsByCategory, productsBySubcategory, productByBarcode, productByCodSync, productsByLabelLike;


    public PreparedStatement markProductDeleted, subcategoryPriceOfProduct;

    private PreparedStatement attributeValuesOfProduct;
    public PreparedStatement insertProductAttribute;
    private PreparedStatement deleteProductAttributes;
    public PreparedStatement allAttributes;
    public PreparedStatement attributesByLabel;

    public PreparedStatement picturesByProduct;
    public PreparedStatement insertPicture;
    public PreparedStatement deletePicturesByProduct;

    public PreparedStatement setToPrint, toggleToPrint;

    public PreparedStatement parentIdsOfSubcategory;

    private PreparedStatement relatedProducts;
    public PreparedStatement insertRelated;
    public PreparedStatement deleteRelated;

    public PreparedStatement updateCantarOrder;
    public PreparedStatement cantarOrderOfProduct;


    @Override
    public void buildPreparedStatements() {
        cantarOrderOfProduct = connection.prepare("select cantar_order from products where id = ?");
        updateCantarOrder = connection.prepare("update products set cantar_order = ? , last_updated = CURRENT_TIMESTAMP where id = ?");

        relatedProducts = connection.prepare("select * from produse_related where id_parent = ?");
        insertRelated = connection.prepare("insert into produse_related (id_parent, id_child) values (?,?)");
        deleteRelated = connection.prepare("delete from produse_related where id_parent = ? and id_child = ?");


        parentIdsOfSubcategory = connection.prepare("select distinct id_parent from subcategories_ierarchy where id_child = ?");


        insertPicture = connection.prepare("insert into product_picture (id_file, id_product) values ( ?,?)");
        deletePicturesByProduct = connection.prepare("delete from product_picture where id_product = ?");
        picturesByProduct = connection.prepare("select * from product_picture where id_product = ?");


        insertProductAttribute = connection.prepare("insert into mapping_product_attribute (id_product,id_attribute, value) values (?,?, ?)");
        deleteProductAttributes = connection.prepare("delete from mapping_product_attribute where id_product = ?");
        allAttributes = connection.prepare("select product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute");
        attributesByLabel = connection.prepare("select product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute where label = ?");
        // The inner join returns only attributes actually mapped to the product, and coalesce
        // makes a null stored value come back as an empty string, never as null.
        attributeValuesOfProduct = connection.prepare("select coalesce(mapping_product_attribute.value, '') as value, product_attribute.label as label, product_attribute.export_field as export_key, product_attribute.id as id_attribute from product_attribute inner join mapping_product_attribute on product_attribute.id = mapping_product_attribute.id_attribute where id_product = ?");


        // Returns the pret_kg flag of the product's subcategory through a subquery, and no row
        // when the product id does not exist.
        subcategoryPriceOfProduct = connection.prepare("select pret_kg from subcategories where id in ( select id_subcategory from products where id = ? )");

        connection.prepare("delete from products");
        maxProductCod = connection.prepare("select max(cod) from products");

        activeSubcategories = connection.prepare("select * from subcategories where status = 1");
        subcategoryById = connection.prepare("select * from subcategories where id = ?");
        subcategoryByCod = connection.prepare("select * from subcategories where cod = ?");
        subcategoryByLabel = connection.prepare("select * from subcategories where label = ?");

        // The category id is bound to both placeholders, so any real id filters by category, while
        // -1 makes the second test true and returns the active subcategories of every category.
        subcategoriesByCategory = connection.prepare("select * from subcategories where (id_category = ? OR ? = -1) and status = 1");
        // New subcategories always start with status 1; nr_ordine, cod and id_valuta are not
        // written here and are set by their own update statements.
        insertSubcategory = connection.prepare("insert into subcategories ( id_category, label, color, status, cod_departament, id_tva, pret_kg, comision ) values ( ? , ?, ?, 1 , ?, ?, ?, ? )");

        updateSubcategoryOrder = connection.prepare("update subcategories set nr_ordine = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateSubcategoryCod = connection.prepare("update subcategories set cod = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateCategoryCod = connection.prepare("update categories set cod = ? , last_updated = CURRENT_TIMESTAMP where id = ?");

        // Soft delete: the row stays with status 2 and drops out of every query that filters on
        // status = 1.
        markSubcategoryDeleted = connection.prepare("update subcategories set status = 2 , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateSubcategory = connection.prepare("update subcategories set label=?, nr_ordine = ?, id_category = ?, color = ?, cod_departament = ?, id_tva = ?, pret_kg = ?, comision = ? , last_updated = CURRENT_TIMESTAMP where id= ? ");


        categoryById = connection.prepare("select * from categories where id = ?");
        categoryByCod = connection.prepare("select * from categories where cod = ?");

        // Columns are listed and aliased from categories only, because subcategories has columns
        // with the same names (id, label, cod, status, last_updated), and readSectie reads them by
        // name.
        categoryOfSubcategory = connection.prepare("select categories.id as id, categories.label as label, categories.cod as cod, categories.analitic as analitic, categories.analitic_tva as analitic_tva, categories.last_updated, categories.status from categories inner join subcategories on categories.id = subcategories.id_category where subcategories.id = ?");
        categoryByLabel = connection.prepare("select * from categories where label = ?");

        activeCategories = connection.prepare("select * from categories where status = 1");
        insertCategory = connection.prepare("insert into categories (label, analitic, analitic_tva, status) values ( ?, ?, ?, 1 )");
        updateCategory = connection.prepare("update categories set label = ?, analitic = ?, analitic_tva = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        connection.prepare("delete from subcategories");
        connection.prepare("delete from categories");

        productById = connection.prepare("select * from products where id = ?");
        productByCod = connection.prepare("select * from products where products.cod = ? and products.status = 1");
        // Finds an active product through the separate barcode table, so one product can have
        // several barcodes.
        productByBarcode = connection.prepare("select products.* from products inner join products_barcodes on products.id = products_barcodes.id_product where products_barcodes.barcode = ? and products.status = 1");
        productByCodSync = connection.prepare("select * from products where cod_sync = ? and products.status = 1");
        productsByBareCode = connection.prepare("select * from products where cod_bare like ? and products.status = 1");
        // The status is bound twice: a real status matches only that status, while -1 matches all
        // of them. The label is lowercased on the database side, and the caller supplies any LIKE
        // wildcards.
        productsByLabelLike = connection.prepare("select * from products where lower(products.label) like ? and ((products.status = ?) OR ( ? = -1))");
        activeProducts = connection.prepare("select * from products where products.status = 1");

        // Same -1 pattern for uz_intern: 0 or 1 selects on the flag, -1 ignores it; only active
        // products are returned, ordered by label.
        productsBySubcategory = connection.prepare("select * from products where id_subcategory = ? and (uz_intern = ? or ? = -1) and status = 1 order by label");

        insertProduct = connection.prepare("insert into products  (label, short_label, sectie_label, liber1, liber2, id_subcategory, cod, status, uz_intern, export_cantar, cod_sync )  values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
        markProductDeleted = connection.prepare("update products set status = 2 , last_updated = CURRENT_TIMESTAMP where id = ?");


        insertBarcode = connection.prepare("insert into products_barcodes ( id_product, barcode ) values ( ?, ? ) ");
        connection.prepare("delete from products_barcodes where id_product = ? and barcode = ?");
        deleteBarcodesByProduct = connection.prepare("delete from products_barcodes where id_product = ?");
        barcodesByProduct = connection.prepare("select * from products_barcodes where id_product = ?");
        updateProduct = connection.prepare("update products set label = ?, short_label = ?, sectie_label = ?, liber1 = ?, liber2 = ?, id_subcategory = ?, cod = ?, uz_intern = ?, export_cantar = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateProductInternFlag = connection.prepare("update products set uz_intern = ? where id = ?");
        // select * returns the columns of both tables. JDBC returns the first column that carries
        // a given name, so readProduct gets the products columns, which come first, for id, label,
        // cod and status.
        productsByCategory = connection.prepare("select * from products inner join subcategories on products.id_subcategory = subcategories.id where id_category = ? and uz_intern = 0 and products.status = 1 order by products.label");


        // The product id is bound twice, so -1 sets to_print on every product row.
        setToPrint = connection.prepare("update products set to_print = ? where ( id = ? or ? = -1 )");
        // Flips to_print: 1 becomes 0, and any other value, including null, becomes 1.
        toggleToPrint = connection.prepare("update products set to_print = ( case when to_print = 1 then 0 else 1 end ) where ( id = ? or ? = -1 )");

        allBarcodes = connection.prepare("select * from products_barcodes");

        connection.prepare("select products.*,  cpp.pret_ as sell_price_  from products " +
                " inner join default_price_for_products cpp on products.id = cpp.id_product" +
                " inner join produse_finite on produse_finite.id_product = products.id" +
                " inner join stocks on stocks.id = produse_finite.id_stock " +
                "  where products.label = ? and ((products.status = ?) OR ( ? = -1))");

        // Same as updateSubcategory, except that id_valuta is parameter 9 and the row id moves to
        // parameter 10.
        updateSubcategoryWithCurrency = connection.prepare("update subcategories set label=?, nr_ordine = ?, id_category = ?, color = ?, cod_departament = ?, id_tva = ?, pret_kg = ?, comision = ?, id_valuta = ? , last_updated = CURRENT_TIMESTAMP where id = ? ");
        updateSubcategoryCurrency = connection.prepare("update subcategories set id_valuta = ? , last_updated = CURRENT_TIMESTAMP where id = ?");

        subcategoryIdOfProduct = connection.prepare("select id_subcategory from products where id = ?");
    }

    /**
     * Returns the id_child values stored for the given parent, or an empty vector when it has
     * none; the link is one-way, so the children's own lists are not read.
     */
    public final Vector<Integer> getRelatedProductIds(int id) throws SQLException {
        Vector<Integer> result = new Vector<>();

        relatedProducts.setInt(1, id);
        ResultSet rs = relatedProducts.executeQuery();

        while (rs.next()) {
            result.add(rs.getInt("id_child"));
        }

        rs.close();
        return result;

    }

    /**
     * Deletes every attribute mapping of the product, after which insertProductAttribute can add a
     * fresh set.
     */
    public final void clearProductAttributes(int productId) throws SQLException {
        deleteProductAttributes.setInt(1, productId);
        deleteProductAttributes.execute();
    }

    /**
     * Builds an attribute from a row of allAttributes or attributesByLabel, which have no value
     * column, so value is always set to an empty string.
     */
    public static ProductAttributeValue readAttribute(ResultSet rs) throws SQLException {
        ProductAttributeValue attr = new ProductAttributeValue();
        rs.getString("export_key");
        attr.id = rs.getInt("id_attribute");
        attr.label = rs.getString("label");
        attr.value = "";
        return attr;
    }

    @SneakyThrows
    public final Vector<ProductAttributeValue> getProductAttributes(int productId) {
        Vector<ProductAttributeValue> result = new Vector<>();

        attributeValuesOfProduct.setInt(1, productId);
        ResultSet rs = attributeValuesOfProduct.executeQuery();

        while (rs.next()) {
            ProductAttributeValue attr = new ProductAttributeValue();
            rs.getString("export_key");
            attr.id = rs.getInt("id_attribute");
            attr.label = rs.getString("label");
            attr.value = rs.getString("value");

            result.add(attr);
        }

        rs.close();

        return result;
    }


    /**
     * The category is created with status 1 and no cod; setCategoryCod sets that afterwards by id.
     */
    public final void addCategory(String label, String analitic, String anliticVat) throws SQLException {

        insertCategory.setString(1, label);
        insertCategory.setString(2, analitic);
        insertCategory.setString(3, anliticVat);
        insertCategory.executeUpdate();

    }

    /**
     * The cod is bound first and the id second, matching the placeholder order in
     * updateCategoryCod.
     */
    public final void setCategoryCod(int catId, int cod) throws SQLException {

        updateCategoryCod.setInt(1, cod);
        updateCategoryCod.setInt(2, catId);
        updateCategoryCod.execute();

    }


    /**
     * Works on rows from the categories queries and also from categoryOfSubcategory, whose aliased
     * columns carry the same names.
     */
    public static Sectie readSectie(ResultSet rsCateg) throws SQLException {
        Sectie c = new Sectie(rsCateg.getInt("id"),
                rsCateg.getString("label"),
                rsCateg.getInt("cod"),
                rsCateg.getString("analitic"),
                rsCateg.getString("analitic_tva"));
        c.setLastUpdated(rsCateg.getTimestamp("last_updated"));
        c.setStatus(rsCateg.getInt("status"));
        return c;
    }

    /**
     * Returns a raw Vector of Categorie objects. The id is bound to both placeholders, so passing
     * -1 returns the active subcategories of all categories.
     */
    public final Vector getSubcategoriesByCategory(int categorieId) throws SQLException {

        Vector result = new Vector();
        subcategoriesByCategory.setInt(1, categorieId);
        subcategoriesByCategory.setInt(2, categorieId);
        ResultSet rsSubcateg = subcategoriesByCategory.executeQuery();

        while (rsSubcateg.next()) {
            result.add(readCategorie(rsSubcateg));
        }

        rsSubcateg.close();

        return result;
    }

    /**
     * Maps a subcategories row to a Categorie. JDBC getInt returns 0 for SQL NULL, so a
     * subcategory with no id_valuta gets currency id 0.
     */
    public static Categorie readCategorie(ResultSet rsSubcateg) throws SQLException {
        int catId = rsSubcateg.getInt("id");
        int sectionId = rsSubcateg.getInt("id_category");
        int colorInt = rsSubcateg.getInt("color");
        String label = rsSubcateg.getString("label");
        int nrOrdine = rsSubcateg.getInt("nr_ordine");
        int nrCod = rsSubcateg.getInt("cod");
        String codDepartament = rsSubcateg.getString("cod_departament");
        int tvaId = rsSubcateg.getInt("id_tva");
        // The flag is stored as an integer: 1 gives true, and 0, null or any other number gives
        // false.
        boolean pretKg = rsSubcateg.getInt("pret_kg") == 1;
        double comision = rsSubcateg.getDouble("comision");
        int moneyId = rsSubcateg.getInt("id_valuta");

        Categorie c = new Categorie(catId, sectionId, label, nrOrdine, nrCod, codDepartament, tvaId, pretKg, comision, moneyId);
        c.setLastUpdated(rsSubcateg.getTimestamp("last_updated"));

        c.setColor(colorInt);

        c.setStatus(rsSubcateg.getInt("status"));

        return c;
    }

    /**
     * Returns a raw Vector holding every subcategory with status 1, in the order the database
     * returns them.
     */
    public final Vector getActiveSubcategories() throws SQLException {
        Vector result = new Vector();
        ResultSet rsSubcateg = activeSubcategories.executeQuery();

        while (rsSubcateg.next()) {
            result.add(readCategorie(rsSubcateg));
        }

        rsSubcateg.close();

        return result;
    }

    /**
     * getSectie is the parent category id. Order, cod and currency are not written, so they need
     * setSubcategoryOrder, setSubcategoryCod or updateSubcategoryCurrency afterwards.
     */
    public final void addSubcategory(Categorie subCateg) throws SQLException {

        insertSubcategory.setInt(1, subCateg.getSectie());
        insertSubcategory.setString(2, subCateg.getName());
        insertSubcategory.setInt(3, subCateg.getColorAsInt());
        insertSubcategory.setString(4, subCateg.getCodDepartament());
        insertSubcategory.setInt(5, subCateg.getIdTva());
        insertSubcategory.setInt(6, subCateg.isPretKg() ? 1 : 0);
        insertSubcategory.setDouble(7, subCateg.getComision());
        insertSubcategory.execute();
    }


    /**
     * The order value is bound first and the subcategory id second, as the statement expects.
     */
    public final void setSubcategoryOrder(int subcatId, int order) throws SQLException {
        updateSubcategoryOrder.setInt(1, order);
        updateSubcategoryOrder.setInt(2, subcatId);
        updateSubcategoryOrder.execute();
    }

    /**
     * The cod is bound first and the subcategory id second, as the statement expects.
     */
    public final void setSubcategoryCod(int subcatId, int cod) throws SQLException {

        updateSubcategoryCod.setInt(1, cod);
        updateSubcategoryCod.setInt(2, subcatId);
        updateSubcategoryCod.execute();

    }

    /**
     * Overwrites every editable column of the row whose id is subCateg.getId(), but leaves
     * id_valuta alone; updateSubcategoryWithCurrency writes that as well.
     */
    public final void updateSubcategoryDetails(Categorie subCateg) throws SQLException {
        updateSubcategory.setString(1, subCateg.getName());
        updateSubcategory.setInt(2, subCateg.getNrOrdine());
        updateSubcategory.setInt(3, subCateg.getSectie());
        updateSubcategory.setInt(4, subCateg.getColorAsInt());
        updateSubcategory.setString(5, subCateg.getCodDepartament());
        updateSubcategory.setInt(6, subCateg.getIdTva());
        updateSubcategory.setInt(7, subCateg.isPretKg() ? 1 : 0);
        updateSubcategory.setDouble(8, subCateg.getComision());
        updateSubcategory.setInt(9, subCateg.getId());
        updateSubcategory.execute();
    }



    /**
     * Needs a row carrying the full products columns, including cod_sync and sync_uuid, so it
     * works on the select * and products.* queries. Integer flags equal to 1 become true, and any
     * other value becomes false.
     */
    public static Product readProduct(ResultSet rsProduct) throws SQLException {

        Product p = new Product();
        int subcategId  = rsProduct.getInt("id_subcategory");
        int cod = rsProduct.getInt("cod");
        int id = rsProduct.getInt("id");

        p.setCodSync(rsProduct.getString("cod_sync"));

        // The product's subcategory id goes into the Product's category id.
        p.setIdCategorie(subcategId);
        p.setCod(cod);
        p.setId(id);
        p.setUzIntern(rsProduct.getInt("uz_intern") == 1);
        p.setExportCantar(rsProduct.getInt("export_cantar") == 1);
        p.setName(rsProduct.getString("label"));
        p.setNumeCasa(rsProduct.getString("short_label"));
        p.setNumeSectie(rsProduct.getString("sectie_label"));
        p.setLiber1(rsProduct.getString("liber1"));
        p.setLiber2(rsProduct.getString("liber2"));

        p.setStatus(rsProduct.getInt("status"));
        p.setCodUUID(rsProduct.getString("sync_uuid"));
        p.setLastUpdated(rsProduct.getTimestamp("last_updated"));

        return p;
    }


    @SneakyThrows
    public final Vector<Product> getProductsForExport() {
        Vector<Product> result = new Vector<>();
        // In PostgreSQL a pair whose value is null becomes null through ||, and string_agg skips
        // it, so attributes_ is null when no pair has a value.
        ResultSet rsProduct = QueryRunner.executeQuery("select products.*, coalesce(cantar_order, -1)  as cantarorder_ , string_agg(pa.label || '===' || mpa.value, '>><<')  as attributes_ from products" +
                " left outer join mapping_product_attribute mpa on products.id = mpa.id_product" +
                " left outer join product_Attribute pa on mpa.id_attribute = pa.id" +
                " where status = 1 and export_cantar = 1 group by products.id ", connection);

        while (rsProduct.next()) {
            Product p = readProduct(rsProduct);
            // coalesce turns a missing cantar_order into -1.
            p.setCantarOrder(rsProduct.getInt("cantarorder_"));

            // attributes come aggregated as "label===value" pairs separated by ">><<"
            String attrs = rsProduct.getString("attributes_");
            List<ProductAttributeValue> vattrs = p.getProductAttributes();
            // The aggregated string and its two separators go to NumberParser together with the
            // product's own attribute list.
            NumberParser.parseAttributes(attrs, ">><<", "===", vattrs);

            result.add(p);
        }
        rsProduct.close();
        return result;
    }

    /**
     * Returns null when no row matches; unlike the barcode, cod and cod_sync lookups, it does not
     * filter on status.
     */
    public final Product getProductById(int id) throws SQLException {
        Product p = null;
        productById.setInt(1, id);
        ResultSet rsProduct = productById.executeQuery();
        if (rsProduct.next()) {
            p = readProduct(rsProduct);
        }
        rsProduct.close();

        return p;
    }

    /**
     * Returns null when no active product has the barcode; if several match, the first row the
     * database returns is used, since the query has no ordering.
     */
    public final Product getProductByBarcode(String key) throws SQLException {
        Product p = null;
        productByBarcode.setString(1, key);
        ResultSet rsProduct = productByBarcode.executeQuery();
        if (rsProduct.next()) {
            p = readProduct(rsProduct);
        }
        rsProduct.close();

        return p;
    }

    /**
     * Returns null when no active product has this cod_sync; as with barcodes, only the first
     * matching row is read.
     */
    public final Product getProductByCodSync(String cod) throws SQLException {
        Product p = null;
        productByCodSync.setString(1, cod);
        ResultSet rsProduct = productByCodSync.executeQuery();
        if (rsProduct.next()) {
            p = readProduct(rsProduct);
        }
        rsProduct.close();

        return p;
    }

    /**
     * The hint is lowercased to match lower(label), and the caller includes any % wildcards; for
     * example "Apa%" searches for labels starting with "apa". A status of -1 matches every status.
     */
    public final Vector<Product> searchProductsByLabel(String hint, int status) throws SQLException {
        Vector<Product> result = new Vector<>();
        productsByLabelLike.setString(1, hint.toLowerCase());
        productsByLabelLike.setInt(2, status);
        productsByLabelLike.setInt(3, status);

        ResultSet rsProduct = productsByLabelLike.executeQuery();
        while (rsProduct.next()) {
            result.add(readProduct(rsProduct));
        }

        rsProduct.close();
        return result;
    }


    /**
     * Both uz_intern slots get 0, and since 0 is not -1, only active products that are not for
     * internal use are returned, sorted by label.
     */
    public final Vector<Product> getProductsBySubcategory(int subcategoryId) throws SQLException {
        Vector<Product> result = new Vector<>();

        productsBySubcategory.setInt(1, subcategoryId);
        productsBySubcategory.setInt(2, 0);
        productsBySubcategory.setInt(3, 0);
        ResultSet rsProduct = productsBySubcategory.executeQuery();
        while (rsProduct.next()) {
            result.add(readProduct(rsProduct));
        }

        rsProduct.close();
        return result;
    }

    /**
     * Returns a raw Vector of the active, non-internal products in every subcategory of the
     * category, sorted by product label.
     */
    public final Vector getProductsByCategory(int categId) throws SQLException {
        Vector result = new Vector();
        productsByCategory.setInt(1, categId);

        ResultSet rsProduct = productsByCategory.executeQuery();
        while (rsProduct.next()) {
            result.add(readProduct(rsProduct));
        }

        rsProduct.close();

        return result;
    }

}
