package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * The program's settings: each public field is read from settings.properties in the data
 * directory under its own name; a missing key keeps the default below.
 */
public final class Settings {
    private static Settings instance;

    public String dbUrl;
    public String dbUser = "postgres";
    public String dbPassword = "";

    public int fontSize = 14;
    public boolean clientEnabled, meniuEnabled, platouEnabled, servireEnabled, incarcareEnabled, notaEnabled, incasatEnabled,
            optiuniEnabled, planEnabled, logoutEnabled, logoutAltEnabled, clientInfoEnabled;
    public boolean recommendationsEnabled, relatedEnabled, showExtras, protocolNeedsAuth;
    public int authCodeLength = 8;
    public int authLevel = 1;
    public String operatorEmail = "";

    public String customerName, customerEmail, companyName, country, phone;
    public int currentPriceList = 1;
    public boolean useInternalCodes;
    /** licensed modules and allowed rights, comma separated */
    public String modules = "";
    public String rights = "";

    /** each character starts / ends a code typed by the card reader */
    public String cardPrefixes = "";
    public String cardTerminators = "";
    public int fidelityLogoutTimeout = 60;
    public String fidelityBackground = "";

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /** reads settings.properties of the data directory into the fields */
    public final void load(String dataDir) throws IOException {
        Properties p = new Properties();
        try (Reader r = new FileReader(new File(dataDir, "settings.properties"))) {
            p.load(r);
        }
        for (Field f : Settings.class.getFields()) {
            String v = p.getProperty(f.getName());
            if (v == null || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            v = v.trim();
            try {
                Class t = f.getType();
                f.set(this, t == int.class ? Integer.valueOf(v) : t == double.class ? Double.valueOf(v) : t == boolean.class ? Boolean.valueOf(v) : v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
