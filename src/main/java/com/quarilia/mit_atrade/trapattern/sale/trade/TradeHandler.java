/*
 * Passes each message to SalePreOrderTradeFragment.handleMessage, running on the Looper of the
 * thread that built this handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 预下单页面handler: the quote manager's answers and the rows' buttons go to the fragment.
 */
final class TradeHandler extends Handler {

    final SalePreOrderTradeFragment fragment;

    TradeHandler(final SalePreOrderTradeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        SalePreOrderTradeFragment.handleMessage(fragment, msg);
    }
}
