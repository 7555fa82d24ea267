/*
 * Part of the trading server stand-in (see TradingServer): pick-up applications. Holdings with
 * what can still be picked up, a ware's norms, depots, usable funds, the application, and
 * today's and past applications.
 */
package com.quarilia.mit_atrade.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PickUpApplyCalls {

    private PickUpApplyCalls() {
    }

    static void register(TradingServer server) {
        server.query("queryPickUpApply", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> hold : server.rows("hold", "TRADERID", p.get("TRADERID"))) {
                Map<String, String> ware = server.rows("ware", "WAREID", hold.get("WAREID")).get(0);
                BigDecimal num = new BigDecimal(hold.get("HOLDNUM"));
                BigDecimal cost = num.multiply(new BigDecimal(hold.get("COSTPRICE")));
                BigDecimal value = num.multiply(new BigDecimal(ware.get("YCLOSEPRICE")));
                Map<String, String> row = new LinkedHashMap<>(hold);
                row.put("WARENAME", ware.get("WARENAME"));
                row.put("ENABLEPICKNUM", enablePickNum(server, hold).toPlainString());
                row.put("GOODSMONEY", money(cost));
                row.put("MARKETVAL", money(value));
                row.put("HOLDLOSS", money(value.subtract(cost)));
                rows.add(row);
            }
            return TradingServer.rowsAnswer(page(rows, p.get("PAGEINDEX"), p.get("PAGESIZE")));
        });
        server.query("queryWareNorms", p -> TradingServer.rowsAnswer(
                server.rows("norm", "WAREID", String.valueOf(p.get("WAREID")))));
        server.query("queryDepots", p -> TradingServer.rowsAnswer(server.table("depot")));
        server.query("queryUsableFunds", p -> {
            Map<String, Object> answer = TradingServer.ok("");
            answer.put("USABLEFUNDS", money(TradeCalls.freeFunds(server, p.get("TRADERID"))));
            return answer;
        });
        server.change("applyPickUp", apply(server));
        server.query("queryTodayPickUp", p -> TradingServer.rowsAnswer(withDate(server.rows("pick",
                "TRADERID", p.get("TRADERID"), "DATE", LocalDate.now().format(TradingServer.DAY)))));
        server.query("queryHistoryPickUp", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> pick : server.rows("pick", "TRADERID", p.get("TRADERID"))) {
                if (pick.get("DATE").compareTo(p.get("STARTDATE")) >= 0 && pick.get("DATE").compareTo(p.get("ENDDATE")) <= 0) {
                    rows.add(pick);
                }
            }
            rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("DATE")).reversed());
            return TradingServer.rowsAnswer(withDate(page(rows, p.get("PAGE"), p.get("NUM"))));
        });
    }

    private static TradingServer.Call apply(TradingServer server) {
        return p -> {
            List<Map<String, String>> holds = server.rows("hold", "TRADERID", p.get("TRADERID"), "WAREID", String.valueOf(p.get("WAREID")));
            List<Map<String, String>> depots = server.rows("depot", "DEPOTID", String.valueOf(p.get("DEPOTID")));
            boolean self = "0".equals(p.get("PICKTYPE"));
            BigDecimal num = new BigDecimal(String.valueOf(p.get("NUM")));
            if (holds.isEmpty() || depots.isEmpty() || isBlank(p.get("PICKPWD"))
                    || (self ? server.rows("person", "TRADERID", p.get("TRADERID"), "PICK_ID", String.valueOf(p.get("PICK_ID"))).isEmpty()
                    : server.rows("address", "TRADERID", p.get("TRADERID"), "RECV_ID", String.valueOf(p.get("RECV_ID"))).isEmpty())) {
                return TradingServer.fail("提货申请信息不完整");
            }
            Map<String, String> ware = server.rows("ware", "WAREID", p.get("WAREID")).get(0);
            if (num.compareTo(new BigDecimal(ware.get("MINPICKUPNUM"))) < 0) {
                return TradingServer.fail("提货数量不能少于" + ware.get("MINPICKUPNUM"));
            }
            if (num.compareTo(enablePickNum(server, holds.get(0))) > 0) {
                return TradingServer.fail("可提数量不足");
            }
            Map<String, String> trader = trader(server, p);
            BigDecimal fee = self ? BigDecimal.ZERO : num.multiply(new BigDecimal(depots.get(0).get("FEE")));
            BigDecimal funds = new BigDecimal(trader.get("FUNDS")).subtract(fee);
            if (TradeCalls.freeFunds(server, p.get("TRADERID")).compareTo(fee) < 0) {
                return TradingServer.fail("可用资金不足");
            }
            trader.put("FUNDS", money(funds));
            Map<String, String> pick = new LinkedHashMap<>();
            pick.put("TRADERID", p.get("TRADERID"));
            pick.put("WATERID", "P" + server.newId());
            pick.put("DATE", LocalDate.now().format(TradingServer.DAY));
            pick.put("WAREID", p.get("WAREID"));
            pick.put("WARENAME", ware.get("WARENAME"));
            pick.put("PICKTYPE", p.get("PICKTYPE"));
            pick.put("NUM", num.toPlainString());
            pick.put("NORMS", p.get("NORMS"));
            pick.put("CONTMONEY", money(num.multiply(new BigDecimal(ware.get("YCLOSEPRICE")))));
            pick.put("TRANSFEE", money(fee));
            pick.put("STATUS", "N");
            pick.put("DEPOTNAME", depots.get(0).get("DEPOTNAME"));
            server.table("pick").add(pick);
            return TradingServer.ok("提货申请已提交");
        };
    }

    /** The holding less what open sell orders and today's applications hold. */
    private static BigDecimal enablePickNum(TradingServer server, Map<String, String> hold) {
        return TradeCalls.freeHolding(server, hold.get("TRADERID"), hold.get("WAREID"));
    }

    /** What today's applications (not voided or withdrawn) take of a holding. */
    static BigDecimal applied(TradingServer server, Map<String, String> hold) {
        BigDecimal num = BigDecimal.ZERO;
        for (Map<String, String> pick : server.rows("pick", "TRADERID", hold.get("TRADERID"), "WAREID",
                hold.get("WAREID"), "DATE", LocalDate.now().format(TradingServer.DAY))) {
            if (!"F".equals(pick.get("STATUS")) && !"C".equals(pick.get("STATUS"))) {
                num = num.add(new BigDecimal(pick.get("NUM")));
            }
        }
        return num;
    }

    private static Map<String, String> trader(TradingServer server, Map<String, String> p) {
        return server.rows("trader", "TRADERID", p.get("TRADERID")).get(0);
    }

    /** The rows shown with their date as FDATE. */
    private static List<Map<String, String>> withDate(List<Map<String, String>> rows) {
        List<Map<String, String>> shown = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            copy.put("FDATE", row.get("DATE"));
            shown.add(copy);
        }
        return shown;
    }

    /** Page number (from 1) of the given size. */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, String page, String size) {
        long from = (Long.parseLong(page) - 1) * Long.parseLong(size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList((int) from, (int) Math.min(rows.size(), from + Long.parseLong(size)));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
