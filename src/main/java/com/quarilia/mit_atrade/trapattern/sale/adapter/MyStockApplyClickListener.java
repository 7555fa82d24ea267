/*
 * A per-row click listener that holds the adapter and the row map. A click sends message 111111
 * with the row as obj to the adapter's handler. The row goes by reference, so the receiver sees
 * any later changes to it.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

import java.util.Map;

/**
 * 申请: posts 111111 with the row as obj to the adapter's handler.
 */
final class MyStockApplyClickListener implements View.OnClickListener {

    final SaleAdapterMyStock adapter;

    final Map<String, String> bean;

    MyStockApplyClickListener(final SaleAdapterMyStock adapter, final Map<String, String> bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(final View v) {
        adapter.handler.obtainMessage(111111, bean).sendToTarget();
    }
}
