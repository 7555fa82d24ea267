/*
 * Binds the four text views and three DrawableCenterTextView actions of a pick-up person row into
 * a SaleAdapterPickUpPerson.ViewHolder, and releases them in unbind. The constructor resolves each
 * id within the given row and stores it in the holder's same-named field. unbind clears its stored
 * holder before nulling the seven fields, so it works once and throws on a repeat call.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAdapterPickUpPerson$ViewHolder_ViewBinding implements Unbinder {
  private SaleAdapterPickUpPerson.ViewHolder target;

  public SaleAdapterPickUpPerson$ViewHolder_ViewBinding(SaleAdapterPickUpPerson.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups search only inside source, the row passed in, so ids must be unique within that row.
    target.tvPickUpPersonName = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_name, "field 'tvPickUpPersonName'", TextView.class);
    target.tvPickUpPersonMobile = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_mobile, "field 'tvPickUpPersonMobile'", TextView.class);
    target.tvPickUpPersonCarNo = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_car_no, "field 'tvPickUpPersonCarNo'", TextView.class);
    target.tvPickUpPersonId = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_id, "field 'tvPickUpPersonId'", TextView.class);
    // The last three lookups ask for DrawableCenterTextView. In the row layout those ids must be
    // that widget, not a plain TextView, or the lookup throws naming the field.
    target.tvSetDefaultPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_set_default_pick_up_person, "field 'tvSetDefaultPickUpPerson'", DrawableCenterTextView.class);
    target.tvEditPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_edit_pick_up_person, "field 'tvEditPickUpPerson'", DrawableCenterTextView.class);
    target.tvDeletePickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_delete_pick_up_person, "field 'tvDeletePickUpPerson'", DrawableCenterTextView.class);
  }

  @Override
  public final void unbind() {
    SaleAdapterPickUpPerson.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails the null check above.
    this.target = null;

    target.tvPickUpPersonName = null;
    target.tvPickUpPersonMobile = null;
    target.tvPickUpPersonCarNo = null;
    target.tvPickUpPersonId = null;
    target.tvSetDefaultPickUpPerson = null;
    target.tvEditPickUpPerson = null;
    target.tvDeletePickUpPerson = null;
  }
}
