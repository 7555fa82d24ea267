/*
 * One listener for every row. At click time it sends the clicked view's tagged row through postRow
 * with code 10010000, so each button needs its row set as its tag.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

/**
 * 设置默认提货人: posts 10010000 with the row under "MAP".
 */
final class PickUpPersonSetDefaultListener implements View.OnClickListener {

    final SaleAdapterPickUpPerson adapter;

    PickUpPersonSetDefaultListener(final SaleAdapterPickUpPerson adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        PickUpPersonEditListener.postRow(adapter.handler, 10010000, v);
    }
}
