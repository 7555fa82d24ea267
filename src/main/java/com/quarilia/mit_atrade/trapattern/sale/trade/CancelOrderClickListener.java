package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * 取消 in the order confirmation: nothing is sent and the order button works again.
 */
final class CancelOrderClickListener implements DialogInterface.OnClickListener {

    final SaleGpTradeFragment gpFragment;

    CancelOrderClickListener(final SaleGpTradeFragment fragment) {
        this.gpFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        gpFragment.submitButton.setEnabled(true);
    }
}
