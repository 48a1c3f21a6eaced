/*
 * Covers the licensing helpers: a made-up key fails validation, LicenseDataProvider reports names
 * from Settings, the first entry of the list it was given and a seat count from the licente table,
 * and the file filter accepts one exact file name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LicenseTest {

    @Test
    void madeUpKeyIsRefused() {
        assertFalse(LicenseVerifier.isLicenseValid("3f786850e387550fdab836ed7e6dc881de23001b"));
    }

    @Test
    void dataProviderGivesSettingsAndSeats() throws Exception {
        TestDb.setUp();
        Settings s = Settings.getInstance();
        s.customerName = "Ion Pop";
        s.companyName = "Clinica SRL";
        LicenseDataProvider data = new LicenseDataProvider(Permissions.getInstance(), new Vector<>(java.util.List.of("POS")));
        assertEquals("Ion Pop", data.getCustomerName());
        assertEquals("Clinica SRL", data.getCompanyName());
        assertEquals("POS", data.getFirstListEntry());

        // The seat row is stored under Formatting.productName, the product the provider reads the
        // count for.
        TestDb.exec("insert into licente (product, seats) values (?, 5)", Formatting.productName);
        assertEquals(5, data.getSeatCount());
        // a failed statement leaves the session unusable: the query throws and one seat is given
        assertThrows(SQLException.class, () -> QueryRunner.select("select * from no_such_table"));
        // The fallback of one seat applies when the seat query cannot run on the broken session.
        assertEquals(1, data.getSeatCount());
        // Releases the session the failed statement left unusable.
        DbSessionManager.getInstance().release();
    }

    @Test
    void fileFilterAcceptsOnlyAutoloadLicense() {
        LicenseFileFilter filter = new LicenseFileFilter();
        // The directory argument is null, so acceptance rests on the name alone; "license.json" is
        // refused though it differs only in prefix and case.
        assertTrue(filter.accept(null, "AutoLoad_License.json"));
        assertFalse(filter.accept(null, "license.json"));
    }
}
