/*
 * Part of the trading server stand-in (see TradingServer): the trader's receive addresses, with
 * one default among them. RECV_ADDRESS is "area detail".
 */
package com.quarilia.mit_atrade.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReceiveAdrCalls {

    private static final String[] FIELDS = {"RECV_NAME", "RECV_TEL", "RECV_ADDRESS"};

    private ReceiveAdrCalls() {
    }

    static void register(TradingServer server) {
        server.query("queryReceiveAdrList", p -> TradingServer.rowsAnswer(
                server.rows("address", "TRADERID", p.get("TRADERID"))));
        server.change("addReceiveAddress", p -> {
            Map<String, String> address = new LinkedHashMap<>();
            address.put("TRADERID", p.get("TRADERID"));
            address.put("RECV_ID", server.newId());
            address.put("ISDEFAULT", "N");
            return save(server, address, p, "添加成功");
        });
        server.change("alterReceiveAddress", p -> {
            Map<String, String> address = find(server, p);
            return address == null ? TradingServer.fail("收货地址不存在") : save(server, address, p, "修改成功");
        });
        server.change("deleteReceiveAdr", p -> {
            Map<String, String> address = find(server, p);
            if (address == null) {
                return TradingServer.fail("收货地址不存在");
            }
            server.table("address").remove(address);
            return TradingServer.ok("删除成功");
        });
        server.change("setDefaultReceiveAdr", p -> {
            Map<String, String> address = find(server, p);
            if (address == null) {
                return TradingServer.fail("收货地址不存在");
            }
            makeDefault(server, address);
            return TradingServer.ok("设置成功");
        });
    }

    private static Map<String, String> find(TradingServer server, Map<String, String> p) {
        List<Map<String, String>> found = server.rows("address",
                "TRADERID", p.get("TRADERID"), "RECV_ID", String.valueOf(p.get("RECV_ID")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Fills the address from the params (all required) and keeps it; a new one joins the table. */
    private static Map<String, Object> save(TradingServer server, Map<String, String> address,
                                            Map<String, String> p, String msg) {
        for (String field : FIELDS) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                return TradingServer.fail("收货地址信息不完整");
            }
        }
        for (String field : FIELDS) {
            address.put(field, p.get(field));
        }
        if (!server.table("address").contains(address)) {
            server.table("address").add(address);
        }
        if ("Y".equals(p.get("ISDEFAULT"))) {
            makeDefault(server, address);
        }
        return TradingServer.ok(msg);
    }

    private static void makeDefault(TradingServer server, Map<String, String> address) {
        for (Map<String, String> other : server.rows("address", "TRADERID", address.get("TRADERID"))) {
            other.put("ISDEFAULT", other == address ? "Y" : "N");
        }
    }
}
