package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/** The licensed modules and the rights allowed on this station (from the settings). */
public final class Permissions {
    private static final Permissions instance = new Permissions();

    public static Permissions getInstance() {
        return instance;
    }

    public static boolean hasModule(String module) {
        return Arrays.asList(Settings.getInstance().modules.split(",")).contains(module);
    }

    public final boolean has(String module) {
        return hasModule(module);
    }

    public final boolean isAllowed(String right) {
        return Arrays.asList(Settings.getInstance().rights.split(",")).contains(right);
    }

    /** the licensed seats of a product; one when none is recorded */
    public static int querySeatCount(String product) throws SQLException {
        ResultSet rs = QueryRunner.select("select seats from licente where product = ?", product);
        return rs.next() ? rs.getInt(1) : 1;
    }
}
