/*
 * Passes messages from the pick-up apply rows to SaleAtyPickUpApply.handlePickUpMessage, on the
 * Looper of the thread that built the handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Handler;
import android.os.Message;

/**
 * 提货申请列表handler: a row's 提货 button goes to the activity.
 */
final class PickUpApplyHandler extends Handler {

    final SaleAtyPickUpApply activity;

    PickUpApplyHandler(final SaleAtyPickUpApply act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.handlePickUpMessage(msg);
    }
}
