/*
 * Exercises CategoriesImpl and ProductService against the test database: sections, subcategories,
 * and product lookups by id, barcode, sync code, label and category, as well as the scale export,
 * attributes, related ids and listener notifications. setUp builds one section with two
 * subcategories and commits them before each test, and the tests read their ids back by label. The
 * save helper is the only way products are created here, and it goes through
 * ProductService.saveProduct, so every product also has a sync code of "S" followed by its code.
 */
package ro.ixsanix.nomenclatura.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;

import unnamed.DbSessionManager;
import unnamed.ProductAttributeValue;
import unnamed.ProductDetails;
import unnamed.ProductService;
import unnamed.TestDb;

class CategoriesImplTest {
    private CategoriesImpl dao;
    private int section, sub1, sub2;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        // Every test works on the DAO the session manager hands out, so writes made through it
        // need the manager's commit before other queries see them.
        dao = DbSessionManager.getInstance().dao(CategoriesImpl.class);
        dao.addCategory("Bucatarie", "371", "4427");
        // The section id is looked up by label because addCategory does not return it.
        section = (Integer) TestDb.value("select id from categories where label = 'Bucatarie'");
        dao.setCategoryCod(section, 7);
        dao.addSubcategory(new Categorie(0, section, "Ciorbe", 0, 0, "D1", 1, false, 0.5, 0));
        dao.addSubcategory(new Categorie(0, section, "Salate", 0, 0, "D2", 1, true, 0, 0));
        // The commit comes before the id lookups so TestDb sees the two subcategories.
        DbSessionManager.getInstance().commit();
        sub1 = (Integer) TestDb.value("select id from subcategories where label = 'Ciorbe'");
        sub2 = (Integer) TestDb.value("select id from subcategories where label = 'Salate'");
    }

    /**
     * Builds a product and its details, saves them through ProductService, and returns the
     * product, whose id is then set. A null barcode or attribute leaves that part of the details
     * empty.
     */
    private Product save(String name, int cod, int sub, boolean scale, String barcode, String attribute, String value) throws Exception {
        Product p = new Product();
        p.setName(name);
        p.setCod(cod);
        p.setIdCategorie(sub);
        p.setExportCantar(scale);
        p.setCodSync("S" + cod);
        ProductDetails d = new ProductDetails();
        if (barcode != null) {
            d.barcodes.add(barcode);
        }
        if (attribute != null) {
            ProductAttributeValue v = new ProductAttributeValue();
            // Each call inserts a new product_attribute row whose label and export field are both
            // the given name, so two saves with "gramaj" make two attribute rows.
            v.id = TestDb.insert("insert into product_attribute (label, export_field) values (?, ?)", attribute, attribute);
            v.value = value;
            d.attributes.add(v);
        }
        ProductService.getInstance().saveProduct(p, d, null);
        return p;
    }

    @Test
    void sectionsAndSubcategories() throws Exception {
        dao.setSubcategoryOrder(sub2, 1);
        dao.setSubcategoryCod(sub2, 22);
        dao.updateSubcategoryDetails(new Categorie(sub1, section, "Supe", 3, 0, "D9", 2, true, 1.5, 0));
        DbSessionManager.getInstance().commit();

        Vector subs = dao.getSubcategoriesByCategory(section);
        assertEquals(2, subs.size());
        // With -1, both subcategories that exist are returned, and for an id with no section none
        // are returned.
        assertEquals(2, dao.getSubcategoriesByCategory(-1).size());
        assertEquals(0, dao.getSubcategoriesByCategory(section + 1).size());
        // The renamed subcategory is read back through ProductService, checking that the update
        // kept the section and stored order number 3.
        Categorie supe = ProductService.getInstance().getCategory(sub1);
        assertEquals("Supe", supe.getName());
        assertEquals(3, supe.getNrOrdine());
        assertTrue(supe.isPretKg());
        assertEquals(section, supe.getSectie());
        assertEquals(2, dao.getActiveSubcategories().size());
        assertEquals("Bucatarie", ProductService.getInstance().getSection(section).getName());
        assertEquals("Bucatarie", ProductService.getInstance().getSectii().get(0).getName());
        assertEquals(22, TestDb.value("select cod from subcategories where id = ?", sub2));
    }

    @Test
    void productsByCodeBarcodeLabelAndSubcategory() throws Exception {
        Product ciorba = save("Ciorba de burta", 101, sub1, false, "5941234", null, null);
        Product salata = save("Salata verde", 102, sub2, false, null, null, null);
        Product veche = save("Ciorba veche", 103, sub1, false, "5949999", null, null);
        // The product is marked deleted through the DAO's prepared statement directly, then
        // committed, so the lookups below see it as deleted.
        dao.markProductDeleted.setInt(1, veche.getId());
        dao.markProductDeleted.execute();
        DbSessionManager.getInstance().commit();

        assertEquals(ciorba, dao.getProductById(ciorba.getId()));
        assertEquals(ciorba, dao.getProductByBarcode("5941234"));
        assertNull(dao.getProductByBarcode("5949999"), "a deleted product is left out");
        assertEquals(salata, dao.getProductByCodSync("S102"));
        // The lowercase pattern matches both "Ciorba" products. The second argument 1 yields one
        // of them and -1 yields both.
        assertEquals(1, dao.searchProductsByLabel("ciorba%", 1).size());
        assertEquals(2, dao.searchProductsByLabel("ciorba%", -1).size());
        // sub1 holds ciorba and the deleted veche, so the count of 1 shows deleted products are
        // left out. The same applies to the category count of 2.
        assertEquals(1, dao.getProductsBySubcategory(sub1).size());
        assertEquals(2, dao.getProductsByCategory(section).size());
        assertEquals(ciorba, ProductService.getInstance().getProductByCode("5941234"));
        // getProductByCode finds the product both by its barcode and by its numeric code.
        assertEquals(ciorba, ProductService.getInstance().getProductByCode("101"));
        // A deleted product can still be loaded by id, and it carries a last-updated time.
        assertNotNull(ProductService.getInstance().getProduct(veche.getId()).getLastUpdated());
    }

    @Test
    void scaleExportAttributesAndRelated() throws Exception {
        Product branza = save("Branza", 201, sub2, true, null, "gramaj", "250");
        save("Paine", 202, sub2, false, null, "gramaj", "100");
        // Child id 99 is not a saved product, and it is still returned as a related id.
        TestDb.exec("insert into produse_related (id_parent, id_child) values (?, ?)", branza.getId(), 99);

        Vector<Product> export = dao.getProductsForExport();
        // Only the product saved with the scale flag set is exported, together with its attribute
        // label and value.
        assertEquals(1, export.size());
        ProductAttributeValue v = export.get(0).getProductAttributes().get(0);
        assertEquals("gramaj", v.label);
        assertEquals("250", v.value);
        assertEquals("250", ProductService.getInstance().getAttributes(branza.getId()).get("gramaj"));
        assertEquals(99, dao.getRelatedProductIds(branza.getId()).get(0));

        dao.clearProductAttributes(branza.getId());
        assertTrue(dao.getProductAttributes(branza.getId()).isEmpty());
    }

    @Test
    void savedProductIsToldToListenersAndUpdated() throws Exception {
        Vector<Object> told = new Vector<>();
        // Collects every object the service announces. The two saves below, the first and the
        // update, give two entries.
        ProductService.getInstance().addObjectListener(told::add, 1);
        Product p = save("Ceai", 301, sub1, false, null, null, null);
        p.setUzIntern(true);
        ProductService.getInstance().saveProduct(p, ProductService.getInstance().getProductDetails(p.getId()), null);
        assertEquals(2, told.size());
        assertTrue(ProductService.getInstance().getProduct(p.getId()).isUzIntern());
    }
}
