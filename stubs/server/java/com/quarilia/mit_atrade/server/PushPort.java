/*
 * Part of the trading server stand-in (see TradingServer): the push port. Each connection is a
 * subscriber; it is sent the current price of every ware as one "{WAREID=price, ...}" line when
 * it connects and again whenever a price changes.
 */
package com.quarilia.mit_atrade.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public final class PushPort {

    private final TradingServer server;
    private final ServerSocket port;
    /** Each subscriber and the line it was sent last. */
    private final Map<Socket, String> subscribers = new ConcurrentHashMap<>();
    private final Timer timer = new Timer("push-port", true);

    private PushPort(TradingServer server, ServerSocket port) {
        this.server = server;
        this.port = port;
    }

    public static PushPort start(TradingServer server, int port) throws IOException {
        PushPort push = new PushPort(server, new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        Thread accept = new Thread(push::accept, "push-accept");
        accept.setDaemon(true);
        accept.start();
        push.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                push.send();
            }
        }, 0, 100);
        return push;
    }

    public void stop() throws IOException {
        timer.cancel();
        port.close();
        for (Socket subscriber : subscribers.keySet()) {
            subscriber.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                subscribers.put(port.accept(), "");
            }
        } catch (IOException e) {
            // the port was closed
        }
    }

    private void send() {
        String line = prices().toString();
        for (Map.Entry<Socket, String> subscriber : subscribers.entrySet()) {
            if (!line.equals(subscriber.getValue())) {
                try {
                    subscriber.getKey().getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    subscriber.setValue(line);
                } catch (IOException e) {
                    subscribers.remove(subscriber.getKey());
                }
            }
        }
    }

    /** WAREID to the ware's current price. */
    private Map<String, String> prices() {
        Map<String, String> prices = new LinkedHashMap<>();
        synchronized (server) {
            for (Map<String, String> ware : server.table("ware")) {
                prices.put(ware.get("WAREID"), price(ware));
            }
        }
        return prices;
    }

    /** The ware's current price: its last trade price, else yesterday's close. */
    private String price(Map<String, String> ware) {
        return TradeCalls.money(TradeCalls.currentPrice(ware));
    }
}
