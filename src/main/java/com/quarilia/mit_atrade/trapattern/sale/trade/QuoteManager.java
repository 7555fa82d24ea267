/*
 * Funnels the sale screens' network and database reads through one background queue and back to a
 * Handler. Each public query builds its parameters, wraps the call in a Callable and passes it to
 * request. request runs the call on QUEUE and posts exactly one message to the handler, even when
 * the call throws. Credentials come from the SALE AccountInfo in ATradeApp.accountManager, which
 * also holds the current ware that every screen shares.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.OrderDbHelper;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.type.TradeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Asks the trading server for wares, quotes and five levels, and sends orders, one request after
 * another off the main thread, and reads the pre-orders saved on the device. Each answer goes to
 * the handler as a message with its code (10002 ware list, 10003 quote, 10005 five levels, 10010
 * pre-orders, 10011 order, 10020 delisting), the answer map as obj (empty or null when no answer
 * came).
 */
public class QuoteManager {

    private static final String TAG = LogUtil.makeTag(QuoteManager.class);

    /**
     * Receives every answer; messages run on the thread its Looper belongs to.
     */
    private final Handler handler;

    public QuoteManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * The wares; each ware loaded is put in ATradeApp.wareMap.
     */
    @SuppressWarnings("unchecked")
    public void queryWareList() {
        request(10002, () -> {
            Map<String, Object> answer = new SaleQueryApi().queryWareList(trader());
            if (NetUtil.isSuccess(answer)) {
                // The map is filled on the queue thread before the message is sent, so the handler
                // already finds each ware there. A repeated WAREID keeps the last row.
                for (Map<String, String> ware : (List<Map<String, String>>) answer.get("DATAS")) {
                    ATradeApp.wareMap.put(ware.get("WAREID"), ware);
                }
            }
            return answer;
        });
    }

    public void queryQuote(String wareId) {
        request(10003, () -> new SaleQueryApi().queryQuote(ware(wareId)));
    }

    public void queryFiveLevels(String wareId) {
        request(10005, () -> new SaleQueryApi().queryFiveLevels(ware(wareId)));
    }

    /**
     * A page (from 1) of the saved pre-orders, as an answer whose DATAS is an ArrayList of
     * PendingOrder.
     */
    public void queryPreOrders(Context context, int page) {
        // The helper is fetched on the caller's thread with its context; only the page read runs
        // on the queue.
        OrderDbHelper orderDb = OrderDbHelper.getInstance(context);
        request(10010, () -> {
            Map<String, Object> answer = new HashMap<>();
            // Gives the database answer the keys of a server reply: RETCODE "0" and DATAS.
            answer.put("RETCODE", "0");
            answer.put("DATAS", orderDb.queryOrders(page));
            return answer;
        });
    }

    /**
     * Params carry TRADERID, TRADEPWD and a TOKEN from ApiRequest.requestToken.
     */
    public void submitOrder(Map<String, String> params) {
        request(10011, () -> new SaleApi().submitOrder(params));
    }

    /**
     * Params carry TRADERID, TRADEPWD and a TOKEN from ApiRequest.requestToken.
     */
    public void submitDelisting(Map<String, String> params) {
        request(10020, () -> new SaleApi().submitDelisting(params));
    }

    /**
     * The current ware is the SALE account's, so every screen sees the same one.
     */
    public void setWareId(String wareId) {
        getCurrentWare().setWareId(wareId);
    }

    public AccountInfo getCurrentWare() {
        return ATradeApp.accountManager.getAccount(TradeType.SALE);
    }

    /**
     * Five placeholder sell levels, 卖5 down to 卖1.
     */
    public static ArrayList<Map<String, Object>> createSellLevels() {
        ArrayList<Map<String, Object>> levels = new ArrayList<>();
        // i counts down, so the list runs 卖5 … 卖1 from index 0 to 4.
        for (int i = 5; i > 0; i--) {
            levels.add(level("卖" + i));
        }
        return levels;
    }

    /**
     * Five placeholder buy levels, 买1 up to 买5.
     */
    public static ArrayList<Map<String, Object>> createBuyLevels() {
        ArrayList<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            levels.add(level("买" + i));
        }
        return levels;
    }

    private static Map<String, Object> level(String name) {
        Map<String, Object> level = new HashMap<>();
        level.put("NAME", name);
        level.put("PRICE", "--");
        level.put("QTY", "--");
        return level;
    }

    /**
     * Builds a fresh map on each call, so ware can add WAREID without touching another request's
     * parameters.
     */
    private static Map<String, String> trader() {
        AccountInfo account = ATradeApp.accountManager.getAccount(TradeType.SALE);
        Map<String, String> params = new HashMap<>();
        params.put("TRADERID", account.getTraderId());
        params.put("TRADEPWD", account.getTradePwd());
        return params;
    }

    private static Map<String, String> ware(String wareId) {
        Map<String, String> params = trader();
        params.put("WAREID", wareId);
        return params;
    }

    /**
     * The quote requests run in order on a thread of their own, so the screens' polling never
     * holds up their AsyncTasks (tokens, orders).
     */
    private static final Executor QUEUE = Executors.newSingleThreadExecutor();

    /**
     * QUEUE is static, so all QuoteManager instances share its one thread, and requests from every
     * screen run in the order they were queued.
     */
    private void request(int what, Callable<Map<String, Object>> call) {
        QUEUE.execute(() -> {
            Map<String, Object> answer = null;
            try {
                // The call's exception is logged and swallowed, so the queue thread survives for
                // the next request.
                answer = call.call();
            } catch (Exception e) {
                LogUtil.error(TAG, what + ": " + e);
            }
            // Sent on every path, so a screen waiting on a code always gets a message.
            handler.obtainMessage(what, answer).sendToTarget();
        });
    }
}
