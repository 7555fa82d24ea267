/*
 * Moves the price in an input box one price step down or up, reading the step and the limits from
 * a ware row. Both entry points go through step, which works in BigDecimal so that adding the step
 * leaves no binary residue. It writes back only when the new price lies within the limits.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.NumberParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Steps the price in a box by the ware's price step (the value under stepKey), inside the ware's
 * LIMITDOWN and LIMITUP. The result: 10001 when the box holds no price (the caller fills in a
 * starting price), 10002 when the stepped price would lie outside the limits (the box is left as
 * it is), else 0 (the box holds the stepped price).
 */
public final class PriceStepUtil {

    private PriceStepUtil() {
    }

    public static int stepDown(EditText priceInput, Map<String, String> ware, String stepKey) {
        return step(priceInput, ware, stepKey, -1);
    }

    public static int stepUp(EditText priceInput, Map<String, String> ware, String stepKey) {
        return step(priceInput, ware, stepKey, 1);
    }

    private static int step(EditText priceInput, Map<String, String> ware, String stepKey, int sign) {
        String text = priceInput.getText().toString().trim();
        if (!NumberParser.isNumber(text)) {
            return 10001;
        }
        // A missing or non-numeric step reads as 0, so the price is written back unchanged apart
        // from rounding. Missing limits also read as 0, so any positive stepped price is above
        // LIMITUP and gives 10002.
        BigDecimal step = BigDecimal.valueOf(NumberParser.toDouble(ware.get(stepKey)));
        BigDecimal price = BigDecimal.valueOf(NumberParser.toDouble(text)).add(step.multiply(
                BigDecimal.valueOf(sign)));
        if (price.doubleValue() < NumberParser.toDouble(ware.get("LIMITDOWN"))
                || price.doubleValue() > NumberParser.toDouble(ware.get("LIMITUP"))) {
            return 10002;
        }
        // Rounds to two decimals, half up, e.g. 10.05 stepped up by 0.01 gives 10.06. A price
        // exactly on a limit is still accepted.
        priceInput.setText(price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return 0;
    }
}
