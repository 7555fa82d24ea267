/*
 * Helpers for the maps that ApiRequest returns and the text views that show their values.
 * isNormal, isSuccess and isFailed split an answer three ways: no answer or no RETCODE, RETCODE
 * "0", and any other RETCODE. The setText helpers show a placeholder or the raw text rather than
 * failing on missing or malformed values.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Reading the server's answers and showing their values, and the state of the network.
 */
public final class NetUtil {

    /**
     * setText's format that shows the value as it is.
     */
    public static final String FORMAT_NONE = "%s";

    /**
     * What setText shows where there is no value.
     */
    public static final String NO_VALUE = "--";

    /**
     * The server's dates and times, and how they are shown.
     */
    public static final String inputDateFormat = "yyyyMMddHHmmss";
    public static final String displayDateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * A counterparty that gives its name, and one that doesn't.
     */
    public static final int namedColor = Color.rgb(0xFF, 0xC1, 0x07);
    public static final int anonymousColor = Color.rgb(0x9E, 0x9E, 0x9E);

    private NetUtil() {
    }

    /**
     * The server said yes: RETCODE is "0".
     */
    public static boolean isSuccess(Map<String, ?> result) {
        // RETCODE is compared as text, so "0" succeeds but "00" or "0.0" does not.
        return isNormal(result) && "0".equals(String.valueOf(result.get("RETCODE")));
    }

    /**
     * An answer came back and was read.
     */
    public static boolean isNormal(Map<String, ?> result) {
        return result != null && result.containsKey("RETCODE");
    }

    /**
     * An answer came back and the server said no.
     */
    public static boolean isFailed(Map<String, ?> result) {
        // This is not the negation of isSuccess: a null map, or one with no RETCODE, is neither
        // successful nor failed.
        return isNormal(result) && !isSuccess(result);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline, and so does a network that exists
        // but is still connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the value in the format, or noValue where there is none.
     */
    public static void setText(TextView view, String format, String value, String noValue) {
        // Null and empty values both show noValue; otherwise the value fills the format, e.g.
        // "%s%%" with "12.5" shows 12.5%.
        view.setText(value == null || value.isEmpty() ? noValue : String.format(format, value));
    }

    /**
     * Shows a server date (inputFormat) as displayFormat; a value that isn't such a date is shown
     * as it is.
     */
    public static void setFormattedDate(TextView view, String inputFormat, String value,
                                        String displayFormat) {
        try {
            // Any parse failure, including a null value, falls back to setting the raw value.
            view.setText(new SimpleDateFormat(displayFormat, Locale.CHINA)
                    .format(new SimpleDateFormat(inputFormat, Locale.CHINA).parse(value)));
        } catch (ParseException | NullPointerException e) {
            view.setText(value);
        }
    }
}
