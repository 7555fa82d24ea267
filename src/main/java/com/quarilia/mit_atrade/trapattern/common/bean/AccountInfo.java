/*
 * Holds a trader's id, password and trade date, fixed at construction, along with a ware id and
 * name that can be changed afterwards.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

/**
 * A signed-in trader, with the ware chosen last.
 */
public class AccountInfo {
    private final String traderId;
    private final String tradePwd;
    private final String tradeDate;
    /**
     * Null until setWareId is called; the constructor sets neither ware field.
     */
    private String wareId;
    private String wareName;

    public AccountInfo(String traderId, String tradePwd, String tradeDate) {
        this.traderId = traderId;
        this.tradePwd = tradePwd;
        this.tradeDate = tradeDate;
    }

    public String getTraderId() {
        return traderId;
    }

    public String getTradePwd() {
        return tradePwd;
    }

    /**
     * The trading day, yyyyMMdd.
     */
    public String getTradeDate() {
        return tradeDate;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }
}
