/*
 * Formats numbers with Locale.ROOT so the decimal separator is always a dot, fills MessageFormat
 * patterns, writes JSON with Gson and gives default column widths.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

/** Text forms of numbers, messages and JSON. */
public final class Formatting {
    /** the product name the licence seats are counted for */
    public static String productName = "restaurant";

    public static String formatQuantity(double value) {
        // Three decimals, so 2.5 gives "2.500"; amounts use two, so 1234.5 gives "1234.50".
        return String.format(Locale.ROOT, "%.3f", value);
    }

    public static String formatAmount(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String formatMoney(double value) {
        return formatAmount(value);
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    public static String formatMessage(String pattern, String[] args) {
        // The cast passes args as the varargs array itself, so {0} gets the first string and not
        // the whole array.
        return format(pattern, (Object[]) args);
    }

    public static String toJson(Object value, String gsonDateFormat) {
        return new GsonBuilder().setDateFormat(gsonDateFormat).create().toJson(value);
    }

    /** the widths of n table columns */
    public static int[] columnSizes(int n) {
        int[] sizes = new int[n];
        Arrays.fill(sizes, 150);
        return sizes;
    }
}
