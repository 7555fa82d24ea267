/*
 * Timer task that queues a five-level request for the current ware, skipping ticks before any ware
 * is chosen. The answer reaches the handler as code 10005.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

/**
 * Asks for the five levels of the selected ware.
 */
final class RefreshTimerTask extends TimerTask {

    final SalePreOrderTradeFragment fragment;

    RefreshTimerTask(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.currentWareId != null) {
            fragment.quoteManager.queryFiveLevels(fragment.currentWareId);
        }
    }
}
