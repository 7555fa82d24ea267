/*
 * Sorts the pre-order list by each order's state when the state header is tapped, using the shared
 * sort in HandForNumClickListener with column 2.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;

import java.util.Comparator;

/**
 * 状态 column of the pre-order list's header: sorts the listed orders by state.
 */
final class LoseMarketValClickListener implements View.OnClickListener, Comparator<PendingOrder> {

    final SalePreOrderTradeFragment fragment;

    LoseMarketValClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        HandForNumClickListener.sort(fragment, 2, this);
    }

    @Override
    public final int compare(final PendingOrder a, final PendingOrder b) {
        // Uses the natural order of getState's value. A null state on the left-hand order throws
        // NullPointerException.
        return a.getState().compareTo(b.getState());
    }
}
