/*
 * Maps local resource ids to codes from named external sources in the external_codes table, keyed
 * by local resource, resource type and source. The constructor compiles the statements once on the
 * session. getCodesByResource passes the ids as one SQL array, so a single query answers any
 * number of ids. upsertCode stores or replaces a code.
 */
package ro.ixsanix.nomenclatura.db;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;

import unnamed.DbSessionKey;
import unnamed.StatementBuilder;

public class ProductSyncImpl implements StatementBuilder {
    public DbSessionKey connection;
    private PreparedStatement findCodes;
    public PreparedStatement upsertCode, findLocalResources, deleteBySource;

    public ProductSyncImpl(DbSessionKey connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        findCodes = connection.prepare("select local_resource, code from external_codes where resource_type = ? and local_resource = ANY(?) and external_source = ?");
        // ON CONFLICT needs a unique key on the three listed columns. The code is bound twice, at
        // positions 4 and 5, for the insert and for the update branch.
        upsertCode = connection.prepare("INSERT INTO external_codes (local_resource, resource_type, external_source, code) VALUES (?,?,?,?) ON CONFLICT (local_resource, resource_type, external_source) DO    UPDATE SET code = ?");
        findLocalResources = connection.prepare("select code, local_resource from external_codes where resource_type = ?  and external_source = ? and code = ANY(?) ");
        deleteBySource = connection.prepare("delete from external_codes where external_source = ?");


    }


    @SneakyThrows
    public final Map<Integer, String> getCodesByResource(List<Integer> ids, ProductSyncResourceType type, String source) {
        findCodes.setString(1, type.name());

        Array myArray = connection.sqlConnection.createArrayOf("int", ids.toArray());

        findCodes.setArray(2, myArray);
        findCodes.setString(3, source);

        Map<Integer, String> rez = new HashMap<>();


        ResultSet rs = findCodes.executeQuery();
        while (rs.next()) {
            rez.put(rs.getInt("local_resource"), rs.getString("code"));
        }

        rs.close();
        return rez;
    }
}
