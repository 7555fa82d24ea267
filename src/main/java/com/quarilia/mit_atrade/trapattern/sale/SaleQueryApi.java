package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The sale server's queries; each carries TRADERID and TRADEPWD. A call that gets no answer
 * gives an empty map (not a success).
 */
public class SaleQueryApi extends ApiRequest {

    static Map<String, Object> query(String call, Map<String, String> params) {
        try {
            return post(call, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    public Map<String, Object> queryPickUpApply(Map<String, String> params) {
        return query("queryPickUpApply", params);
    }

    public Map<String, Object> queryDepots(Map<String, String> params) {
        return query("queryDepots", params);
    }

    public Map<String, Object> queryUsableFunds(Map<String, String> params) {
        return query("queryUsableFunds", params);
    }

    public Map<String, Object> queryTodayPickUp(Map<String, String> params) {
        return query("queryTodayPickUp", params);
    }

    public Map<String, Object> queryHistoryPickUp(Map<String, String> params) {
        return query("queryHistoryPickUp", params);
    }
}
