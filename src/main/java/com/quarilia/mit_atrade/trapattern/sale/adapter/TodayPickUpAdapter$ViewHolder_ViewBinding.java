/*
 * Binds the eleven text views of a TodayPickUpAdapter.ViewHolder by id from a row view, and sets
 * them back to null on unbind.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class TodayPickUpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodayPickUpAdapter.ViewHolder target;

  public TodayPickUpAdapter$ViewHolder_ViewBinding(TodayPickUpAdapter.ViewHolder target,
      View source) {
    // target is kept only so that unbind can clear it.
    this.target = target;

    // Every lookup goes through Utils.findRequiredViewAsType. It fails with an exception naming
    // the quoted field if the row lacks the id or the view is not a TextView, so the layout must
    // contain all eleven ids.
    target.tv_pick_up_date = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_date, "field 'tv_pick_up_date'", TextView.class);
    target.tv_pick_up_order = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_order, "field 'tv_pick_up_order'", TextView.class);
    target.tv_wareid = Utils.findRequiredViewAsType(source, R.id.tv_wareid, "field 'tv_wareid'", TextView.class);
    target.tv_ware_name = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tv_ware_name'", TextView.class);
    target.tv_pick_up_type = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_type, "field 'tv_pick_up_type'", TextView.class);
    target.tv_pick_up_num = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tv_pick_up_num'", TextView.class);
    target.tv_pick_up_val = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_val, "field 'tv_pick_up_val'", TextView.class);
    target.tv_pick_up_fee = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_fee, "field 'tv_pick_up_fee'", TextView.class);
    target.tv_apply_date = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tv_apply_date'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_pick_up_adr = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_adr, "field 'tv_pick_up_adr'", TextView.class);
  }

  @Override
  public final void unbind() {
    TodayPickUpAdapter.ViewHolder target = this.target;
    // unbind may run once: the first call nulls target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views.
    target.tv_pick_up_date = null;
    target.tv_pick_up_order = null;
    target.tv_wareid = null;
    target.tv_ware_name = null;
    target.tv_pick_up_type = null;
    target.tv_pick_up_num = null;
    target.tv_pick_up_val = null;
    target.tv_pick_up_fee = null;
    target.tv_apply_date = null;
    target.tv_status = null;
    target.tv_pick_up_adr = null;
  }
}
