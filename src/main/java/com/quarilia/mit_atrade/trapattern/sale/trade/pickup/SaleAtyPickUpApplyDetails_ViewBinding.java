/*
 * Wires the pick-up detail screen's views into the fields of a SaleAtyPickUpApplyDetails target by
 * resource id. Views that are only displayed are looked up and type-checked. Each of the eight
 * clickable views is also stored in this binding and given its own ApplyDetailsClickListener,
 * built from this binding and the target. unbind undoes all of it: it drops the target, nulls
 * every bound field, then detaches the listeners through the stored views. The constructor is
 * meant to run once and unbind once; a second unbind throws IllegalStateException.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * <p>描述：自动生成的ButterKnife代码</>
 */

public class SaleAtyPickUpApplyDetails_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a non-null value means the bindings are still live.
   */
  private SaleAtyPickUpApplyDetails target;

  /**
   * The clickable views are kept here as well as in the target, so unbind can still remove their
   * listeners after it has nulled the target's fields.
   */
  private View ibtnBackView;
  private View btnNormsView;
  private View btnChooseNormsView;
  private View rbtnPickUpView;
  private View rbtnRecvAdrView;
  private View rlConsigneeInfoView;
  private View rlNoConsigneeInfoView;
  private View btnPickUpApplyView;

  public SaleAtyPickUpApplyDetails_ViewBinding(SaleAtyPickUpApplyDetails target, View source) {
    this.target = target;

    // Reused as a holder for each clickable view in turn before it is cast, stored and given a
    // listener.
    View view;
    // findRequiredView throws if the layout has no view with this id; the description string goes
    // into that error message.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    // castView checks that the view is an ImageButton before assigning it to the field.
    target.ibtnBack = butterknife.internal.Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // Each clickable view gets a new listener instance, and all of them are built with the same
    // binding and target.
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    // Display-only views are found and cast in one call and get no listener.
    target.tvPersonAddr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_person_addr, "field 'tvPersonAddr'", TextView.class);
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGoodsCode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tvGoodsCode'", TextView.class);
    target.tvGoodsName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_norms, "field 'btnNorms' and method 'onViewClicked'");
    target.btnNorms = butterknife.internal.Utils.castView(view, R.id.btn_norms, "field 'btnNorms'", Button.class);
    btnNormsView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_choose_norms, "field 'btnChooseNorms' and method 'onViewClicked'");
    target.btnChooseNorms = butterknife.internal.Utils.castView(view, R.id.btn_choose_norms, "field 'btnChooseNorms'", Button.class);
    btnChooseNormsView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    // The storage spinner is only bound here; this binding attaches no listener to it.
    target.spPickUpStorage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_pick_up_storage, "field 'spPickUpStorage'", Spinner.class);
    target.tvUsableFnuds = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_usable_fnuds, "field 'tvUsableFnuds'", TextView.class);
    target.tvCanPickUpNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_can_pick_up_num, "field 'tvCanPickUpNum'", TextView.class);
    target.tvPickUpNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tvPickUpNum'", TextView.class);
    // Both radio buttons, pick-up and receive address, get click listeners.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rbtn_pick_up, "field 'rbtnPickUp' and method 'onViewClicked'");
    target.rbtnPickUp = butterknife.internal.Utils.castView(view, R.id.rbtn_pick_up, "field 'rbtnPickUp'", RadioButton.class);
    rbtnPickUpView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rbtn_recv_adr, "field 'rbtnRecvAdr' and method 'onViewClicked'");
    target.rbtnRecvAdr = butterknife.internal.Utils.castView(view, R.id.rbtn_recv_adr, "field 'rbtnRecvAdr'", RadioButton.class);
    rbtnRecvAdrView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    target.tvConsigneeName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tvConsigneeName'", TextView.class);
    target.tvConsigneeTel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consignee_tel, "field 'tvConsigneeTel'", TextView.class);
    target.tvIfDefault = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_if_default, "field 'tvIfDefault'", TextView.class);
    target.tvConsigneePlateNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consignee_plate_num, "field 'tvConsigneePlateNum'", TextView.class);
    target.tvConsigneeIdNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consignee_id_num, "field 'tvConsigneeIdNum'", TextView.class);
    // The consignee-present and no-consignee layouts are both clickable, each with its own
    // listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_consignee_info, "field 'rlConsigneeInfo' and method 'onViewClicked'");
    target.rlConsigneeInfo = butterknife.internal.Utils.castView(view, R.id.rl_consignee_info, "field 'rlConsigneeInfo'", RelativeLayout.class);
    rlConsigneeInfoView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_no_consignee_info, "field 'rlNoConsigneeInfo' and method 'onViewClicked'");
    target.rlNoConsigneeInfo = butterknife.internal.Utils.castView(view, R.id.rl_no_consignee_info, "field 'rlNoConsigneeInfo'", RelativeLayout.class);
    rlNoConsigneeInfoView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
    // The two password fields and their container are bound without listeners.
    target.etPickUpPwd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_pick_up_pwd, "field 'etPickUpPwd'", EditText.class);
    target.etPickUpPwdConfirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_pick_up_pwd_confirm, "field 'etPickUpPwdConfirm'", EditText.class);
    target.layoutConfirmPickUpPswd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_confirm_pick_up_pswd, "field 'layoutConfirmPickUpPswd'", LinearLayout.class);
    // The apply button is the last of the eight clickable views.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_pick_up_apply, "field 'btnPickUpApply' and method 'onViewClicked'");
    target.btnPickUpApply = butterknife.internal.Utils.castView(view, R.id.btn_pick_up_apply, "field 'btnPickUpApply'", Button.class);
    btnPickUpApplyView = view;
    view.setOnClickListener(new ApplyDetailsClickListener(this,target));
  }

  @Override
  public final void unbind() {
    // The target is copied to a local and the field cleared first, so a repeated call hits the
    // null check and throws instead of clearing twice.
    SaleAtyPickUpApplyDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to views from the released layout.
    target.ibtnBack = null;
    target.tvPersonAddr = null;
    target.tvTitle = null;
    target.tvGoodsCode = null;
    target.tvGoodsName = null;
    target.btnNorms = null;
    target.btnChooseNorms = null;
    target.spPickUpStorage = null;
    target.tvUsableFnuds = null;
    target.tvCanPickUpNum = null;
    target.tvPickUpNum = null;
    target.rbtnPickUp = null;
    target.rbtnRecvAdr = null;
    target.tvConsigneeName = null;
    target.tvConsigneeTel = null;
    target.tvIfDefault = null;
    target.tvConsigneePlateNum = null;
    target.tvConsigneeIdNum = null;
    target.rlConsigneeInfo = null;
    target.rlNoConsigneeInfo = null;
    target.etPickUpPwd = null;
    target.etPickUpPwdConfirm = null;
    target.layoutConfirmPickUpPswd = null;
    target.btnPickUpApply = null;

    // Listeners are removed through the stored views because the target's fields are already null
    // at this point.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnNormsView.setOnClickListener(null);
    btnNormsView = null;
    btnChooseNormsView.setOnClickListener(null);
    btnChooseNormsView = null;
    rbtnPickUpView.setOnClickListener(null);
    rbtnPickUpView = null;
    rbtnRecvAdrView.setOnClickListener(null);
    rbtnRecvAdrView = null;
    rlConsigneeInfoView.setOnClickListener(null);
    rlConsigneeInfoView = null;
    rlNoConsigneeInfoView.setOnClickListener(null);
    rlNoConsigneeInfoView = null;
    btnPickUpApplyView.setOnClickListener(null);
    // Once all eight are cleared, this binding holds no view and no target.
    btnPickUpApplyView = null;
  }
}
