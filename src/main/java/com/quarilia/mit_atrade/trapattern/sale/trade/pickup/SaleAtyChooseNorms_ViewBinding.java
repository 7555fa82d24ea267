/*
 * Connects SaleAtyChooseNorms' six annotated view fields to the views with matching ids under the
 * given root view, and sets them back to null on unbind.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyChooseNorms_ViewBinding implements Unbinder {
	private SaleAtyChooseNorms target;

	public SaleAtyChooseNorms_ViewBinding(SaleAtyChooseNorms target, View source) {
		this.target = target;

		// Each lookup fails if the id is missing or the view has another type, and the field name
		// given here appears in that error.
		target.ibtn_back = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtn_back'", ImageButton.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.tv_enable_pick_num = Utils.findRequiredViewAsType(source, R.id.tv_enable_pick_num, "field 'tv_enable_pick_num'", TextView.class);
		target.tv_pick_num = Utils.findRequiredViewAsType(source, R.id.tv_pick_num, "field 'tv_pick_num'", TextView.class);
		target.btn_sure_norm = Utils.findRequiredViewAsType(source, R.id.btn_sure_norm, "field 'btn_sure_norm'", Button.class);
		target.lvNorms = Utils.findRequiredViewAsType(source, R.id.lv_norms, "field 'lvNorms'", ListView.class);
	}

	@Override
	public final void unbind() {
		// The target reference is cleared before the fields, so a second unbind throws
		// IllegalStateException instead of running again.
		SaleAtyChooseNorms target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ibtn_back = null;
		target.tv_title = null;
		target.tv_enable_pick_num = null;
		target.tv_pick_num = null;
		target.btn_sure_norm = null;
		target.lvNorms = null;
	}
}
