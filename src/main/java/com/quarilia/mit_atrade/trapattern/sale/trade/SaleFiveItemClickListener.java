/*
 * Hands a tap on the sell levels to BuyFiveItemClickListener.fillPrice. It passes the tapped list
 * and position, so the shared code reads the level from this list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a level of the lower five-level list puts its price in the price box (limit mode).
 */
final class SaleFiveItemClickListener implements AdapterView.OnItemClickListener {

    final SalePreOrderTradeFragment fragment;

    SaleFiveItemClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        BuyFiveItemClickListener.fillPrice(fragment, parent, position);
    }
}
