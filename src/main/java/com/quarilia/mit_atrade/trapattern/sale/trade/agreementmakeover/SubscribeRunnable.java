/*
 * Subscribes the bound socket service to "getExtXyzrMarket" through the activity's
 * socketConnection, and logs a RemoteException instead of rethrowing it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.LogUtil;

final class SubscribeRunnable implements Runnable {

    final ServiceBindListener connection;

    SubscribeRunnable(ServiceBindListener conn){
        connection = conn;
    }

    @Override
    public final void run() {
        try {
            // The connection is read through the listener's activity when the thread runs, not
            // when the runnable is built.
            connection.activity.socketConnection
                    .subscribe("getExtXyzrMarket");
        } catch (RemoteException e) {
            LogUtil.error(AtyAgreementMakeOver.TAG, "2、价格波动订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
