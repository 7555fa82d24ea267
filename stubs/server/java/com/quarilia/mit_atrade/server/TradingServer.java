/*
 * Stand-in for the trading server that the app talks to, which can't be had here: a small
 * working replacement on plain JDK HTTP. It keeps its state in memory, seeded from
 * server-seed.txt, and answers each call as the app expects: a JSON object with RETCODE ("0" is
 * success), MSG, and rows under DATAS.
 */
package com.quarilia.mit_atrade.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class TradingServer {

    /** One call of the server: the request's params in, the answer out. */
    interface Call {
        Map<String, Object> answer(Map<String, String> params);
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The seed file's tables by kind: trader, ware, person, ... */
    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final Set<String> changing = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private int nextId = 1000;
    private HttpServer http;

    public TradingServer() throws IOException {
        load();
        calls.put("token", params -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Map<String, Object> answer = ok("");
            answer.put("TOKEN", token);
            return answer;
        });
        PickUpPersonCalls.register(this);
        ReceiveAdrCalls.register(this);
        TradeCalls.register(this);
        PickUpApplyCalls.register(this);
        AgreementCalls.register(this);
    }

    /** Starts answering on the port, on this machine's loopback address. */
    public static TradingServer start(int port) throws IOException {
        TradingServer server = new TradingServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int push = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        PushPort.start(start(port), push);
        System.out.println("trading server stand-in on http://127.0.0.1:" + port + "/, push port " + push);
    }

    void query(String name, Call call) {
        calls.put(name, call);
    }

    /** A call that changes the state: it needs a token that was handed out and not used yet. */
    void change(String name, Call call) {
        calls.put(name, call);
        changing.add(name);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    List<Map<String, String>> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The rows of a table whose fields match the given pairs (key, value, key, value ...). */
    public synchronized List<Map<String, String>> rows(String kind, String... match) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(kind)) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) {
                all &= match[i + 1].equals(row.get(match[i]));
            }
            if (all) {
                found.add(row);
            }
        }
        return found;
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RETCODE", "0");
        answer.put("MSG", msg);
        return answer;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RETCODE", "-1");
        answer.put("MSG", msg);
        return answer;
    }

    static Map<String, Object> rowsAnswer(List<Map<String, String>> rows) {
        Map<String, Object> answer = ok("");
        answer.put("DATAS", rows);
        return answer;
    }

    /** The answer to one call, as the HTTP handler gives it. */
    synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        Call call = calls.get(name);
        if (call == null) {
            return fail("无此功能：" + name);
        }
        if (!"token".equals(name)) {
            if (rows("trader", "TRADERID", String.valueOf(params.get("TRADERID")),
                    "TRADEPWD", String.valueOf(params.get("TRADEPWD"))).isEmpty()) {
                return fail("交易员或密码错误");
            }
            if (changing.contains(name) && !tokens.remove(String.valueOf(params.get("TOKEN")))) {
                return fail("令牌无效，请重新提交");
            }
        }
        return call.answer(params);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> answer;
        try {
            answer = answer(name, params);
        } catch (RuntimeException e) {
            answer = fail("请求有误：" + e);
        }
        byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Strings, lists of row maps and maps, written as JSON. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(item));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }

    /**
     * Reads server-seed.txt: one row a line, "kind|KEY=VALUE|KEY=VALUE ...". A DAYSAGO=n field
     * becomes DATE, n days before today (yyyyMMdd).
     */
    private void load() throws IOException {
        InputStream in = TradingServer.class.getResourceAsStream("/server-seed.txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
                if (row.containsKey("DAYSAGO")) {
                    row.put("DATE", LocalDate.now().minusDays(Long.parseLong(row.remove("DAYSAGO"))).format(DAY));
                }
                table(parts[0]).add(row);
            }
        }
    }
}
