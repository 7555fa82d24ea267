/*
 * Holds one row of the adapter. Each click sends message 111111 with that row as obj to the
 * adapter's handler, the same code MyStockApplyClickListener uses for its adapter.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

import java.util.Map;

/**
 * 提货: posts 111111 with the row.
 */
final class PickUpApplyClickListener implements View.OnClickListener {

    final SaleAdapterPickUpApply adapter;

    final Map<String, String> row;

    PickUpApplyClickListener(final SaleAdapterPickUpApply adapter, final Map<String, String> row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(final View v) {
        adapter.handler.obtainMessage(111111, row).sendToTarget();
    }
}
