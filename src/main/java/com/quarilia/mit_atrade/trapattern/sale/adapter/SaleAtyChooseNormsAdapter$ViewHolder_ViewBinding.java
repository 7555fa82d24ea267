/*
 * Binds the six views of a SaleAtyChooseNormsAdapter.ViewHolder. The constructor looks each view
 * up by id in the row and stores it in the holder, and unbind sets them back to null.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyChooseNormsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleAtyChooseNormsAdapter.ViewHolder target;

  public SaleAtyChooseNormsAdapter$ViewHolder_ViewBinding(SaleAtyChooseNormsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the quoted field when the row
    // lacks the id or the view has another type. The row layout must therefore hold all six ids
    // with these types.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvNorms = Utils.findRequiredViewAsType(source, R.id.tv_norms, "field 'tvNorms'", TextView.class);
    target.tvModul = Utils.findRequiredViewAsType(source, R.id.tv_modul, "field 'tvModul'", TextView.class);
    target.btnReduce = Utils.findRequiredViewAsType(source, R.id.btn_reduce, "field 'btnReduce'", Button.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  public final void unbind() {
    SaleAtyChooseNormsAdapter.ViewHolder target = this.target;
    // Unbinding works once: the first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.tvNorms = null;
    target.tvModul = null;
    target.btnReduce = null;
    target.etNum = null;
    target.btnAdd = null;
  }
}
