/*
 * Sets SaleAtyTodayPickUp's three view fields from a root view and clears them in unbind, which
 * throws IllegalStateException if called a second time. No click listeners are attached here; the
 * activity registers its back-button listener itself in onCreate.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyTodayPickUp_ViewBinding implements Unbinder {
    private SaleAtyTodayPickUp target;

    public SaleAtyTodayPickUp_ViewBinding(SaleAtyTodayPickUp target, View source) {
        this.target = target;

        target.ibtnBack = Utils.findRequiredViewAsType(
                source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(
                source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The field is typed as PullToRefreshListView, so the layout's pull_to_list view must be
        // that class or the lookup throws.
        target.mPullListView = Utils.findRequiredViewAsType(
                source, R.id.pull_to_list, "field 'mPullListView'", PullToRefreshListView.class);
    }

    @Override
    public final void unbind() {
        SaleAtyTodayPickUp target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail the check above instead of clearing
        // the fields twice.
        this.target = null;

        target.ibtnBack = null;
        target.tvTitle = null;
        target.mPullListView = null;
    }
}
