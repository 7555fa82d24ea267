/*
 * Starts TradingServer through its main method on port 18099 and talks to it over HTTP with
 * form-encoded POST bodies, checking a read, a token fetch and a write that a later read sees.
 */
package com.quarilia.mit_atrade.server;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

public class TradingServerTest {

    private static String call(String name, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18099/" + name).openConnection();
        // setDoOutput makes HttpURLConnection send a POST; getInputStream throws for error
        // statuses, which fails the test.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Started as the README says, it answers from its data and keeps a change. */
    @Test
    public void startsAloneAndKeepsChanges() throws Exception {
        TradingServer.main(new String[]{"18099"});
        String trader = "TRADERID=T0001&TRADEPWD=111111";
        assertTrue(call("queryWareList", trader).contains("\"WARENAME\":\"白糖\""));
        // Pulls the TOKEN value out of the JSON text; with no match replaceAll leaves the whole
        // response unchanged.
        String token = call("token", "").replaceAll(".*\"TOKEN\":\"([^\"]+)\".*", "$1");
        call("addPickUpPerson", trader + "&TOKEN=" + token
                + "&PICKNAME=Q&PICKCARDNO=1&PICKTEL=2&CARNO=&ISDEFAULT=N");
        assertTrue(call("queryPickUpPersons", trader).contains("\"PICKNAME\":\"Q\""));
    }
}
