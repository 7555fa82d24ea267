/*
 * Works like the delete listener but sends the clicked view's tagged row with code 20010001, so
 * the handler tells edit from delete only by the code.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

/**
 * 编辑收货地址: posts 20010001 with the row under "MAP".
 */
final class ReceiveAdrEditListener implements View.OnClickListener {

    final SaleAdapterReceiveAdr adapter;

    ReceiveAdrEditListener(final SaleAdapterReceiveAdr adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        PickUpPersonEditListener.postRow(adapter.handler, 20010001, v);
    }
}
