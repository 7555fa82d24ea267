/*
 * Negative button of the delete-person dialog: closes it and leaves the person and the activity as
 * they were.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;

/**
 * 取消删除: only closes the dialog.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final SaleAtyPickUpPerson activity;

    DeleteCancelListener(final SaleAtyPickUpPerson act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
