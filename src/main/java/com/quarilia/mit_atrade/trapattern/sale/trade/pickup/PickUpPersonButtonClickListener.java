/*
 * Routes clicks on views bound by the SaleAtyPickUpPerson binding to its onClick, which acts by
 * view id. The ButterKnife debouncing base class drops a click that closely follows another.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A bound button's click, forwarded to the screen's onClick.
 */
final class PickUpPersonButtonClickListener extends DebouncingOnClickListener {

    final SaleAtyPickUpPerson_ViewBinding binding;

    final SaleAtyPickUpPerson target;

    PickUpPersonButtonClickListener(final SaleAtyPickUpPerson_ViewBinding binding, final SaleAtyPickUpPerson target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View v) {
        target.onClick(v);
    }
}
