/*
 * Built for exactly one of two fragments, with the other field left null. A click closes the
 * dialog and re-enables that fragment's order button; no request is sent.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * 取消 in the order confirmation: nothing is sent and the order button works again.
 */
final class CancelOrderClickListener implements DialogInterface.OnClickListener {

    final SaleGpTradeFragment gpFragment;
    final SalePreOrderTradeFragment preOrderFragment;

    CancelOrderClickListener(final SaleGpTradeFragment fragment) {
        this.gpFragment = fragment;
        this.preOrderFragment = null;
    }

    CancelOrderClickListener(final SalePreOrderTradeFragment fragment) {
        this.gpFragment = null;
        this.preOrderFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The pre-order fragment is checked first; when it is null, the listing fragment is the
        // one set.
        if (preOrderFragment != null) {
            preOrderFragment.btnOrder.setEnabled(true);
            return;
        }
        gpFragment.submitButton.setEnabled(true);
    }
}
