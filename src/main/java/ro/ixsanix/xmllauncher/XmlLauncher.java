/*
 * Starts the program with the data directory from the first argument, or "data" when there is
 * none. It loads the settings from that directory, creates the entity cache and opens the touch
 * main window. The order import starts only when its JSON file is in that directory.
 */
package ro.ixsanix.xmllauncher;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.gui.touch6.TouchMain6;

import unnamed.DeverTopOrderImport;
import unnamed.EntityCache;
import unnamed.Settings;

/** The program's start: java ... XmlLauncher <data directory> */
public final class XmlLauncher {
    /** the data directory: settings, configurations, templates, logs */
    public static String dataDir = "data";

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            dataDir = args[0];
        }
        Settings.getInstance().load(dataDir);
        EntityCache.getInstance();
        // The window is built later on the Swing event thread, so main goes straight on to the
        // import check without waiting for it.
        SwingUtilities.invokeLater(() -> new TouchMain6().setVisible(true));
        if (new File(dataDir, "devertop_orders_import.json").exists()) {
            DeverTopOrderImport.getInstance();
        }
    }
}
