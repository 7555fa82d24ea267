/*
 * Reads and writes string settings in one private SharedPreferences file, and getString returns
 * null for a key never saved. putString uses apply, so the value is in memory at once and reaches
 * disk in the background.
 */
package com.quarilia.mit_atrade.commons.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public final class PrefUtil {

    private static final String NAME = "atrade";

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
