/*
 * Connects SaleAtyPickUpPerson's six view fields to the views with matching ids under source, and
 * gives the back and add buttons click listeners. unbind nulls the fields and removes those
 * listeners.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyPickUpPerson_ViewBinding implements Unbinder {
  private SaleAtyPickUpPerson target;

  /**
   * Both clickable views are kept so unbind can remove their listeners later.
   */
  private View btnAddNewPickUpPersonView;

  private View ibtnBackView;

  /**
   * ButterKnife's findRequiredView and findRequiredViewAsType throw if an id is absent or the view
   * has the wrong type. The description strings are used in that error message.
   */
  public SaleAtyPickUpPerson_ViewBinding(final SaleAtyPickUpPerson target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new PickUpPersonButtonClickListener(this, target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvPickUpPerson = Utils.findRequiredViewAsType(source, R.id.lv_pick_up_person, "field 'lvPickUpPerson'", ListView.class);
    target.pbarLoadding = Utils.findRequiredViewAsType(source, R.id.pbar_loadding, "field 'pbarLoadding'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_pick_up_person, "field 'btnAddNewPickUpPerson' and method 'onClick'");
    target.btnAddNewPickUpPerson = Utils.castView(view, R.id.btn_add_new_pick_up_person, "field 'btnAddNewPickUpPerson'", Button.class);
    btnAddNewPickUpPersonView = view;
    view.setOnClickListener(new PickUpPersonButtonClickListener(this, target));
    target.tvNoPickUpPersonTip = Utils.findRequiredViewAsType(source, R.id.tv_no_pick_up_person_tip, "field 'tvNoPickUpPersonTip'", TextView.class);
  }

  @Override
  public final void unbind() {
    SaleAtyPickUpPerson target = this.target;
    // The target is cleared before anything else, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.lvPickUpPerson = null;
    target.pbarLoadding = null;
    target.btnAddNewPickUpPerson = null;
    target.tvNoPickUpPersonTip = null;

    // Removing the listeners means the views no longer hold listener objects built around this
    // binding and its target.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnAddNewPickUpPersonView.setOnClickListener(null);
    btnAddNewPickUpPersonView = null;
  }
}
