/*
 * Reads numbers that arrive as text, allowing surrounding blanks and comma thousands separators.
 * It formats them with BigDecimal, rounding half up. Each public method checks isNumber first and
 * falls back to 0, "0" or "--" for null or non-numeric text.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reading and showing the numbers that come as text.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        try {
            // Accepts anything Double.parseDouble accepts once blanks and commas are removed, e.g.
            // " 1,234.5 " counts as a number.
            Double.parseDouble(text.trim().replace(",", ""));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDigits(String text) {
        // One or more digits and nothing else: no sign, point or blanks. "" and null give false.
        return text != null && text.matches("\\d+");
    }

    /**
     * The number, or 0 where the text is none.
     */
    public static double toDouble(String text) {
        return isNumber(text) ? Double.parseDouble(text.trim().replace(",", "")) : 0;
    }

    /**
     * The number with the given decimals, or "--" where the text is none.
     */
    public static String format(String text, int decimals) {
        return isNumber(text) ? round(text, decimals) : "--";
    }

    /**
     * The number with at most the given decimals (no trailing zeros: 2.00 is "2", 0 is "0"), or "0"
     * where the text is none.
     */
    public static String formatDecimal(String text, int decimals) {
        // For example, formatDecimal("2.50", 4) rounds to 2.5000 and then strips it to 2.5.
        return isNumber(text) ? new BigDecimal(round(text, decimals)).stripTrailingZeros().toPlainString()
                : "0";
    }

    /**
     * The number as a percentage with two decimals, or "--".
     */
    public static String formatPercent(String text) {
        // The text is taken as already a percentage: "12.345" gives 12.35%, with no multiplying by
        // 100.
        return isNumber(text) ? round(text, 2) + "%" : "--";
    }

    private static String round(String text, int decimals) {
        return new BigDecimal(text.trim().replace(",", "")).setScale(decimals, RoundingMode.HALF_UP)
                .toPlainString();
    }
}
