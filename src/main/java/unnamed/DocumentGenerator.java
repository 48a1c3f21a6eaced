package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.ixsanix.docgen.DocGenDataSource;

/** Fills a plain text template's ${source.field} fields from the data sources into a new file under <dataDir>/documente/. */
public class DocumentGenerator {
    private static final DocumentGenerator instance = new DocumentGenerator();
    private static final Pattern FIELD = Pattern.compile("\\$\\{(\\w+)\\.(\\w+)\\}");

    public static DocumentGenerator getInstance() {
        return instance;
    }

    /** the path of the generated document */
    public String generate(String templateFullPath, String templateName, DocumentContext context, int userId, DocumentModel model,
            Map data, Map extra, boolean open, String prefix, Object parent, Object listener) throws IOException {
        String text = Files.readString(Paths.get(templateFullPath));
        Matcher m = FIELD.matcher(text);
        String filled = m.replaceAll(r -> {
            DocGenDataSource source = (DocGenDataSource) data.get(r.group(1));
            Object value = source == null ? null : source.get(r.group(2));
            return Matcher.quoteReplacement(value == null ? "" : value.toString());
        });
        Path dir = Files.createDirectories(Paths.get(FilePaths.getBasePath(), "documente"));
        // a unique name: documents made in the same second keep apart
        Path out = Files.createTempFile(dir, DateFormats.DIRECTORY_DATE.format(new Date()) + "_", "_" + templateName);
        Files.writeString(out, filled);
        return out.toString();
    }
}
