/*
 * Creates, updates and lists rows of product_groups through QueryRunner, using one instance built
 * eagerly. Each SQLException is rethrown as IllegalStateException, so callers see the failure
 * without a checked exception.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** Stores the product groups (table product_groups). */
final class GroupService {
    private static final GroupService instance = new GroupService();

    static GroupService getInstance() {
        return instance;
    }

    /** gives the new group's id */
    int create(String name, int count) {
        try {
            int id = QueryRunner.insert("insert into product_groups(name, count) values (?, ?)", name, count);
            // Commits right after the insert, so the new group is stored before its id is
            // returned; save does the same after its update.
            DbSessionManager.getInstance().commit();
            return id;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    void save(ProductGroup group) {
        try {
            QueryRunner.update("update product_groups set name = ?, count = ? where id = ?", group.name, group.count, group.id);
            DbSessionManager.getInstance().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    Vector<ProductGroup> getAll() {
        Vector<ProductGroup> groups = new Vector<>();
        try {
            // Listing only reads, so it commits nothing; groups come sorted by name.
            ResultSet rs = QueryRunner.select("select id, name, count from product_groups order by name");
            while (rs.next()) {
                groups.add(new ProductGroup(rs.getInt(1), rs.getString(2), rs.getInt(3)));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return groups;
    }
}
