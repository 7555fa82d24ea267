/*
 * Looks up the list screen's back button, title, pull-to-refresh list and progress bar by id and
 * assigns them to the target's fields, attaching no listeners. unbind nulls those four fields once
 * and throws on a second call.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.xs.E323.R;

/**
 * <p>描述：自动生成的ButterKnife代码</>
 */

public class SaleAtyPickUpApply_ViewBinding implements Unbinder {
  private SaleAtyPickUpApply target;

  public SaleAtyPickUpApply_ViewBinding(SaleAtyPickUpApply target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.ibtnBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvPickUpApply = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_pick_up_apply, "field 'lvPickUpApply'", PullToRefreshListView.class);
    target.pbarLoadding = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pbar_loadding, "field 'pbarLoadding'", ProgressBar.class);
  }

  @Override
  public final void unbind() {
    SaleAtyPickUpApply target = this.target;
    // The null check keeps a repeated unbind from passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.lvPickUpApply = null;
    target.pbarLoadding = null;
  }
}
