package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;
import java.util.Vector;

/** Parsing and splitting of texts. */
public final class NumberParser {

    public static double parseDouble(String s) {
        return Double.parseDouble(s.trim().replace(',', '.'));
    }

    /** "(a,b,c)" for an SQL in-list: an object is written by its code or id when it has one */
    public static String toSqlList(Collection values) {
        StringJoiner sj = new StringJoiner(",", "(", ")");
        for (Object o : values) {
            sj.add(sqlValue(o));
        }
        return sj.toString();
    }

    private static String sqlValue(Object o) {
        for (String m : new String[]{"getCode", "getId"}) {
            try {
                return String.valueOf(o.getClass().getMethod(m).invoke(o));
            } catch (ReflectiveOperationException e) {
                // no such member: try the next form
            }
        }
        return String.valueOf(o);
    }

    public static void handleError() {
        AppLogger.error(NumberParser.class.getName(), "Fisier de configurare lipsa sau incorect");
    }

    /** the numeric text of a weight such as "0,250 kg" */
    public static String extractNet(String gramaj) {
        return gramaj.replace(',', '.').replaceAll("[^0-9.]", "");
    }

    /** the whole part of the weight; it differs from the net text when the weight has decimals */
    public static String extractGross(String gramaj) {
        String net = extractNet(gramaj);
        return net.contains(".") ? net.substring(0, net.indexOf('.')) : net;
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < 0.000001;
    }

    /** fills out with the "label kvSep value" pairs of an aggregated text joined by pairSep */
    public static void parseAttributes(String aggregated, String pairSep, String kvSep, List<ProductAttributeValue> out) {
        if (aggregated == null) {
            return;
        }
        for (String pair : aggregated.split(java.util.regex.Pattern.quote(pairSep))) {
            int i = pair.indexOf(kvSep);
            if (i < 0) {
                continue;
            }
            ProductAttributeValue v = new ProductAttributeValue();
            v.label = pair.substring(0, i);
            v.value = pair.substring(i + kvSep.length());
            out.add(v);
        }
    }

    /** the non-empty parts of s between separators */
    public static Vector<String> split(String s, char separator) {
        Vector<String> parts = new Vector<>();
        for (String p : s.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        return parts;
    }

    /** s padded on the left with pad up to width; cut keeps only the last width characters of a longer s */
    public static String padLeft(int width, String s, Character pad, boolean cut) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width) {
            sb.insert(0, pad.charValue());
        }
        return cut && sb.length() > width ? sb.substring(sb.length() - width) : sb.toString();
    }

    public static InputStream runProcess(String workDir, String... command) throws IOException {
        return new ProcessBuilder(command).directory(new File(workDir)).redirectErrorStream(true).start().getInputStream();
    }
}
