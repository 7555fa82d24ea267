/*
 * A Handler for the listing chooser that ignores every message it receives and only keeps a
 * reference to that activity.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {

    final AtyChooseAgreementMakeOver activity;

    EmptyMessageHandler(AtyChooseAgreementMakeOver act){
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {

    }
}
