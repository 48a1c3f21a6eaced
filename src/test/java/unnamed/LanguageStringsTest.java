/*
 * Checks that LanguageStrings fills its static texts from the translations of the language with id
 * 1 and looks languages up by id, by key and as a full list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LanguageStringsTest {

    @Test
    void loadsTextsOfLanguageOneAndFindsLanguages() throws Exception {
        TestDb.setUp();
        // Keys are stored as 'RO' and 'en' on purpose, so the lookups with "ro" and "EN" below
        // show that key matching ignores case.
        TestDb.insert("insert into languages (id, key, label) values (1, 'RO', 'Romana'), (2, 'en', 'English')");
        String sql = "insert into translations (key, id_language, value) values (?, ?, ?)";
        TestDb.insert(sql, "utils_cannotContinue", 1, "Nu pot continua");
        TestDb.insert(sql, "utils_cannotContinue", 2, "Cannot continue");
        // Only language 1 gets this key, and printWaiterTitle must still come out as the text of
        // language 1.
        TestDb.insert(sql, "print_nota_waiter_title", 1, "Ospatar");

        LanguageStrings ls = LanguageStrings.getInstance();
        assertEquals("Nu pot continua", LanguageStrings.cannotContinue);
        assertEquals("Ospatar", LanguageStrings.printWaiterTitle);
        assertEquals("en", ls.getById(2).key);
        assertEquals("Romana", ls.getSimpleById(1).label);
        assertEquals(1, ls.getByKey("ro").id);
        assertEquals(2, ls.getByKey("EN").id);
        // A key with no row gives null rather than an exception.
        assertNull(ls.getByKey("de"));
        assertEquals(2, ls.getAllList().size());
    }
}
