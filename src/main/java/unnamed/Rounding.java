package unnamed;

/** The POS screens' name for rounding. */
public final class Rounding {

    public static double round(double value, int decimals) {
        return MathUtils.round(value, decimals);
    }
}
