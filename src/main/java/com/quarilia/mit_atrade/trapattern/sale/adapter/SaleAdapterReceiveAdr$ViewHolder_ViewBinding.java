/*
 * Binds the three text views and three DrawableCenterTextView actions of a receive-address row to
 * a SaleAdapterReceiveAdr.ViewHolder and releases them. The constructor resolves each id inside
 * the given row. unbind clears its stored holder and then nulls the six fields, so a second call
 * throws.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAdapterReceiveAdr$ViewHolder_ViewBinding implements Unbinder {
  private SaleAdapterReceiveAdr.ViewHolder target;

  public SaleAdapterReceiveAdr$ViewHolder_ViewBinding(SaleAdapterReceiveAdr.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRecvName = Utils.findRequiredViewAsType(source, R.id.tv_recv_name, "field 'tvRecvName'", TextView.class);
    target.tvRecvTel = Utils.findRequiredViewAsType(source, R.id.tv_recv_tel, "field 'tvRecvTel'", TextView.class);
    target.tvRecvAddress = Utils.findRequiredViewAsType(source, R.id.tv_recv_address, "field 'tvRecvAddress'", TextView.class);
    // These three lookups require DrawableCenterTextView. A missing id, or a plain TextView under
    // one of these ids, makes the lookup throw with the quoted field name.
    target.tvSetDefaultRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_set_default_recv_adr, "field 'tvSetDefaultRecvAdr'", DrawableCenterTextView.class);
    target.tvEditRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_edit_recv_adr, "field 'tvEditRecvAdr'", DrawableCenterTextView.class);
    target.tvDeleteRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_delete_recv_adr, "field 'tvDeleteRecvAdr'", DrawableCenterTextView.class);
  }

  @Override
  public final void unbind() {
    SaleAdapterReceiveAdr.ViewHolder target = this.target;
    // The null check catches a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecvName = null;
    target.tvRecvTel = null;
    target.tvRecvAddress = null;
    target.tvSetDefaultRecvAdr = null;
    target.tvEditRecvAdr = null;
    target.tvDeleteRecvAdr = null;
  }
}
