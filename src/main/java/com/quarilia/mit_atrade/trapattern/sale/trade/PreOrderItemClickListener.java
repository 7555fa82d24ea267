/*
 * Links a tap in the pre-order list to the ware spinner. The tapped row becomes the highlighted
 * one, and the spinner moves to that order's ware unless it is already there.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a pre-order highlights its row and selects its ware; the row stays highlighted
 * through that ware change.
 */
final class PreOrderItemClickListener implements AdapterView.OnItemClickListener {

    final SalePreOrderTradeFragment fragment;

    PreOrderItemClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.selectedRow = SalePreOrderTradeFragment.switchSelectedRow(fragment.selectedRow, view);
        String wareId = fragment.pendingOrders.get(position).getWareId();
        for (int i = 0; i < fragment.wareList.size(); i++) {
            // wareId must not be null, because equals is called on it. Nothing changes when the
            // ware is not in wareList.
            if (wareId.equals(fragment.wareList.get(i).get("WAREID"))
                    && fragment.wareSpinner.getSelectedItemPosition() != i) {
                // The mark is set first, so the selection handling that setSelection starts
                // already sees it.
                SalePreOrderTradeFragment.markKeepSelection(fragment);
                fragment.wareSpinner.setSelection(i, true);
            }
        }
    }
}
