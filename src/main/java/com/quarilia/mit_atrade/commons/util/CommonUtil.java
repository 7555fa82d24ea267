/*
 * Picks the colour for a price by comparing it with a base price as numbers. Text that is not a
 * number on either side gives the grey level colour.
 */
package com.quarilia.mit_atrade.commons.util;

import android.graphics.Color;

import com.quarilia.mit_atrade.commons.util.number.NumberParser;

/**
 * The colours of prices: above yesterday's close, below it, and level with it (or unknown).
 */
public final class CommonUtil {

    public static final int riseColor = Color.rgb(0xE5, 0x39, 0x35);
    public static final int fallColor = Color.rgb(0x2E, 0x9D, 0x4A);
    public static final int flatColor = Color.GRAY;

    private CommonUtil() {
    }

    /**
     * The colour of a price against the base price it is compared with.
     */
    public static int getPriceColor(String price, String basePrice) {
        if (!NumberParser.isNumber(price) || !NumberParser.isNumber(basePrice)) {
            return flatColor;
        }
        // Double.compare gives the sign. For example, price 10.5 against base 10.2 is positive and
        // gives riseColor, while 10 and 10.00 are equal and give flatColor.
        int diff = Double.compare(NumberParser.toDouble(price), NumberParser.toDouble(basePrice));
        return diff > 0 ? riseColor : diff < 0 ? fallColor : flatColor;
    }
}
