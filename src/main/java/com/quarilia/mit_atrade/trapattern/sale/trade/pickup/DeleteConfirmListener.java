/*
 * Positive button of the delete-person dialog for one pickId. It closes the dialog, shows the
 * loading dialog and asks the activity to run its DELETE option for that id.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

/**
 * 确定删除: closes the dialog and deletes the person.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SaleAtyPickUpPerson activity;

    final String pickId;

    DeleteConfirmListener(final SaleAtyPickUpPerson act, final String pickId) {
        this.activity = act;
        this.pickId = pickId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadingDialog.show();
        activity.runOption("DELETE", pickId);
    }
}
