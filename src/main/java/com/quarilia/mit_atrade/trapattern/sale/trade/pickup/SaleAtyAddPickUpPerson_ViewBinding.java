/*
 * Generated ButterKnife binding: it finds each annotated view of SaleAtyAddPickUpPerson by id and
 * connects the back and confirm buttons to the activity's onClick through debouncing listeners.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * The views that have click listeners are stored separately so that unbind can remove their
 * listeners.
 */
public class SaleAtyAddPickUpPerson_ViewBinding implements Unbinder {
  private SaleAtyAddPickUpPerson target;

  private View viewIbtnBack;

  private View viewBtnAddPickUpPerson;

  /**
   * Each lookup fails at bind time if the layout lacks the id or the view has another type. The
   * description string names the field and method for that error.
   */
  public SaleAtyAddPickUpPerson_ViewBinding(SaleAtyAddPickUpPerson target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPickUpPersonName = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_name, "field 'editPickUpPersonName'", EditText.class);
    target.editPickUpPersonMobile = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_mobile, "field 'editPickUpPersonMobile'", EditText.class);
    target.editPickUpPersonId = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_id, "field 'editPickUpPersonId'", EditText.class);
    target.editPickUpPersonCarNo = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_car_no, "field 'editPickUpPersonCarNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pick_up_person, "field 'btnAddPickUpPerson' and method 'onClick'");
    target.btnAddPickUpPerson = Utils.castView(view, R.id.btn_add_pick_up_person, "field 'btnAddPickUpPerson'", Button.class);
    viewBtnAddPickUpPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbtnSetDefaultPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tbtn_set_default_pick_up_person, "field 'tbtnSetDefaultPickUpPerson'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    SaleAtyAddPickUpPerson target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.editPickUpPersonName = null;
    target.editPickUpPersonMobile = null;
    target.editPickUpPersonId = null;
    target.editPickUpPersonCarNo = null;
    target.btnAddPickUpPerson = null;
    target.tbtnSetDefaultPickUpPerson = null;

    // Removing the listeners drops the anonymous listeners that still refer to the activity.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnAddPickUpPerson.setOnClickListener(null);
    viewBtnAddPickUpPerson = null;
  }
}
