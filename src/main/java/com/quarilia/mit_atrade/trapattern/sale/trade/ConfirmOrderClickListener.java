/*
 * Built for exactly one of the two trade fragments, with the other left null. On 确定 it closes the
 * dialog, re-enables that fragment's order button, shows its progress dialog and starts that
 * fragment's background task: saving the pre-order or submitting the order.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * 确定 in the order confirmation: the listing fragment submits the order, the pre-order fragment
 * saves the pre-order.
 */
final class ConfirmOrderClickListener implements DialogInterface.OnClickListener {

    final SaleGpTradeFragment gpFragment;
    final SalePreOrderTradeFragment preOrderFragment;

    ConfirmOrderClickListener(final SaleGpTradeFragment fragment) {
        this.gpFragment = fragment;
        this.preOrderFragment = null;
    }

    ConfirmOrderClickListener(final SalePreOrderTradeFragment fragment) {
        this.gpFragment = null;
        this.preOrderFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The pre-order branch returns early, so the submit path below runs only for the listing
        // fragment.
        if (preOrderFragment != null) {
            preOrderFragment.btnOrder.setEnabled(true);
            // The progress dialog is shown before the task starts, so it is already up while the
            // save runs.
            preOrderFragment.progressDialog.show();
            SalePreOrderTradeFragment.executeSaveTask(preOrderFragment);
            return;
        }
        // The loading dialog covers the button until the token is back.
        gpFragment.submitButton.setEnabled(true);
        gpFragment.loadingDialog.show();
        SaleGpTradeFragment.executeSubmitTask(gpFragment);
    }
}
