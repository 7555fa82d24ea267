/*
 * The base activity that shared screens extend. It holds an error handler for failed server calls
 * and thin helpers that show toasts and close the soft keyboard.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.commons.util.ResultCallbacks;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * What every screen shares: showing a failed call, and toasts.
 */
public class AtyBase extends Activity {

    protected final ResultCallbacks errorHandler = new ResultCallbacks();

    public void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public void showError(Activity activity, String message) {
        ToastUtil.show(activity, message);
    }

    public void hideSoftKeyboard() {
        // The keyboard is closed through the focused view's window token, so nothing is done when
        // no view has focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
