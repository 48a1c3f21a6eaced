/*
 * Singleton whose printDocument creates a spool folder under FilePaths' base path when absent and
 * copies the file there under its own name, replacing any file of that name. It then logs the file
 * and printer key and returns true; I/O errors reach the caller as IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Stands in for the document printer: a printed file is copied into <dataDir>/spool/. */
public class PrinterService {
    private static final PrinterService instance = new PrinterService();

    public static PrinterService getInstance() {
        return instance;
    }

    public boolean printDocument(String file, String printerKey) throws IOException {
        Path spool = Files.createDirectories(Paths.get(FilePaths.getBasePath(), "spool"));
        Path source = Paths.get(file);
        Files.copy(source, spool.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        AppLogger.info(this, "printed " + file + " (" + printerKey + ")");
        return true;
    }
}
