/*
 * Routes clicks on views bound by the ButterKnife binding to
 * SaleAtyPickUpApplyDetails.onViewClicked, which acts by view id. The debouncing base class drops
 * a click that comes right after another.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A bound view's click on the pick-up apply details, forwarded to the screen's onViewClicked.
 */
final class ApplyDetailsClickListener extends DebouncingOnClickListener {

    final SaleAtyPickUpApplyDetails_ViewBinding binding;

    final SaleAtyPickUpApplyDetails target;

    ApplyDetailsClickListener(final SaleAtyPickUpApplyDetails_ViewBinding binding, final SaleAtyPickUpApplyDetails target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View v) {
        target.onViewClicked(v);
    }
}
