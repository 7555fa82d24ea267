/*
 * Query wrappers routed through ask, which calls the inherited post and turns any exception into a
 * log line and a new empty HashMap. Callers never see an exception and must treat missing keys as
 * a failed or empty query. The empty map carries no error detail; the cause appears only in the
 * log.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The sale server's queries; each carries TRADERID and TRADEPWD. A query that gets no answer
 * gives an empty map.
 */
public class SaleQueryApi extends ApiRequest {

    /**
     * Log tag built from this class for the error lines in ask.
     */
    private static final String TAG = LogUtil.makeTag(SaleQueryApi.class);

    /**
     * The wares (DATAS: WAREID, WARENAME, ...).
     */
    public Map<String, Object> queryWareList(Map<String, String> params) {
        return ask("queryWareList", params);
    }

    /**
     * One ware's quote (WAREID; DATAS: one row).
     */
    public Map<String, Object> queryQuote(Map<String, String> params) {
        return ask("queryQuote", params);
    }

    /**
     * One ware's five best sell and buy prices (WAREID; WAREID, YSETPRICE, DATAS: one row).
     */
    public Map<String, Object> queryFiveLevels(Map<String, String> params) {
        return ask("queryFiveLevels", params);
    }

    /**
     * The other traders' listings of a ware (WAREID, BSFLAG, ORDETYPE, KIND ("A" for all),
     * PAGEINDEX, PAGESIZE).
     */
    public Map<String, Object> queryListings(Map<String, String> params) {
        return ask("queryListings", params);
    }

    /**
     * Package-private and static, so SaleApi.queryWareNorms shares the same catch-all.
     */
    static Map<String, Object> ask(String call, Map<String, String> params) {
        try {
            return post(call, params);
        } catch (Exception e) {
            LogUtil.error(TAG, call + ": " + e);
            // A new mutable map each time, so a caller may put into it without affecting other
            // callers.
            return new HashMap<>();
        }
    }

    public Map<String, Object> queryPickUpApply(Map<String, String> params) {
        return ask("queryPickUpApply", params);
    }

    public Map<String, Object> queryDepots(Map<String, String> params) {
        return ask("queryDepots", params);
    }

    public Map<String, Object> queryUsableFunds(Map<String, String> params) {
        return ask("queryUsableFunds", params);
    }

    public Map<String, Object> queryTodayPickUp(Map<String, String> params) {
        return ask("queryTodayPickUp", params);
    }

    public Map<String, Object> queryHistoryPickUp(Map<String, String> params) {
        return ask("queryHistoryPickUp", params);
    }

    /**
     * The trader's holdings (PAGEINDEX, PAGESIZE; DATAS: WAREID, WARENAME, HOLDNUM, CANSNUM).
     */
    public Map<String, Object> queryOwnDetail(Map<String, String> params) {
        return ask("queryOwnDetail", params);
    }
}
