/*
 * Rounds a double half-up to the given number of decimals.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounding of amounts. */
public final class MathUtils {

    public static double round(double value, int decimals) {
        // valueOf reads the double's decimal text, so 2.675 gives 2.68.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
