/*
 * Loads the next page of saved pre-orders once the user has scrolled to the last one.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Looper;

import com.quarilia.mit_atrade.commons.util.OrderDbHelper;

import java.util.TimerTask;

/**
 * Paging: when the pre-order list shows its last row and every page asked for was full, asks
 * for the next page. Runs on the main thread.
 */
final class PollTimerTask extends TimerTask {

    final SalePreOrderTradeFragment fragment;

    PollTimerTask(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A Timer runs this on its own thread, and the check reads views, so the task reposts
        // itself to the list's main-thread queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fragment.preOrderList.post(this);
            return;
        }
        int count = fragment.pendingOrders.size();
        if (count > 0 && count == fragment.preOrderPage * OrderDbHelper.PAGE_SIZE
                && fragment.preOrderList.getLastVisiblePosition() == count - 1) {
            // The page number rises before the answer arrives. At page 2 with pages of 20, 40 rows
            // trigger one request; after that, 40 ≠ 3 × 20 holds off further requests until page 3
            // is in.
            fragment.quoteManager.queryPreOrders(fragment.preOrderList.getContext(), ++fragment.preOrderPage);
        }
    }
}
