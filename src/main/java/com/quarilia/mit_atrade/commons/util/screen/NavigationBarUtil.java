/*
 * Looks up the navigation bar through the framework's own resources by name. When a resource is
 * absent the lookup gives id 0, and the methods then answer false and 0 rather than throwing.
 */
package com.quarilia.mit_atrade.commons.util.screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system's on-screen navigation bar: whether there is one, and its height.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
