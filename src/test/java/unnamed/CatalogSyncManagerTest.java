/*
 * Tests CatalogSyncManager.exportAliases against a local HTTP server started by DeverTopStandIn,
 * pointed at through a JSON config written into the data directory before any test runs. Each test
 * builds a section, a subcategory with VAT, stock items with units, and products with recipes. It
 * then reads back the remote codes the export stored in external_codes for the pos1 alias. One
 * test checks that the codes are stored and kept on a second export. The other checks that a unit
 * with no standard unit stops the export and leaves an error log.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import devertop.DeverTopStandIn;

class CatalogSyncManagerTest {
    static HttpServer server;
    static String dataDir;
    int section, subcategory;

    @BeforeAll
    static void startStandIn() throws Exception {
        server = DeverTopStandIn.start(0, Files.createTempDirectory("orders"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pos1/";
        dataDir = TestDb.dataDir();
        // The catalog and raw-material push URLs for alias pos1 both point at the local server's
        // port, which was chosen at start (port 0).
        Files.writeString(Path.of(dataDir, "devertop_catalog_sync.json"), "{\"pushProductsUrls\":{\"pos1\":\"" + url + "catalog\"},"
                + "\"pushRawMaterialsUrls\":{\"pos1\":\"" + url + "rawmaterials\"},\"gsonDateFormat\":\"yyyy-MM-dd'T'HH:mm:ss.SSSXXX\"}");
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        int tva = TestDb.insert("insert into tva (label, cota) values ('B', 0.19)");
        section = TestDb.insert("insert into categories (label) values ('Bucatarie')");
        subcategory = TestDb.insert("insert into subcategories (id_category, label, id_tva) values (?, 'Desert', ?)", section, tva);
    }

    int stock(String name, String unit) throws Exception {
        return TestDb.insert("insert into stocks (label, id_unit) values (?, ?)", name, TestDb.insert("insert into units (name) values (?)", unit));
    }

    /** a product whose recipe has the items given as (stock id, product id, quantity) triples */
    int product(String name, Object... items) throws Exception {
        int id = TestDb.insert("insert into products (label, id_subcategory) values (?, ?)", name, subcategory);
        TestDb.exec("insert into default_price_for_products (id_product, pret_) values (?, 15)", id);
        int recipe = TestDb.insert("insert into recipes (id_product) values (?)", id);
        for (int i = 0; i < items.length; i += 3) {
            TestDb.insert("insert into recipe_items (id_recipe, id_stock, id_product, quantity) values (?, ?, ?, ?)", recipe, items[i], items[i + 1], items[i + 2]);
        }
        return id;
    }

    /**
     * Maps "resource_type:local id" to the remote code for alias pos1. The TreeMap keeps the keys
     * sorted for the comparison, and the session is released after reading.
     */
    static Map<String, String> remoteIds() throws Exception {
        Map<String, String> ids = new TreeMap<>();
        ResultSet rs = QueryRunner.select("select resource_type, local_resource, code from external_codes where external_source = 'pos1'");
        while (rs.next()) {
            ids.put(rs.getString(1) + ":" + rs.getInt(2), rs.getString(3));
        }
        DbSessionManager.getInstance().release();
        return ids;
    }

    @Test
    void exportStoresRemoteIdsThatASecondExportKeeps() throws Exception {
        int flour = stock("Faina", "kg"), eggs = stock("Oua", "buc");
        // Clatite uses 0.1 of flour and 2 eggs. Papanasi uses flour and one Clatite, which is the
        // intermediary product.
        int pancakes = product("Clatite", flour, 0, 0.1, eggs, 0, 2.0);
        int papanasi = product("Papanasi", flour, 0, 0.2, 0, pancakes, 1.0); // an intermediary product: second pass

        CatalogSyncManager.getInstance().exportAliases(List.of(pancakes, papanasi), null);

        Map<String, String> ids = remoteIds();
        // One export yields seven codes: CATALOG and CATALOG_TLN for the section, CATEGORY for the
        // subcategory, PRODUCT for each product and RAW_MATERIAL for each stock item.
        assertEquals(List.of("CATALOG:" + section, "CATALOG_TLN:" + section, "CATEGORY:" + subcategory, "PRODUCT:" + pancakes,
                "PRODUCT:" + papanasi, "RAW_MATERIAL:" + flour, "RAW_MATERIAL:" + eggs).stream().sorted().toList(), List.copyOf(ids.keySet()));
        assertFalse(ids.containsValue(null));

        CatalogSyncManager.getInstance().exportAliases(List.of(pancakes, papanasi), null);
        // A second export of the same products leaves every stored code unchanged.
        assertEquals(ids, remoteIds());
    }

    @Test
    void unitWithNoStandardUnitStopsTheExportWithItsLog() throws Exception {
        int parsley = stock("Patrunjel", "legatura");
        int soup = product("Ciorba", parsley, 0, 1.0);

        CatalogSyncManager.getInstance().exportAliases(List.of(soup), null);

        // No product or catalog code is stored when the unit "legatura" has no standard unit.
        assertFalse(remoteIds().keySet().stream().anyMatch(k -> k.startsWith("PRODUCT") || k.startsWith("CATALOG")));
        // The error file can sit at any depth under deverTopCatalogSync, so the tree is walked.
        // The stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(Path.of(dataDir, "deverTopCatalogSync"))) {
            assertTrue(files.filter(f -> f.endsWith("ExportCatalogStage12Recipes_erori.txt"))
                    .anyMatch(f -> assertDoesNotThrow(() -> Files.readString(f)).contains("\"legatura\"")));
        }
    }
}
