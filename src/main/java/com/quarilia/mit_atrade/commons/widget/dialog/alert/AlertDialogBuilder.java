/*
 * Adds setContentView to the platform AlertDialog.Builder. It only calls setView, but it returns
 * this class, so the call can be chained.
 */
package com.quarilia.mit_atrade.commons.widget.dialog.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * An alert dialog around a content view of the caller's.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setContentView(View view) {
        setView(view);
        return this;
    }
}
