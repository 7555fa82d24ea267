/*
 * Thin wrappers over android.util.Log. makeTag takes a class's simple name, e.g.
 * makeTag(BackGoService.class) gives "BackGoService".
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static String makeTag(Class<?> type) {
        return type.getSimpleName();
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
