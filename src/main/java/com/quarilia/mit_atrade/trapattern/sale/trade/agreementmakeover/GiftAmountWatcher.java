/*
 * Recomputes the displayed gift quantity as the user types a quantity, using the activity's
 * largessDetail map, in which every full BNUM units earn RETNUM gift units. Only onTextChanged
 * does work; the other two callbacks are empty.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 赠送数量watcher
 */
final class GiftAmountWatcher implements TextWatcher {

    /**
     * 协议过户activity
     */
    final AtyAgreementMakeOver activity;

    /**
     * 赠送数量watcher
     * 
     * @param act
     *            协议过户activity
     */
    GiftAmountWatcher(AtyAgreementMakeOver act) {
        this.activity = act;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // Empty input or an empty gift rule map restores the plain largessText.
        if (s.length() > 0 && activity.largessDetail.size() > 0) {
            if (activity.largessDetail.containsKey("BNUM")
                    && Integer.parseInt(s.toString()) >= Integer
                            .parseInt(activity.largessDetail.get("BNUM"))) {
                if (activity.largessDetail.containsKey("RETNUM")
                        && !("0".equals(activity.largessDetail.get("RETNUM")))) {
                    // Integer division counts whole lots. With BNUM 100, RETNUM 5 and input 250,
                    // lots is 2, and the text shown is 10 followed by largessText.
                    int lots = Integer.parseInt(s.toString())
                            / Integer.parseInt(activity.largessDetail.get("BNUM"));
                    String gift = "" + Integer
                            .parseInt(activity.largessDetail.get("RETNUM")) * lots;
                    activity.largessView.setText(gift + activity.largessText);
                } else {
                    // When RETNUM is missing or "0", a notice to go by the actual gift amount is
                    // shown instead of a number.
                    activity.largessView.setText("请以实际赠送量为准");
                }
            } else {
                activity.largessView.setText("请以实际赠送量为准");
            }
        } else {
            activity.largessView.setText(activity.largessText);
        }
    }
}
