package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.os.Handler;
import android.os.Message;

/**
 * 协议过户handler
 */
final class AgreementHandler extends Handler {

    /**
     * 协议过户activity
     */
    final AtyAgreementMakeOver activity;

    /**
     * 协议过户handler
     * 
     * @param act
     *            协议过户activity
     */
    AgreementHandler(final AtyAgreementMakeOver act) {
        super();
        this.activity = act;
    }

    /**
     * Every message is passed with the activity to the static handleTradeMessage. Nothing is handled
     * in this class.
     */
    @Override
    public final void handleMessage(final Message msg) {
        AtyAgreementMakeOver.handleTradeMessage(this.activity, msg);
    }
}
