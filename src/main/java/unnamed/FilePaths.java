/*
 * Both path getters return XmlLauncher.dataDir; the rest are small helpers for file names and for
 * writing text.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import ro.ixsanix.xmllauncher.XmlLauncher;

/** Paths of the data directory and file names. */
public final class FilePaths {

    /** the base directory: conf/templates lies under it */
    public static String getBasePath() {
        return XmlLauncher.dataDir;
    }

    public static String getDataDirectory() {
        return XmlLauncher.dataDir;
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String removeExtension(String name) {
        // dot > 0 keeps names that start with a dot whole: "report.tar.gz" gives "report.tar", and
        // ".profile" stays as is.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void writeFile(String path, String content) throws IOException {
        // Replaces any existing content, written as UTF-8.
        Files.writeString(Path.of(path), content);
    }
}
