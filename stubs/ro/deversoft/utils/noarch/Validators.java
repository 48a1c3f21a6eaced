// Stand-in for the maker's validation library (not served by any registry): only the members
// the program calls, written from their callers.
package ro.deversoft.utils.noarch;

public final class Validators {

    /** a text with something other than blanks */
    public static boolean correctString(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** a text that reads as a number ("," or "." as decimal mark) */
    public static boolean correctDouble(String s) {
        if (!correctString(s)) {
            return false;
        }
        try {
            Double.parseDouble(s.trim().replace(',', '.'));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
