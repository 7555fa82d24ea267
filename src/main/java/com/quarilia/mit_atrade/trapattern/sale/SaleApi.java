/*
 * One thin wrapper per server call. Each passes its call name and the caller's map to the
 * inherited post and returns the response map, letting any failure propagate as Exception.
 * queryWareNorms goes through SaleQueryApi.ask instead, so it never throws and gives an empty map
 * on failure.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.api.ApiRequest;

import java.util.Map;

/**
 * The sale server's changing calls; each carries TRADERID, TRADEPWD and a TOKEN.
 */
public class SaleApi extends ApiRequest {

    /**
     * The map is handed to post as given, so the caller supplies the trader fields and token
     * itself.
     */
    public Map<String, Object> queryPickUpPersons(Map<String, String> params) throws Exception {
        return post("queryPickUpPersons", params);
    }

    public Map<String, Object> addPickUpPerson(Map<String, String> params) throws Exception {
        return post("addPickUpPerson", params);
    }

    public Map<String, Object> alterPickUpPerson(Map<String, String> params) throws Exception {
        return post("alterPickUpPerson", params);
    }

    public Map<String, Object> deletePickUpPerson(Map<String, String> params) throws Exception {
        return post("deletePickUpPerson", params);
    }

    public Map<String, Object> setDefaultPickUpPerson(Map<String, String> params) throws Exception {
        return post("setDefaultPickUpPerson", params);
    }

    public Map<String, Object> queryReceiveAdrList(Map<String, String> params) throws Exception {
        return post("queryReceiveAdrList", params);
    }

    /**
     * Address add and alter take Object-valued maps, unlike the other calls, so values need not be
     * strings.
     */
    public Map<String, Object> addReceiveAddress(Map<String, Object> params) throws Exception {
        return post("addReceiveAddress", params);
    }

    public Map<String, Object> alterReceiveAddress(Map<String, Object> params) throws Exception {
        return post("alterReceiveAddress", params);
    }

    public Map<String, Object> deleteReceiveAdr(Map<String, String> params) throws Exception {
        return post("deleteReceiveAdr", params);
    }

    public Map<String, Object> setDefaultReceiveAdr(Map<String, String> params) throws Exception {
        return post("setDefaultReceiveAdr", params);
    }

    /**
     * An order (WAREID, BUYORSAL B / S, PRICE, NUM, GUEST, KIND, AUTOCANCEL, ORDETYPE).
     */
    public Map<String, Object> submitOrder(Map<String, String> params) throws Exception {
        return post("submitOrder", params);
    }

    /**
     * Takes NUM from another trader's listing (ORDERNO = its SERIALNO).
     */
    public Map<String, Object> submitDelisting(Map<String, String> params) throws Exception {
        return post("submitDelisting", params);
    }

    /**
     * Declares no exception because ask catches every Exception and logs it.
     */
    public Map<String, Object> queryWareNorms(Map<String, String> params) {
        return SaleQueryApi.ask("queryWareNorms", params);
    }

    public Map<String, Object> applyPickUp(Map<String, String> params) throws Exception {
        return post("applyPickUp", params);
    }
}
