package ro.ixsanix.docgen;

import java.util.HashMap;
import java.util.Map;

/** The named values of one data source; a template names them as ${source.field}. */
public class DocGenDataSource {
    protected final Map<String, Object> fields = new HashMap<>();

    public Object get(String field) {
        return fields.get(field);
    }
}
