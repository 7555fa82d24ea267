/*
 * Applies a change of trade side on the pre-order screen to the fragment's tradeType, the order
 * button and the quote.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * 买卖方向: the buy radio sets tradeType 1, the sell radio 2; the order button takes the side's
 * colour and the ware info is asked for again for the side's maximum quantity. The views are
 * still null when onCreateView checks the buy radio.
 */
final class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SalePreOrderTradeFragment fragment;

    RadioCheckedChangeListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Unchecking the other button also fires this; only the newly checked button acts, so each
        // switch runs once.
        if (!isChecked) {
            return;
        }
        // Any checked button other than xg_combo_bt_my counts as sell, 2.
        fragment.tradeType = buttonView.getId() == R.id.xg_combo_bt_my ? 1 : 2;
        if (fragment.btnOrder != null) {
            fragment.btnOrder.setBackgroundResource(fragment.tradeType == 1 ? R.drawable.bg_btn_buy : R.drawable.bg_btn_sell);
        }
        // The quote is requested only once a ware is loaded, and its answer comes back to the
        // handler as code 10003.
        if (fragment.currentWare != null) {
            fragment.quoteManager.queryQuote(fragment.currentWareId);
        }
    }
}
