/*
 * Delivers SaleGpTradeFragment's messages to its static handleTradeMessage. The no-argument
 * Handler constructor binds to the Looper of the thread that builds it, which decides where
 * messages run.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 挂牌交易handler: the ware list, quote and order answers go to the fragment.
 */
final class SaleGpHandler extends Handler {

    final SaleGpTradeFragment fragment;

    SaleGpHandler(final SaleGpTradeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        SaleGpTradeFragment.handleTradeMessage(fragment, msg);
    }
}
