/*
 * Tells whether a text parses as a number through NumberParser, answering false for null or
 * unparsable text instead of throwing.
 */
package unnamed;

/** Checks of number texts. */
public final class Numbers {

    public static boolean isNumeric(String s) {
        try {
            NumberParser.parseDouble(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
