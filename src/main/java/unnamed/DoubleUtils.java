package unnamed;

/** Checks of double values. */
public final class DoubleUtils {

    /** a value was given: neither 0 nor NaN */
    public static boolean isSpecified(double value) {
        return value != 0 && !Double.isNaN(value);
    }
}
