/*
 * Part of the trading server stand-in (see TradingServer): the trader's pick-up persons, with
 * one default among them.
 */
package com.quarilia.mit_atrade.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PickUpPersonCalls {

    private static final String[] FIELDS = {"PICKNAME", "PICKCARDNO", "PICKTEL", "CARNO"};

    private PickUpPersonCalls() {
    }

    static void register(TradingServer server) {
        server.query("queryPickUpPersons", p -> TradingServer.rowsAnswer(
                server.rows("person", "TRADERID", p.get("TRADERID"))));
        server.change("addPickUpPerson", p -> {
            Map<String, String> person = new LinkedHashMap<>();
            person.put("TRADERID", p.get("TRADERID"));
            person.put("PICK_ID", server.newId());
            person.put("ISDEFAULT", "N");
            return save(server, person, p, "添加成功");
        });
        server.change("alterPickUpPerson", p -> {
            Map<String, String> person = find(server, p);
            return person == null ? TradingServer.fail("提货人不存在") : save(server, person, p, "修改成功");
        });
        server.change("deletePickUpPerson", p -> {
            Map<String, String> person = find(server, p);
            if (person == null) {
                return TradingServer.fail("提货人不存在");
            }
            server.table("person").remove(person);
            return TradingServer.ok("删除成功");
        });
        server.change("setDefaultPickUpPerson", p -> {
            Map<String, String> person = find(server, p);
            if (person == null) {
                return TradingServer.fail("提货人不存在");
            }
            makeDefault(server, person);
            return TradingServer.ok("设置成功");
        });
    }

    private static Map<String, String> find(TradingServer server, Map<String, String> p) {
        List<Map<String, String>> found = server.rows("person",
                "TRADERID", p.get("TRADERID"), "PICK_ID", String.valueOf(p.get("PICK_ID")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> save(TradingServer server, Map<String, String> person,
                                            Map<String, String> p, String msg) {
        for (String field : FIELDS) {
            if (field.equals("CARNO") ? p.get(field) == null : isBlank(p.get(field))) {
                return TradingServer.fail("提货人信息不完整");
            }
        }
        for (String field : FIELDS) {
            person.put(field, p.get(field));
        }
        if (!server.table("person").contains(person)) {
            server.table("person").add(person);
        }
        if ("Y".equals(p.get("ISDEFAULT"))) {
            makeDefault(server, person);
        }
        return TradingServer.ok(msg);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void makeDefault(TradingServer server, Map<String, String> person) {
        for (Map<String, String> other : server.rows("person", "TRADERID", person.get("TRADERID"))) {
            other.put("ISDEFAULT", other == person ? "Y" : "N");
        }
    }
}
