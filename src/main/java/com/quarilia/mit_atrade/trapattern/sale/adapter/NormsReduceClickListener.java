/*
 * Click handler for the reduce button of a choose-norms row. It subtracts one from the quantity in
 * etNum when that is at least 1, writes 0 for lower values, and leaves an empty field untouched.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

import java.text.DecimalFormat;

/**
 * 切换规格Adapter-减少按钮点击事件监听（监听数目的减少）
 */

final class NormsReduceClickListener implements View.OnClickListener {

    final SaleAtyChooseNormsAdapter adapter;
    final SaleAtyChooseNormsAdapter.ViewHolder holder;

    NormsReduceClickListener(SaleAtyChooseNormsAdapter saleAtyChooseNormsAdapter, SaleAtyChooseNormsAdapter.ViewHolder viewHolder) {
        adapter = saleAtyChooseNormsAdapter;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.etNum.getText().length() > 0) {
            String str = holder.etNum.getText().toString();
//            保证不小于1再减少，减后不为负
            if (Double.parseDouble(str) >= 1) {
                // "3" becomes "2" and "1.5" becomes "0.5". A value such as "0.4" takes the else
                // branch and becomes "0". Non-numeric text makes parseDouble throw.
                holder.etNum.setText("" + new DecimalFormat("#.##").format(Double.parseDouble(str) - 1));
            } else { // 否则置为0
                holder.etNum.setText("0");
            }
        }
    }
}
