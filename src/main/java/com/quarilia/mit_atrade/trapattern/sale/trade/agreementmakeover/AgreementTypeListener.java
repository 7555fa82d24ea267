/*
 * Switches the agreement transfer screen between buy and sell whenever one of the two type buttons
 * becomes checked. Buying sets tradeType 0, shows the agreement, price and gift rows, and passes
 * the selected ware's id to the submitter. Selling sets tradeType 1, hides those rows and asks the
 * activity for the sellable quantity. Both paths reset the form first, and afterwards the price is
 * refilled from the per-ware price map.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.quarilia.mit_atrade.xs.E323.R;

/**
 * 交易类型切换监听类
 */
final class AgreementTypeListener implements OnCheckedChangeListener {

    /**
     * 协议过户activity
     */
    final AtyAgreementMakeOver activity;

    /**
     * 交易类型切换监听类
     * 
     * @param act
     *            协议过户activity
     */
    AgreementTypeListener(final AtyAgreementMakeOver act) {
        this.activity = act;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton btn, final boolean isChecked) {

        // Calls with isChecked false do nothing, so only the button becoming checked drives the
        // switch.
        if (isChecked) {
            switch (btn.getId()) {
            case R.id.rbtn_buy:
                // 交易type重置
                activity.tradeType = 0;
                // 交易类型赋值
                activity.zhaiPaiButton.setText("协议买入");
                // 按键颜色
                activity.zhaiPaiButton.setBackgroundResource(R.drawable.bg_btn_buy);
                activity.resetAgreementForm();

                activity.agreementLayout.setVisibility(View.VISIBLE);
                activity.priceLayout.setVisibility(View.VISIBLE);
                activity.largessNumLayout.setVisibility(View.VISIBLE);
                activity.numLabelView.setText("协议数量");
                activity.tradeNumLabelView.setText("买入数量");
                // Before the ware list loads no ware is selected yet.
                if (activity.selectedWare != null) {
                    activity.tradeSubmitter.setWareId(activity.selectedWare
                            .get("WAREID"));
                }
                break;

            case R.id.rbtn_sale:
                activity.agreementLayout.setVisibility(View.GONE);
                activity.priceLayout.setVisibility(View.GONE);
                activity.largessNumLayout.setVisibility(View.GONE);
                activity.numLabelView.setText("可卖数量");
                activity.tradeNumLabelView.setText("卖出数量");
                // 交易type重置
                activity.tradeType = 1;
                // 交易类型赋值
                activity.zhaiPaiButton.setText("协议卖出");
                // 按键颜色
                activity.zhaiPaiButton.setBackgroundResource(R.drawable.bg_btn_sell);
                activity.resetAgreementForm();

                // The sellable quantity is fetched only on the sell side, because the buy side
                // labels the same row as the agreement quantity instead.
                activity.queryCanSellNum();
                break;

            // Any other button id changes no fields here but still reaches the price refill below.
            default:
                break;
            }

            // 按所选品种回填价格
            if (activity.priceByWare.size() > 0 && activity.selectedWare != null) {
                // Runs after either branch's resetAgreementForm, so this is the last price written here. It
                // is null when the ware has no entry in priceByWare.
                activity.price = activity.priceByWare.get(activity.selectedWare.get("WAREID"));
                activity.priceView.setText(activity.price);
            }

        }
    }
}
