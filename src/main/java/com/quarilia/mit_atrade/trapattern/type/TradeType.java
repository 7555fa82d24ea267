/*
 * Names the trading account kinds; SALE is the only one.
 */
package com.quarilia.mit_atrade.trapattern.type;

/**
 * The kinds of trading account.
 */
public enum TradeType {
    SALE
}
