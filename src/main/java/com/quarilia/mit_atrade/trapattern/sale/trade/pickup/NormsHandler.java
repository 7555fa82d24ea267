/*
 * Passes messages from the norms list rows to SaleAtyChooseNorms.handleNormsMessage, on the Looper
 * of the thread that built the handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

/**
 * 选择规格handler: a row's changed count goes to the activity.
 */
final class NormsHandler extends Handler {

    final SaleAtyChooseNorms activity;

    NormsHandler(final SaleAtyChooseNorms act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.handleNormsMessage(msg);
    }
}
