/*
 * Small view helpers: enabling every view in a list, and checking that a text view holds more than
 * whitespace.
 */
package com.quarilia.mit_atrade.commons.util.view;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static void enableViews(List<View> views) {
        for (View view : views) {
            view.setEnabled(true);
        }
    }

    /**
     * The view shows more than blanks.
     */
    public static boolean hasText(TextView view) {
        return view.getText().toString().trim().length() > 0;
    }
}
