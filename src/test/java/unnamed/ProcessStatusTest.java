/*
 * Checks that ProcessStatus.buildJson gives JSON holding the process id it was passed and a start
 * time that DateFormats.DATE_TIME can parse.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class ProcessStatusTest {

    @Test
    void jsonHoldsProcessIdAndStartTime() throws Exception {
        JsonObject json = JsonParser.parseString(ProcessStatus.buildJson(42)).getAsJsonObject();
        assertEquals(42, json.get("processId").getAsInt());
        assertNotNull(DateFormats.DATE_TIME.parse(json.get("startedAt").getAsString()));
    }
}
