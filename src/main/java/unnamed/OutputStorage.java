/*
 * Copies a generated file into an arhiva folder under FilePaths' base path, creating that folder
 * when it is absent, and stores the copy under fileName.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Keeps a copy of each generated document under <dataDir>/arhiva/. */
public class OutputStorage {
    private static final OutputStorage instance = new OutputStorage();

    public static OutputStorage getInstance() {
        return instance;
    }

    public void store(String baseName, String file, String fileName) throws IOException {
        Path dir = Files.createDirectories(Paths.get(FilePaths.getBasePath(), "arhiva"));
        // Storing the same fileName twice keeps only the latest copy.
        Files.copy(Paths.get(file), dir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
    }
}
