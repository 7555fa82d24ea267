/*
 * Part of the trading server stand-in (see TradingServer): what agreement transfer needs beside
 * the trade core, the trader's holdings with what can still be sold (CANSNUM).
 */
package com.quarilia.mit_atrade.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AgreementCalls {

    private AgreementCalls() {
    }

    static void register(TradingServer server) {
        server.query("queryOwnDetail", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> hold : server.rows("hold", "TRADERID", p.get("TRADERID"))) {
                Map<String, String> row = new LinkedHashMap<>(hold);
                row.put("WARENAME", TradeCalls.ware(server, hold.get("WAREID")).get("WARENAME"));
                row.put("CANSNUM", TradeCalls.text(TradeCalls.freeHolding(server, p.get("TRADERID"), hold.get("WAREID"))));
                rows.add(row);
            }
            return TradingServer.rowsAnswer(TradeCalls.page(rows, p));
        });
    }
}
