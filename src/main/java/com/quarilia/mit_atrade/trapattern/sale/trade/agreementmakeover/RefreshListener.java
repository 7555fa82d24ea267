/*
 * A pull-to-refresh listener for the listing chooser. Its pull-down and pull-up callbacks both do
 * nothing, so pulling never reloads the list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final AtyChooseAgreementMakeOver activity;

    RefreshListener(AtyChooseAgreementMakeOver act){
        activity = act;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
