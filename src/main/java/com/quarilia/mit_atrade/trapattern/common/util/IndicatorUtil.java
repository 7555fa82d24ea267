/*
 * Static helper for header indicators. reset makes each given view INVISIBLE rather than GONE,
 * skipping null entries, so the header columns keep their widths.
 */
package com.quarilia.mit_atrade.trapattern.common.util;

import android.view.View;

/**
 * A list header's column indicators.
 */
public final class IndicatorUtil {

    /**
     * Static use only; no instances.
     */
    private IndicatorUtil() {
    }

    /**
     * Hides every indicator, keeping its room in the header.
     */
    public static void reset(View[] indicators) {
        for (View indicator : indicators) {
            if (indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
