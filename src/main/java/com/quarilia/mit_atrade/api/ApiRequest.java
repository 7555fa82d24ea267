/*
 * Posts to the trading server and turns the answer into plain maps. post form-encodes the params,
 * sends them to serverUrl plus the call name, reads the whole body as UTF-8 and hands the parsed
 * JSON object to toMap. toMap keeps scalar values as strings and turns each array into a list of
 * string-valued row maps. Calls block the calling thread up to the timeouts.
 */
package com.quarilia.mit_atrade.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls the trading server: each call posts its params form-encoded to server url + call name,
 * and the answer's JSON object comes back as a Map (strings, and DATAS as a list of row maps).
 */
public class ApiRequest {

    /**
     * Set from the settings when the app starts.
     */
    public static String serverUrl;

    /**
     * A single-use token that every changing call must carry as TOKEN.
     */
    public Map<String, Object> requestToken() throws Exception {
        // Posts with no params, so the request body is empty.
        return post("token", new HashMap<String, String>());
    }

    protected static Map<String, Object> post(String call, Map<String, ?> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // An & goes only between pairs, e.g. A=1 and B="x y" give A=1&B=x+y, in the map's
            // iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + call).openConnection();
        try {
            // 10 s to connect and 20 s to read; a timeout throws out of post to the caller.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, so only successful answers reach the
            // JSON parser.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return toMap(new JSONObject(answer.toString("UTF-8")));
        } finally {
            // Runs even when writing, reading or parsing throws, so the connection is released on
            // every path.
            conn.disconnect();
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            // Every element of an array must be an object; an array of plain values makes
            // getJSONObject throw and fails the whole call. Row values are read with getString, so
            // numbers become text.
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                ArrayList<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    Map<String, String> rowMap = new HashMap<>();
                    for (Iterator<String> rowKeys = row.keys(); rowKeys.hasNext(); ) {
                        String rowKey = rowKeys.next();
                        rowMap.put(rowKey, row.getString(rowKey));
                    }
                    rows.add(rowMap);
                }
                map.put(key, rows);
            } else {
                // String.valueOf turns numbers into their text and a JSON null into "null", so
                // callers compare strings, as NetUtil.isSuccess does with RETCODE.
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }
}
