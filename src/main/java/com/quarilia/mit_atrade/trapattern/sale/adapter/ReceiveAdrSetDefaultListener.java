/*
 * Unlike its edit and delete siblings, it is built per row. It sends the row map directly as the
 * message's obj with code 20010000, not in a bundle under "MAP", so the handler must read it from
 * obj.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

import java.util.Map;

/**
 * 设置默认收货地址: posts 20010000 with the row as obj.
 */
final class ReceiveAdrSetDefaultListener implements View.OnClickListener {

    final SaleAdapterReceiveAdr adapter;

    final Map<String, String> row;

    ReceiveAdrSetDefaultListener(final SaleAdapterReceiveAdr adapter, final Map<String, String> row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(final View v) {
        adapter.handler.obtainMessage(20010000, row).sendToTarget();
    }
}
