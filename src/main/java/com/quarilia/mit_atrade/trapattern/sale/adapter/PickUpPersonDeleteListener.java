/*
 * One listener shared by every row. The row is taken from the clicked view's tag at click time and
 * sent through postRow with code 10010002.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

/**
 * 删除提货人: posts 10010002 with the row under "MAP".
 */
final class PickUpPersonDeleteListener implements View.OnClickListener {

    final SaleAdapterPickUpPerson adapter;

    PickUpPersonDeleteListener(final SaleAdapterPickUpPerson adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        PickUpPersonEditListener.postRow(adapter.handler, 10010002, v);
    }
}
