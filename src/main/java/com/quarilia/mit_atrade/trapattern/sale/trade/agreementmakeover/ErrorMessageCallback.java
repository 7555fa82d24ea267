/*
 * Turns a ResultCallback error into an on-screen message. The error code is dropped, and only the
 * text is passed to the transfer activity's showError.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import com.quarilia.mit_atrade.commons.util.ResultCallbacks.ResultCallback;

/**
 * 错误消息回调
 */
final class ErrorMessageCallback implements ResultCallback {

    /**
     * 转让交易activity
     */
    final AtyAgreementMakeOver activity;

    /**
     * 错误消息回调
     * 
     * @param act
     *            转让交易activity
     */
    ErrorMessageCallback(final AtyAgreementMakeOver act) {
        this.activity = act;
    }

    @Override
    public final void onError(final int code, final String errorMessage) {
        activity.showError(activity, errorMessage);
    }
}
