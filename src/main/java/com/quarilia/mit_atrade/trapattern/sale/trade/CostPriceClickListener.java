/*
 * Sorts the pre-order list by price when the price header is tapped. onClick passes column 1 and
 * this comparator to the shared sort in HandForNumClickListener, which switches between ascending
 * and descending on each tap.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;

import java.util.Comparator;

/**
 * 价格 column of the pre-order list's header: sorts the listed orders by price.
 */
final class CostPriceClickListener implements View.OnClickListener, Comparator<PendingOrder> {

    final SalePreOrderTradeFragment fragment;

    CostPriceClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        HandForNumClickListener.sort(fragment, 1, this);
    }

    @Override
    public final int compare(final PendingOrder a, final PendingOrder b) {
        // Prices are compared as parsed doubles, so "9.5" sorts before "10" as numbers do, not as
        // text would.
        return Double.compare(NumberParser.toDouble(a.getPrice()), NumberParser.toDouble(b.getPrice()));
    }
}
