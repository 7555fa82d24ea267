package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

/**
 * Reading the server's answers, and the state of the network.
 */
public final class NetUtil {

    private NetUtil() {
    }

    /**
     * The server said yes: RETCODE is "0".
     */
    public static boolean isSuccess(Map<String, ?> result) {
        return result != null && "0".equals(String.valueOf(result.get("RETCODE")));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
