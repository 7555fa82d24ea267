/*
 * Delegates to fillPrice, which reads the tapped level's PRICE and writes it into the fragment's
 * price box, formatted to two decimals. This happens only when the fragment is in limit-price
 * mode, the box is enabled and the value passes NumberParser.isNumber.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.number.NumberParser;

import java.util.Map;

/**
 * A tap on a level of the upper five-level list puts its price in the price box (limit mode).
 */
final class BuyFiveItemClickListener implements AdapterView.OnItemClickListener {

    final SalePreOrderTradeFragment fragment;

    BuyFiveItemClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fillPrice(fragment, parent, position);
    }

    /**
     * The level's price into the price box, when it is a number and the box takes input.
     */
    @SuppressWarnings("unchecked")
    static void fillPrice(SalePreOrderTradeFragment fragment, AdapterView<?> parent, int position) {
        // The row must be an Object map. A missing PRICE becomes the text "null" rather than
        // throwing.
        String price = String.valueOf(((Map<String, Object>) parent.getItemAtPosition(position)).get("PRICE"));
        // In market-price mode, or with the box disabled, a tap leaves the box unchanged.
        if (fragment.limitPriceMode && fragment.priceInput.isEnabled() && NumberParser.isNumber(price)) {
            fragment.priceInput.setText(NumberParser.formatDecimal(price, 2));
        }
    }
}
