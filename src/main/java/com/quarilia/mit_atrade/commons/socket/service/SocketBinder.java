/*
 * Implements the ISocketService binder for BackGoService and owns at most one push socket at a
 * time. subscribe closes the previous socket, opens a new one to the configured host and port,
 * sends the topic as one line and hands the socket to a PushReader thread. Both methods are
 * synchronized, so a close cannot interleave with a subscription.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.RemoteException;

import com.quarilia.mit_atrade.xs.E323.R;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * BackGoService's binder: one push connection, which a new subscription replaces.
 */
final class SocketBinder extends ISocketService.Stub {

    final BackGoService service;

    private Socket socket;

    SocketBinder(final BackGoService owner) {
        this.service = owner;
    }

    /**
     * Connects to the push port (push_host / push_port), asks for the topic and reads the pushed
     * lines on a thread of their own.
     */
    @Override
    public synchronized void subscribe(final String topic) throws RemoteException {
        try {
            // Closing first ends the previous reader's loop, so at most one reader keeps running.
            close();
            socket = new Socket(service.getString(R.string.push_host),
                    service.getResources().getInteger(R.integer.push_port));
            socket.getOutputStream().write((topic + "\n").getBytes(StandardCharsets.UTF_8));
            new Thread(new PushReader(service, socket)).start();
        } catch (IOException e) {
            // Connection and write errors reach the binding client as a RemoteException that
            // carries the error's text.
            throw new RemoteException(e.toString());
        }
    }

    /**
     * Ends the push connection; its reader thread ends with it.
     */
    synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
