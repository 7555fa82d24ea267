/*
 * Tracks the binding to the background socket service for the transfer activity. On connect it
 * stores the service interface on the activity and subscribes on a new thread; on disconnect it
 * clears that reference.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.socket.service.ISocketService;

final class ServiceBindListener implements ServiceConnection {

    final AtyAgreementMakeOver activity;

    ServiceBindListener(AtyAgreementMakeOver act){
        activity = act;
    }

    @Override
    public final void onServiceConnected(final ComponentName className,
            final IBinder binder) {
        LogUtil.info(AtyAgreementMakeOver.TAG, "后台服务连接建立");
        activity.socketConnection = ISocketService.Stub.asInterface(binder);
        // The remote subscribe call is moved off this callback, which ServiceConnection delivers
        // on the main thread.
        new Thread(new SubscribeRunnable(this)).start();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        LogUtil.info(AtyAgreementMakeOver.TAG, "后台服务断开");
        activity.socketConnection = null;
    }
}
