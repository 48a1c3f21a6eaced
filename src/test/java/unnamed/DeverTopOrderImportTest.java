/*
 * Tests DeverTopOrderImport by writing order JSON files into a folder that a DeverTopStandIn HTTP
 * server serves for alias pos1. The import polls that server every second, and the tests wait
 * until the polled orders show up in the database. Products are matched to orders through
 * external_codes, and payment types by label. Orders with an unknown product or payment type are
 * not imported and stay on the server's list. Imported ones are taken off it, and an order sent
 * again with the same UUID replaces its earlier copy.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import devertop.DeverTopStandIn;

class DeverTopOrderImportTest {
    static HttpServer server;
    static Path orders;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        orders = Files.createDirectories(Files.createTempDirectory("orders").resolve("pos1"));
        server = DeverTopStandIn.start(0, orders.getParent());
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pos1/";
        // The config maps alias pos1 to location "Livrari", its orders and feedback URLs and a
        // one-second poll. It must be written before the import instance is first created.
        Files.writeString(Path.of(TestDb.dataDir(), "devertop_orders_import.json"), "{\"locationsPerAlias\":{\"pos1\":\"Livrari\"},"
                + "\"ordersUrls\":{\"pos1\":\"" + url + "orders\"},\"pushFeedbackUrls\":{\"pos1\":\"" + url + "feedback/#{orderid}\"},"
                + "\"pollIntervalSeconds\":1,\"fallbackUserEmail\":\"livrari@pos.ro\"}");
        TestDb.setUp();
        // The database is set up before the import starts, since its thread begins polling at
        // once.
        DeverTopOrderImport.getInstance(); // as the start does: the import thread polls the stand-in
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        TestDb.insert("insert into users (name, email) values ('Livrari', 'livrari@pos.ro')");
        int tva = TestDb.insert("insert into tva (label, cota) values ('B', 0.19)");
        // Each product's label is also its external code for pos1, so "PIZZA" and "COLA" in the
        // order files resolve to these products.
        int sub = TestDb.insert("insert into subcategories (id_category, label, id_tva) values (0, 'Livrari', ?)", tva);
        for (String code : new String[] {"PIZZA", "COLA"}) {
            int id = TestDb.insert("insert into products (label, id_subcategory) values (?, ?)", code, sub);
            TestDb.exec("insert into external_codes (local_resource, resource_type, external_source, code) values (?, 'PRODUCT', 'pos1', ?)", id, code);
        }
        TestDb.insert("insert into payment_types (label) values ('Card')");
        TestDb.insert("insert into payment_types (label) values ('Numerar')");
    }

    /**
     * Locale.US keeps the decimal point in the JSON numbers. %2$s reuses the code as the item
     * name, and the payment equals qty x 10.
     */
    static void order(String file, String uuid, String code, double qty, String payment) throws Exception {
        Files.writeString(orders.resolve(file), String.format(Locale.US, "{\"orderUUID\":\"%s\",\"dateadded\":\"2024-05-01T12:30:00+03:00\","
                + "\"items\":[{\"product_code\":\"%s\",\"name\":\"%2$s\",\"price\":10.0,\"original_price\":12.0,\"quantity\":%s}],"
                + "\"payments\":[{\"paymentType\":\"%s\",\"value\":%s}]}", uuid, code, qty, payment, qty * 10));
    }

    /**
     * Polls up to 100 times, 200 ms apart (about 20 seconds), then returns the latest value so a
     * failing assertEquals shows what was actually found.
     */
    static Object waitFor(Object expected, String sql) throws Exception {
        for (int i = 0; i < 100 && !expected.equals(TestDb.value(sql)); i++) {
            Thread.sleep(200);
        }
        return TestDb.value(sql);
    }

    static final String LINES = "from order_lines l join orders o on o.id = l.id_order where o.external_id = ";

    @Test
    void ordersWithKnownCodesBecomeClosedOrdersAndAreTaken() throws Exception {
        order("1.json", "C1", "UNKNOWN", 1, "Card");
        order("1p.json", "P1", "PIZZA", 1, "Crypto");
        order("2.json", "A1", "PIZZA", 2, "Card");
        order("3.json", "B1", "COLA", 1, "Numerar");

        // Of the four orders, only A1 and B1 have both a known product and a known payment type,
        // so two orders reach status 6.
        assertEquals(2L, waitFor(2L, "select count(*) from orders where status = 6"));
        // For A1: quantity 2, price 10, original price 12, and a discount of 12 - 10 = 2.
        assertEquals("2/10/12/2", TestDb.value("select quantity || '/' || price || '/' || original_price || '/' || discount " + LINES + "'deverTOP-pos1-A1'"));
        // payment types found by name with no remapping configured
        assertEquals("Card=20,Numerar=10", TestDb.value("select string_agg(t.label || '=' || p.amount, ',' order by t.label) from order_payments p"
                + " join payment_types t on t.id = p.id_payment_type join orders o on o.id = p.id_order where o.status = 6"));
        // 12:30 at +03:00 is 09:30 UTC, so the order's time zone is kept when it is stored.
        assertEquals(Timestamp.from(Instant.parse("2024-05-01T09:30:00Z")), TestDb.value("select closed_at from orders where external_id = 'deverTOP-pos1-B1'"));
        // the orders with an unknown product or payment type are left out, and the stand-in still serves only them
        assertEquals(0L, TestDb.value("select count(*) from orders where external_id in ('deverTOP-pos1-C1', 'deverTOP-pos1-P1')"));
        String served = HttpUtils.get(url + "orders");
        assertTrue(served.contains("C1") && served.contains("P1") && !served.contains("A1") && !served.contains("B1"), served);
        // The orders folder is shared by the whole class, so the two rejected files are removed to
        // keep them away from the next test.
        Files.delete(orders.resolve("1.json"));
        Files.delete(orders.resolve("1p.json"));
    }

    @Test
    void sameOrderAgainReplacesTheEarlierCopy() throws Exception {
        order("4.json", "R1", "PIZZA", 1, "Card");
        // Sending R1 again with quantity 3 replaces the first copy: the sum becomes 3, not 4, and
        // only one order row remains.
        assertEquals(1.0, waitFor(1.0, "select sum(quantity) " + LINES + "'deverTOP-pos1-R1' and o.status = 6"));
        order("5.json", "R1", "PIZZA", 3, "Card");
        assertEquals(3.0, waitFor(3.0, "select sum(quantity) " + LINES + "'deverTOP-pos1-R1' and o.status = 6"));
        assertEquals(1L, TestDb.value("select count(*) from orders where external_id = 'deverTOP-pos1-R1'"));
    }
}
