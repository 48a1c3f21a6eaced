/*
 * Checks MessengerStore's prefix matching, for both finding and deleting stored messages, and that
 * encodeParams and decodeParams give back the same map.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MessengerStoreTest {

    @Test
    void findsAndDeletesByPrefixOnly() throws Exception {
        TestDb.setUp();
        MessengerStore store = MessengerStore.getInstance();
        long now = System.currentTimeMillis();
        // "job.10.a" starts with "job.1" but not with "job.1.", so the trailing dot in the prefix
        // keeps it out and two of the four keys match.
        for (String key : new String[]{"job.1.a", "job.1.b", "job.10.a", "job.2.a"}) {
            store.insertMessage(key, "v" + key, now);
        }
        // The inserts are committed on the test session before they are read back and deleted.
        DbSessionManager.getInstance().commit();

        Vector<PairKey> found = store.findMessages("job.1.");
        assertEquals(2, found.size());
        // Found pairs come back ordered by key, so "job.1.a" is first and the value of "job.1.b"
        // second.
        assertEquals("job.1.a", found.get(0).first);
        assertEquals("vjob.1.b", found.get(1).second);

        store.deleteByPrefix("job.1.");
        // Only the two "job.1." rows are gone; the rest are listed sorted by key.
        assertEquals("job.10.a,job.2.a", TestDb.value("select string_agg(key, ',' order by key) from messages"));
    }

    @Test
    void encodeThenDecodeGivesTheMapBack() {
        Map<String, String> params = Map.of("id", "7", "table", "Masa 2");
        assertEquals(params, MessengerStore.decodeParams(MessengerStore.encodeParams(params)));
    }
}
