/*
 * Starts the fade that toggles the order panel. PanelAnimationListener performs the toggle and
 * clears touchHandled when the fade ends.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A tap on the page outside its controls shows or hides the order panel, after a short fade
 * of the page (PanelAnimationListener); taps during the fade are ignored.
 */
final class RootViewClickListener implements View.OnClickListener {

    final SalePreOrderTradeFragment fragment;

    RootViewClickListener(final SalePreOrderTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.touchHandled) {
            return;
        }
        // Set before the animation starts, so a second tap within the 200 ms is dropped.
        fragment.touchHandled = true;
        // fillAfter is not set, so the page returns to full opacity when the fade ends.
        Animation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(200L);
        fade.setAnimationListener(fragment.animationListener);
        fragment.mainLayout.startAnimation(fade);
    }
}
