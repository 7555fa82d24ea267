/*
 * Turns a failed server answer into either a callback or a toast. The message is the answer's MSG,
 * or a fixed network-error text when there is no answer or no MSG. A given callback takes
 * precedence, and then no toast is shown.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

import java.util.Map;

/**
 * Shows what went wrong with a server call: the server's MSG, or a network error when no answer
 * came back.
 */
public class ResultCallbacks {

    /**
     * Told of a failed call instead of the toast.
     */
    public interface ResultCallback {
        void onError(int code, String errorMessage);
    }

    public void handleError(ResultCallback callback, Context context, Map<String, ?> result,
                            boolean showToast) {
        Object msg = result == null ? null : result.get("MSG");
        String message = msg == null ? "网络错误！" : msg.toString();
        if (callback != null) {
            int code = -1;
            try {
                // Any failure here, including a null result or a missing RETCODE, leaves the code
                // at -1; RETCODE "1001" gives 1001.
                code = Integer.parseInt(String.valueOf(result.get("RETCODE")));
            } catch (Exception e) {
                // no answer, no code
            }
            callback.onError(code, message);
        } else if (showToast) {
            ToastUtil.show(context, message);
        }
    }
}
