package unnamed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import ro.ixsanix.xmllauncher.XmlLauncher;

/** The tests' database: schema "public" of database test, made from schema.sql once per run, emptied before each test. */
public final class TestDb {
    private static boolean created;

    public static void setUp() throws Exception {
        Settings s = Settings.getInstance();
        if (s.dbUrl != null) {
            DbSessionManager.getInstance().release();
        }
        s.dbUrl = "jdbc:postgresql://localhost:5432/" + System.getProperty("testdb", "test");
        s.dbUser = "postgres";
        try (Connection c = DriverManager.getConnection(s.dbUrl, s.dbUser, s.dbPassword); Statement st = c.createStatement()) {
            if (!created) {
                try (InputStream in = TestDb.class.getResourceAsStream("/schema.sql")) {
                    st.execute("drop schema public cascade; create schema public; " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                created = true;
            }
            List<String> tables = new ArrayList<>();
            ResultSet rs = st.executeQuery("select tablename from pg_tables where schemaname = 'public'");
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
            for (String t : tables) {
                st.execute("delete from " + t);
            }
        }
    }

    /** a new empty data directory, made the program's */
    public static String dataDir() throws Exception {
        XmlLauncher.dataDir = Files.createTempDirectory("posdata").toString();
        return XmlLauncher.dataDir;
    }

    /** runs an insert on the test's session and commits it; the generated id */
    public static int insert(String sql, Object... params) throws Exception {
        int id = QueryRunner.insert(sql, params);
        DbSessionManager.getInstance().commit();
        return id;
    }

    public static void exec(String sql, Object... params) throws Exception {
        QueryRunner.update(sql, params);
        DbSessionManager.getInstance().commit();
    }

    /** the first column of the first row, or null */
    public static Object value(String sql, Object... params) throws Exception {
        ResultSet rs = QueryRunner.select(sql, params);
        return rs.next() ? rs.getObject(1) : null;
    }
}
