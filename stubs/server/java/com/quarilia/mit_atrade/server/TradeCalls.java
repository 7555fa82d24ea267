/*
 * Part of the trading server stand-in (see TradingServer): the trade core. The wares, and one
 * order book (table "book": listing orders and agreement listings, ORDETYPE "M") from which a
 * ware's quote and five levels are computed with yesterday's close. Orders check the limits
 * (yesterday's close +-10%) and the trader's funds or holdings, trade with the other side where
 * the prices cross (at the resting order's price) and leave the rest in the book; a delisting
 * takes from one listing. Trades move the holdings (HOLDNUM) and funds (FUNDS), a buy sets the
 * holding's COSTPRICE to the weighted average of the holding and the fill; a ware's last
 * trade price is its NEWPRICE.
 */
package com.quarilia.mit_atrade.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TradeCalls {

    private TradeCalls() {
    }

    static void register(TradingServer server) {
        server.query("queryWareList", p -> {
            List<Map<String, String>> wares = new ArrayList<>();
            for (Map<String, String> ware : server.table("ware")) {
                wares.add(new LinkedHashMap<>(ware));
            }
            return TradingServer.rowsAnswer(wares);
        });
        server.query("queryQuote", p -> {
            Map<String, String> ware = ware(server, p.get("WAREID"));
            return ware == null ? TradingServer.fail("无此商品") : TradingServer.rowsAnswer(
                    Collections.singletonList(quote(server, ware, p.get("TRADERID"))));
        });
        server.query("queryFiveLevels", p -> {
            Map<String, String> ware = ware(server, p.get("WAREID"));
            if (ware == null) {
                return TradingServer.fail("无此商品");
            }
            Map<String, Object> answer = TradingServer.rowsAnswer(
                    Collections.singletonList(depth(server, ware.get("WAREID"), 5)));
            answer.put("WAREID", ware.get("WAREID"));
            answer.put("YSETPRICE", ware.get("YCLOSEPRICE"));
            return answer;
        });
        server.query("queryListings", p -> TradingServer.rowsAnswer(page(listings(server, p), p)));
        server.change("submitOrder", p -> order(server, p));
        server.change("submitDelisting", p -> delist(server, p));
    }

    static Map<String, String> ware(TradingServer server, String wareId) {
        List<Map<String, String>> found = server.rows("ware", "WAREID", String.valueOf(wareId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The last trade price, else yesterday's close. */
    static BigDecimal currentPrice(Map<String, String> ware) {
        BigDecimal last = num(ware.get("NEWPRICE"));
        return last == null ? num(ware.get("YCLOSEPRICE")) : last;
    }

    /** The ware's row with its limits, best prices, last price and rise, and the trader's maxima. */
    static Map<String, String> quote(TradingServer server, Map<String, String> ware, String traderId) {
        Map<String, String> quote = new LinkedHashMap<>(ware);
        String wareId = ware.get("WAREID");
        BigDecimal close = num(ware.get("YCLOSEPRICE"));
        BigDecimal last = num(ware.get("NEWPRICE"));
        quote.putAll(depth(server, wareId, 1));
        quote.put("LIMITUP", money(limit(ware, 1)));
        quote.put("LIMITDOWN", money(limit(ware, -1)));
        quote.put("NEWPRICE", last == null ? "" : money(last));
        quote.put("RATE", last == null ? "" : money(last.subtract(close)
                .multiply(BigDecimal.valueOf(100)).divide(close, 2, RoundingMode.HALF_UP)));
        quote.put("BMAXNUM", text(freeFunds(server, traderId)
                .divide(currentPrice(ware), 0, RoundingMode.FLOOR)));
        quote.put("SMAXNUM", text(freeHolding(server, traderId, wareId)));
        return quote;
    }

    /** The best n sell and buy prices (SALPRICE1.., SALQTY1.., BUYPRICE1.., BUYQTY1..; "" for none). */
    static Map<String, String> depth(TradingServer server, String wareId, int n) {
        Map<String, String> depth = new LinkedHashMap<>();
        side(server, wareId, "S", "SAL", Comparator.naturalOrder(), n, depth);
        side(server, wareId, "B", "BUY", Comparator.reverseOrder(), n, depth);
        return depth;
    }

    private static void side(TradingServer server, String wareId, String flag, String prefix,
                             Comparator<BigDecimal> best, int n, Map<String, String> depth) {
        TreeMap<BigDecimal, BigDecimal> levels = new TreeMap<>(best);
        for (Map<String, String> row : server.rows("book", "WAREID", wareId, "BSFLAG", flag)) {
            levels.merge(num(row.get("PRICE")), num(row.get("SYNUM")), BigDecimal::add);
        }
        Iterator<Map.Entry<BigDecimal, BigDecimal>> it = levels.entrySet().iterator();
        for (int i = 1; i <= n; i++) {
            Map.Entry<BigDecimal, BigDecimal> level = it.hasNext() ? it.next() : null;
            depth.put(prefix + "PRICE" + i, level == null ? "" : money(level.getKey()));
            depth.put(prefix + "QTY" + i, level == null ? "" : text(level.getValue()));
        }
    }

    /**
     * The other traders' orders of a ware, by BSFLAG, ORDETYPE and KIND ("A" or none: every
     * kind) where given; a named one (GUEST "0") carries its trader's name as FULLNAME.
     */
    private static List<Map<String, String>> listings(TradingServer server, Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : server.rows("book", "WAREID", String.valueOf(p.get("WAREID")))) {
            if (!row.get("TRADERID").equals(p.get("TRADERID")) && matches(row, p, "BSFLAG")
                    && matches(row, p, "ORDETYPE")
                    && ("A".equals(p.get("KIND")) || matches(row, p, "KIND"))) {
                Map<String, String> listing = new LinkedHashMap<>(row);
                String traderId = listing.remove("TRADERID");
                if ("0".equals(row.get("GUEST"))) {
                    listing.put("FULLNAME", trader(server, traderId).get("TRADERNAME"));
                }
                found.add(listing);
            }
        }
        return found;
    }

    private static boolean matches(Map<String, String> row, Map<String, String> p, String key) {
        return p.get(key) == null || p.get(key).equals(row.get(key));
    }

    /** The page PAGEINDEX (from 1) of PAGESIZE rows; all rows without them. */
    static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
        long size = Long.parseLong(p.getOrDefault("PAGESIZE", String.valueOf(rows.size())));
        long from = (Long.parseLong(p.getOrDefault("PAGEINDEX", "1")) - 1) * size;
        return rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size()));
    }

    private static Map<String, Object> order(TradingServer server, Map<String, String> p) {
        Map<String, String> ware = ware(server, p.get("WAREID"));
        BigDecimal price = num(p.get("PRICE"));
        BigDecimal qty = num(p.get("NUM"));
        if (ware == null || price == null || qty == null || qty.signum() <= 0) {
            return TradingServer.fail("委托信息不完整");
        }
        boolean buy = "B".equals(p.get("BUYORSAL"));
        // PRICE 0 is a market order: it trades up to its side's limit, and what finds no match
        // is not kept.
        boolean market = price.signum() == 0;
        if (market) {
            price = limit(ware, buy ? 1 : -1);
        }
        if (price.compareTo(limit(ware, -1)) < 0 || price.compareTo(limit(ware, 1)) > 0) {
            return TradingServer.fail("委托价格须介于跌停价与涨停价之间");
        }
        String traderId = p.get("TRADERID");
        String wareId = ware.get("WAREID");
        Map<String, Object> lacking = lacking(server, traderId, wareId, buy, qty, price);
        if (lacking != null) {
            return lacking;
        }
        BigDecimal left = qty;
        for (Map<String, String> other : crossing(server, wareId, buy, price, traderId)) {
            BigDecimal done = left.min(num(other.get("SYNUM")));
            trade(server, other, traderId, done);
            left = left.subtract(done);
            if (left.signum() == 0) {
                break;
            }
        }
        // AUTOCANCEL "Y": what found no match is not kept.
        if (left.signum() > 0 && !market && !"Y".equals(p.get("AUTOCANCEL"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("SERIALNO", server.newId());
            row.put("TRADERID", traderId);
            row.put("WAREID", wareId);
            row.put("BSFLAG", buy ? "B" : "S");
            row.put("PRICE", money(price));
            row.put("NUM", text(qty));
            row.put("SYNUM", text(left));
            for (String key : new String[]{"ORDETYPE", "KIND", "GUEST", "AUTOCANCEL"}) {
                row.put(key, p.getOrDefault(key, ""));
            }
            server.table("book").add(row);
        }
        return TradingServer.ok("下单成功");
    }

    /** The other side's orders of other traders that the price crosses, best price first, then oldest. */
    private static List<Map<String, String>> crossing(TradingServer server, String wareId, boolean buy,
                                                      BigDecimal price, String traderId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : server.rows("book", "WAREID", wareId, "BSFLAG", buy ? "S" : "B")) {
            int cmp = num(row.get("PRICE")).compareTo(price);
            if (!row.get("TRADERID").equals(traderId) && (buy ? cmp <= 0 : cmp >= 0)) {
                found.add(row);
            }
        }
        Comparator<Map<String, String>> byPrice = Comparator.comparing(row -> num(row.get("PRICE")));
        found.sort(buy ? byPrice : byPrice.reversed());
        return found;
    }

    /** Takes NUM from the listing ORDERNO (another trader's), at its price. */
    private static Map<String, Object> delist(TradingServer server, Map<String, String> p) {
        String traderId = p.get("TRADERID");
        List<Map<String, String>> found = server.rows("book", "SERIALNO", String.valueOf(p.get("ORDERNO")));
        BigDecimal qty = num(p.get("NUM"));
        if (found.isEmpty() || found.get(0).get("TRADERID").equals(traderId)) {
            return TradingServer.fail("挂牌单不存在");
        }
        Map<String, String> listing = found.get(0);
        if (qty == null || qty.signum() <= 0 || qty.compareTo(num(listing.get("SYNUM"))) > 0) {
            return TradingServer.fail("摘牌数量须大于0且不超过剩余数量");
        }
        boolean buy = "S".equals(listing.get("BSFLAG"));
        Map<String, Object> lacking = lacking(server, traderId, listing.get("WAREID"), buy, qty,
                num(listing.get("PRICE")));
        if (lacking != null) {
            return lacking;
        }
        trade(server, listing, traderId, qty);
        return TradingServer.ok("摘牌成功");
    }

    /** The failure when the trader lacks the funds (buy) or the goods (sell), else null. */
    private static Map<String, Object> lacking(TradingServer server, String traderId, String wareId,
                                               boolean buy, BigDecimal qty, BigDecimal price) {
        if (buy ? qty.multiply(price).compareTo(freeFunds(server, traderId)) > 0
                : qty.compareTo(freeHolding(server, traderId, wareId)) > 0) {
            return TradingServer.fail(buy ? "可用资金不足" : "可卖数量不足");
        }
        return null;
    }

    /**
     * The taker trades qty of the resting order at its price: the order's SYNUM is lowered (gone
     * at 0), goods and funds move.
     */
    private static void trade(TradingServer server, Map<String, String> resting, String takerId,
                              BigDecimal qty) {
        boolean takerBuys = "S".equals(resting.get("BSFLAG"));
        String buyerId = takerBuys ? takerId : resting.get("TRADERID");
        String sellerId = takerBuys ? resting.get("TRADERID") : takerId;
        BigDecimal price = num(resting.get("PRICE"));
        String wareId = resting.get("WAREID");
        BigDecimal left = num(resting.get("SYNUM")).subtract(qty);
        resting.put("SYNUM", text(left));
        if (left.signum() == 0) {
            server.table("book").remove(resting);
        }
        Map<String, String> bought = holding(server, buyerId, wareId, price);
        BigDecimal held = num(bought.get("HOLDNUM"));
        BigDecimal cost = held.multiply(num(bought.get("COSTPRICE"))).add(qty.multiply(price));
        bought.put("COSTPRICE", money(cost.divide(held.add(qty), 2, RoundingMode.HALF_UP)));
        addTo(bought, "HOLDNUM", qty);
        addTo(holding(server, sellerId, wareId, price), "HOLDNUM", qty.negate());
        addTo(trader(server, buyerId), "FUNDS", qty.multiply(price).negate());
        addTo(trader(server, sellerId), "FUNDS", qty.multiply(price));
        ware(server, wareId).put("NEWPRICE", money(price));
    }

    /** FUNDS less what the trader's open buy orders hold. */
    static BigDecimal freeFunds(TradingServer server, String traderId) {
        BigDecimal free = num(trader(server, traderId).get("FUNDS"));
        for (Map<String, String> row : server.rows("book", "TRADERID", traderId, "BSFLAG", "B")) {
            free = free.subtract(num(row.get("SYNUM")).multiply(num(row.get("PRICE"))));
        }
        return free;
    }

    /** HOLDNUM less what the trader's open sell orders of the ware and pick-ups hold. */
    static BigDecimal freeHolding(TradingServer server, String traderId, String wareId) {
        BigDecimal free = BigDecimal.ZERO;
        for (Map<String, String> row : server.rows("hold", "TRADERID", traderId, "WAREID", wareId)) {
            free = free.add(num(row.get("HOLDNUM"))).subtract(PickUpApplyCalls.applied(server, row));
        }
        for (Map<String, String> row : server.rows("book", "TRADERID", traderId, "WAREID", wareId,
                "BSFLAG", "S")) {
            free = free.subtract(num(row.get("SYNUM")));
        }
        return free;
    }

    static Map<String, String> trader(TradingServer server, String traderId) {
        return server.rows("trader", "TRADERID", traderId).get(0);
    }

    private static Map<String, String> holding(TradingServer server, String traderId, String wareId,
                                               BigDecimal price) {
        List<Map<String, String>> found = server.rows("hold", "TRADERID", traderId, "WAREID", wareId);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("TRADERID", traderId);
        row.put("WAREID", wareId);
        row.put("HOLDNUM", "0");
        row.put("COSTPRICE", money(price));
        server.table("hold").add(row);
        return row;
    }

    private static void addTo(Map<String, String> row, String key, BigDecimal amount) {
        BigDecimal sum = num(row.get(key)).add(amount);
        row.put(key, "FUNDS".equals(key) ? money(sum) : text(sum));
    }

    /** Yesterday's close +-10% (sign 1 / -1). */
    static BigDecimal limit(Map<String, String> ware, int sign) {
        return num(ware.get("YCLOSEPRICE")).multiply(new BigDecimal(sign > 0 ? "1.1" : "0.9"))
                .setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
