package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

/**
 * 确定 in the order confirmation: the listing fragment submits the order.
 */
final class ConfirmOrderClickListener implements DialogInterface.OnClickListener {

    final SaleGpTradeFragment gpFragment;

    ConfirmOrderClickListener(final SaleGpTradeFragment fragment) {
        this.gpFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The loading dialog covers the button until the token is back.
        gpFragment.submitButton.setEnabled(true);
        gpFragment.loadingDialog.show();
        SaleGpTradeFragment.executeSubmitTask(gpFragment);
    }
}
