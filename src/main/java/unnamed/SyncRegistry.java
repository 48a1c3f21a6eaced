package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncImpl;

/**
 * The remote ids (external_codes) of local records on each alias (remote server), through the
 * statements of ProductSyncImpl on this thread's session; the caller commits.
 */
public final class SyncRegistry {
    private static SyncRegistry instance;

    public static synchronized SyncRegistry getInstance() {
        if (instance == null) {
            instance = new SyncRegistry();
        }
        return instance;
    }

    private static ProductSyncImpl dao() {
        return DbSessionManager.getInstance().dao(ProductSyncImpl.class);
    }

    /** the remote id of the local record, or null when it has none yet */
    public String getRemoteUuid(String alias, ProductSyncResourceType type, int localId) {
        return dao().getCodesByResource(List.of(localId), type, alias).get(localId);
    }

    public void saveRemoteUuid(String alias, ProductSyncResourceType type, int localId, String uuid) throws SQLException {
        PreparedStatement ps = dao().upsertCode;
        ps.setInt(1, localId);
        ps.setString(2, type.name());
        ps.setString(3, alias);
        ps.setString(4, uuid);
        ps.setString(5, uuid);
        ps.executeUpdate();
    }

    /** forgets every remote id known for the alias */
    public void clearRemoteIds(String alias) {
        try {
            PreparedStatement ps = dao().deleteBySource;
            ps.setString(1, alias);
            ps.executeUpdate();
        } catch (SQLException e) {
            AppLogger.error(this, e);
        }
    }

    /** remote code -> local id, for the codes that are known */
    public Map<String, Integer> getLocalIds(String alias, ProductSyncResourceType type, List<String> codes) throws SQLException {
        ProductSyncImpl dao = dao();
        dao.findLocalResources.setString(1, type.name());
        dao.findLocalResources.setString(2, alias);
        dao.findLocalResources.setArray(3, dao.connection.sqlConnection.createArrayOf("text", codes.toArray()));
        Map<String, Integer> result = new HashMap<>();
        try (ResultSet rs = dao.findLocalResources.executeQuery()) {
            while (rs.next()) {
                result.put(rs.getString("code"), rs.getInt("local_resource"));
            }
        }
        return result;
    }
}
