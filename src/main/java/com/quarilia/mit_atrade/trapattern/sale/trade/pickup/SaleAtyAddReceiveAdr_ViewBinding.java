/*
 * Connects SaleAtyAddReceiveAdr's view fields and click handling to its inflated layout. The
 * constructor finds each required view by id and assigns it to the activity's field, casting where
 * needed. For the back button, the area field and the save button it also installs debouncing
 * listeners that forward to the activity's onClick. unbind nulls those fields and removes the
 * listeners, and it may succeed only once per binding.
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

public class SaleAtyAddReceiveAdr_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the binding as cleared.
   */
  private SaleAtyAddReceiveAdr target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View ibtnBackView;

  private View tvRecvAddressMainView;

  private View btnAddReceiveAdrView;

  public SaleAtyAddReceiveAdr_ViewBinding(final SaleAtyAddReceiveAdr target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // DebouncingOnClickListener lets one click through and drops rapid repeats, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editRecvName = Utils.findRequiredViewAsType(source, R.id.edit_recv_name, "field 'editRecvName'", EditText.class);
    target.editRecvTel = Utils.findRequiredViewAsType(source, R.id.edit_recv_tel, "field 'editRecvTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_recv_address_main, "field 'tvRecvAddressMain' and method 'onClick'");
    target.tvRecvAddressMain = Utils.castView(view, R.id.tv_recv_address_main, "field 'tvRecvAddressMain'", TextView.class);
    tvRecvAddressMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editRecvAddressDetail = Utils.findRequiredViewAsType(source, R.id.edit_recv_address_detail, "field 'editRecvAddressDetail'", EditText.class);
    target.tbtnSetDefaultReceiveAdr = Utils.findRequiredViewAsType(source, R.id.tbtn_set_default_receive_adr, "field 'tbtnSetDefaultReceiveAdr'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_add_receive_adr, "field 'btnAddReceiveAdr' and method 'onClick'");
    target.btnAddReceiveAdr = Utils.castView(view, R.id.btn_add_receive_adr, "field 'btnAddReceiveAdr'", Button.class);
    btnAddReceiveAdrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    SaleAtyAddReceiveAdr target = this.target;
    // A second unbind call fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.editRecvName = null;
    target.editRecvTel = null;
    target.tvRecvAddressMain = null;
    target.editRecvAddressDetail = null;
    target.tbtnSetDefaultReceiveAdr = null;
    target.btnAddReceiveAdr = null;

    // Listeners are removed so the views stop forwarding clicks to the activity once it is
    // unbound.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    tvRecvAddressMainView.setOnClickListener(null);
    tvRecvAddressMainView = null;
    btnAddReceiveAdrView.setOnClickListener(null);
    btnAddReceiveAdrView = null;
  }
}
