/*
 * Timer task that queues a quote request for the selected ware. queryQuote only queues work, so
 * the timer thread never waits on the network.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import java.util.TimerTask;

/**
 * Asks again for the quote of the ware the fragment has selected.
 */
final class QuoteRefreshTask extends TimerTask {

    final SaleGpTradeFragment fragment;

    QuoteRefreshTask(final SaleGpTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String wareId = fragment.selectedGood.get("WAREID");
        // A good without WAREID skips the tick; selectedGood itself must not be null.
        if (wareId != null) {
            fragment.quoteManager.queryQuote(wareId);
        }
    }
}
