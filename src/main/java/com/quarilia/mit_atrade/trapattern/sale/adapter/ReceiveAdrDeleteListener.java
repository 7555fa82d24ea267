/*
 * Shared by all address rows. Reads the clicked view's tagged row and sends it through
 * PickUpPersonEditListener.postRow with code 20010002.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

/**
 * 删除收货地址: posts 20010002 with the row under "MAP".
 */
final class ReceiveAdrDeleteListener implements View.OnClickListener {

    final SaleAdapterReceiveAdr adapter;

    ReceiveAdrDeleteListener(final SaleAdapterReceiveAdr adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        PickUpPersonEditListener.postRow(adapter.handler, 20010002, v);
    }
}
