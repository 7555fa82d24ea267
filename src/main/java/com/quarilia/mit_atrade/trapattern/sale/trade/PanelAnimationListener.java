/*
 * Ends the tap-to-toggle sequence that RootViewClickListener starts. When the fade finishes, the
 * order panel flips between shown and gone, and the fragment accepts taps again.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of the page's fade, the order panel is shown or hidden.
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    final SalePreOrderTradeFragment fragment;

    PanelAnimationListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // GONE, not INVISIBLE, so the hidden panel gives up its space in the layout.
        fragment.orderPanel.setVisibility(fragment.orderPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        fragment.touchHandled = false;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
