/*
 * Records the buy or sell side picked on the listing screen in fragment.direction, then has the
 * fragment redraw its type choices for that side.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * 买卖方向: buy is direction 0, sell 1; the type labels follow.
 */
final class DirectionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SaleGpTradeFragment fragment;

    DirectionCheckedListener(final SaleGpTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking the other button also calls this; only the checked one counts.
        if (isChecked) {
            // Any checked button other than rbtn_buy counts as sell, direction 1.
            fragment.direction = button.getId() == R.id.rbtn_buy ? 0 : 1;
            fragment.refreshGpWays();
        }
    }
}
