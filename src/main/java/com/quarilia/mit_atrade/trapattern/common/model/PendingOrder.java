/*
 * A plain serializable bean for a pre-order. Every field, including amounts and codes, is held as
 * a String, and no setter checks its value. The whole object travels in a Bundle when
 * PreOrderButtonListener posts it.
 */
package com.quarilia.mit_atrade.trapattern.common.model;

import java.io.Serializable;

/**
 * A pre-order kept on the device until it is submitted (state "1") or voided.
 */
public class PendingOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private String wareId;
    private String wareName;
    private String num;
    /**
     * PreOrderAdapter shows a price of "0" as 市价.
     */
    private String price;
    private String direction;
    /**
     * PreOrderAdapter uses this as an index into its three labels and enables its buttons only for
     * "0", so any other value must stay within 0 to 2.
     */
    private String state;
    private String createTime;

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * "1" buy, "2" sell.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * "0" saved, "1" submitted, "2" voided.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * yyyyMMddHHmmss; what identifies the order.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
