/*
 * Connects SaleAtyHisyPickUp's four annotated view fields to the views with matching ids under the
 * given root view, and sets them back to null on unbind.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyHisyPickUp_ViewBinding implements Unbinder {
	private SaleAtyHisyPickUp target;

	public SaleAtyHisyPickUp_ViewBinding(SaleAtyHisyPickUp target, View source) {
		this.target = target;

		// A lookup fails if the id is missing or the view has another type; the quoted field name
		// identifies which one failed.
		target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_list, "field 'mPullListView'",PullToRefreshListView.class);
		target.mTvStartEndDate = Utils.findRequiredViewAsType(source, R.id.tv_start_end_date, "field 'mTvStartEndDate'", TextView.class);
	}

	@Override
	public final void unbind() {
		// The target reference is cleared before the fields, so calling unbind a second time
		// throws IllegalStateException.
		SaleAtyHisyPickUp target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ibtnBack = null;
		target.tvTitle = null;
		target.mPullListView = null;
		target.mTvStartEndDate = null;
	}
}
