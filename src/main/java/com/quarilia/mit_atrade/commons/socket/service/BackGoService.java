/*
 * A bound service whose job is to own the SocketBinder. Clients bind to get it, and onDestroy
 * closes the binder's socket so that the reader thread ends with the service.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the push connection in the background: its binder (ISocketService) subscribes to the
 * push server the settings name and broadcasts each pushed line locally.
 */
public class BackGoService extends Service {

    private final SocketBinder binder = new SocketBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.close();
        super.onDestroy();
    }
}
