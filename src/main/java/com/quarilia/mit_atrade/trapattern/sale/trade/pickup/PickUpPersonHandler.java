/*
 * Passes the person rows' messages to SaleAtyPickUpPerson.handleAdapterMessage, on the Looper of
 * the thread that built the handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

/**
 * 提货人列表handler: the rows' set-default, edit and delete requests go to the activity.
 */
final class PickUpPersonHandler extends Handler {

    final SaleAtyPickUpPerson activity;

    PickUpPersonHandler(final SaleAtyPickUpPerson act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.handleAdapterMessage(msg);
    }
}
