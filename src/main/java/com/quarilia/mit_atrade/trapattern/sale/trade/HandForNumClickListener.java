/*
 * Sorts the pre-order list by quantity (column 0) and holds the sort that the price and state
 * columns share. The sort orders fragment.pendingOrders in place, resets the header indicators and
 * shows the tapped column's one, flips fragment.sortState and has the adapter redraw.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;
import com.quarilia.mit_atrade.trapattern.common.util.IndicatorUtil;

import java.util.Collections;
import java.util.Comparator;

/**
 * 数量 column of the pre-order list's header: sorts the listed orders by quantity.
 */
final class HandForNumClickListener implements View.OnClickListener, Comparator<PendingOrder> {

    final SalePreOrderTradeFragment fragment;

    HandForNumClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        sort(fragment, 0, this);
    }

    @Override
    public final int compare(final PendingOrder a, final PendingOrder b) {
        // Quantities are compared as parsed doubles, not as text.
        return Double.compare(NumberParser.toDouble(a.getNum()), NumberParser.toDouble(b.getNum()));
    }

    /**
     * Sorts the listed orders by a column, ascending and descending in turn (sortState 1 / 2),
     * and shows only that column's indicator, selected when descending.
     */
    static void sort(SalePreOrderTradeFragment fragment, int column, Comparator<PendingOrder> order) {
        // sortState is one field for all three columns. After an ascending sort by quantity (state
        // 1 → 2), a tap on price sorts price descending.
        Collections.sort(fragment.pendingOrders, fragment.sortState == 1 ? order : Collections.reverseOrder(order));
        IndicatorUtil.reset(fragment.indicatorViews);
        fragment.indicatorViews[column].setSelected(fragment.sortState == 2);
        fragment.indicatorViews[column].setVisibility(View.VISIBLE);
        // 3 minus the state swaps 1 and 2, so taps alternate 1 → 2 → 1.
        fragment.sortState = 3 - fragment.sortState;
        fragment.preOrderAdapter.notifyDataSetChanged();
    }
}
