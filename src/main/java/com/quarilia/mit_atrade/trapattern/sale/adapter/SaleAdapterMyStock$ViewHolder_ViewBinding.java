/*
 * Binds the five widgets of a my-stock row to a SaleAdapterMyStock.ViewHolder and releases them
 * again. The constructor looks up each id inside the given row and stores the result in the holder
 * field of the same name. unbind drops its holder reference first and then nulls those five
 * fields, so it works only once.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAdapterMyStock$ViewHolder_ViewBinding implements Unbinder {
  private SaleAdapterMyStock.ViewHolder target;

  public SaleAdapterMyStock$ViewHolder_ViewBinding(SaleAdapterMyStock.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once, quoting the field name, if the row layout lacks the id or holds
    // a different view type there.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_average_price, "field 'tvGoodsAveragePrice'", TextView.class);
    target.tvGoodsStock = Utils.findRequiredViewAsType(source, R.id.tv_goods_stock, "field 'tvGoodsStock'", TextView.class);
    target.tvCanApplyNum = Utils.findRequiredViewAsType(source, R.id.tv_can_apply_num, "field 'tvCanApplyNum'", TextView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
  }

  @Override
  public final void unbind() {
    SaleAdapterMyStock.ViewHolder target = this.target;
    // A second unbind finds target null and throws before it touches any holder field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvGoodsAveragePrice = null;
    target.tvGoodsStock = null;
    target.tvCanApplyNum = null;
    target.btnApply = null;
  }
}
