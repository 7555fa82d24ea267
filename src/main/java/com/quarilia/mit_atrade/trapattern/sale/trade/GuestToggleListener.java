/*
 * Keeps fragment.guestId in step with the anonymous switch. It changes only when the switch
 * changes, so the starting value is whatever the fragment set.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

/**
 * 匿名: an anonymous order is sent with GUEST "1", a named one with "0".
 */
final class GuestToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SaleGpTradeFragment fragment;

    GuestToggleListener(final SaleGpTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.guestId = isChecked ? "1" : "0";
    }
}
