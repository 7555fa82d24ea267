/*
 * Runs on its own thread, started by SocketBinder.subscribe, and turns the socket's lines into
 * local broadcasts in arrival order. The loop ends when the server closes the stream, or when
 * SocketBinder.close closes the socket. In that second case readLine throws, and the error is
 * logged, not rethrown.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.commons.base.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Broadcasts each line of one push connection locally as SOCKET_PUSH_DATA_ACTION_XYZR with the
 * line under "message", until the connection closes.
 */
final class PushReader implements Runnable {

    final BackGoService service;

    final Socket socket;

    PushReader(final BackGoService owner, final Socket connection) {
        this.service = owner;
        this.socket = connection;
    }

    @Override
    public final void run() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            // readLine returns null at end of stream; each line is broadcast without its line
            // break.
            for (String line; (line = reader.readLine()) != null; ) {
                Intent intent = new Intent("SOCKET_PUSH_DATA_ACTION_XYZR");
                intent.putExtra("message", line);
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (IOException e) {
            LogUtil.info(LogUtil.makeTag(BackGoService.class), "推送连接关闭：" + e);
        }
    }
}
