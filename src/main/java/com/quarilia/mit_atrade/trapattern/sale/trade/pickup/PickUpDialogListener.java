/*
 * Closes a confirm dialog and finishes the activity it was given, returning to the screen beneath.
 * Any Activity can use it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The saved message's 确定: closes the dialog and the screen.
 */
final class PickUpDialogListener implements DialogInterface.OnClickListener {

    final Activity activity;

    PickUpDialogListener(final Activity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
