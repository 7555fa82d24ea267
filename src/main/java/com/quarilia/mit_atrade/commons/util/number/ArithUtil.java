/*
 * Does arithmetic on doubles through BigDecimal.valueOf, which uses each double's shortest decimal
 * text, so the results match decimal arithmetic.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal sums of doubles, free of binary rounding (0.1 + 0.2 is 0.3).
 */
public final class ArithUtil {

    private ArithUtil() {
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * a / b to 10 decimals.
     */
    public static double div(double a, double b) {
        // Rounds half up at the tenth decimal, e.g. div(1, 3) gives 0.3333333333. A b of 0 makes
        // divide throw ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
