/*
 * Answers both pull directions of the history pick-up list by ending the refresh at once. The
 * indicator never stays open, and no data is loaded here.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 历史提货列表的刷新: pulling is disabled, so a refresh only closes its indicator.
 */
final class PickUpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SaleAtyHisyPickUp activity;

    PickUpRefreshListener(final SaleAtyHisyPickUp act) {
        this.activity = act;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mPullListView.onRefreshComplete();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mPullListView.onRefreshComplete();
    }
}
