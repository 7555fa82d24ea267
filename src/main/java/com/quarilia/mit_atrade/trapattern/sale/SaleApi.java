package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.api.ApiRequest;

import java.util.Map;

/**
 * The sale server's changing calls; each carries TRADERID, TRADEPWD and a TOKEN.
 */
public class SaleApi extends ApiRequest {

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

    public Map<String, Object> queryWareNorms(Map<String, String> params) {
        return SaleQueryApi.query("queryWareNorms", params);
    }

    public Map<String, Object> queryReceiveAdr(Map<String, String> params) throws Exception {
        return post("queryReceiveAdr", params);
    }

    public Map<String, Object> applyPickUp(Map<String, String> params) throws Exception {
        return post("applyPickUp", params);
    }
}
