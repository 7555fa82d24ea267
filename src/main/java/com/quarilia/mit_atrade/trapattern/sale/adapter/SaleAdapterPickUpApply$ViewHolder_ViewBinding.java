/*
 * Binds the nine widgets of a pick-up application row (eight text views and one button) into a
 * SaleAdapterPickUpApply.ViewHolder and releases them. The constructor looks up each id within the
 * given row and writes the matching holder field. unbind takes the holder, clears its own
 * reference, then nulls all nine fields.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAdapterPickUpApply$ViewHolder_ViewBinding implements Unbinder {
  private SaleAdapterPickUpApply.ViewHolder target;

  public SaleAdapterPickUpApply$ViewHolder_ViewBinding(SaleAdapterPickUpApply.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, quoting the field name, when the id is missing from the row or
    // belongs to another view type. The row layout and the holder fields must therefore agree.
    target.tvGoodsCode = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tvGoodsCode'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvHoldTotal = Utils.findRequiredViewAsType(source, R.id.tv_hold_total, "field 'tvHoldTotal'", TextView.class);
    target.tvPickUpNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tvPickUpNum'", TextView.class);
    target.tvHoldMeanPrice = Utils.findRequiredViewAsType(source, R.id.tv_hold_mean_price, "field 'tvHoldMeanPrice'", TextView.class);
    target.tvHoldMoney = Utils.findRequiredViewAsType(source, R.id.tv_hold_money, "field 'tvHoldMoney'", TextView.class);
    target.tvProfitAndLoss = Utils.findRequiredViewAsType(source, R.id.tv_profit_and_loss, "field 'tvProfitAndLoss'", TextView.class);
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
    target.btnPickUp = Utils.findRequiredViewAsType(source, R.id.btn_pick_up, "field 'btnPickUp'", Button.class);
  }

  @Override
  public final void unbind() {
    SaleAdapterPickUpApply.ViewHolder target = this.target;
    // A repeated unbind sees a null target and throws before touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsCode = null;
    target.tvGoodsName = null;
    target.tvHoldTotal = null;
    target.tvPickUpNum = null;
    target.tvHoldMeanPrice = null;
    target.tvHoldMoney = null;
    target.tvProfitAndLoss = null;
    target.tvMarketValue = null;
    target.btnPickUp = null;
  }
}
