package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import com.quarilia.mit_atrade.third.pulltorefresh.l;

/**
 * Both callbacks are empty, so these events from the list do nothing.
 */
final class RefreshListener implements l.e {

    final AtyChooseAgreementMakeOver activity;

    RefreshListener(AtyChooseAgreementMakeOver act){
        activity = act;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b() {

    }
}
