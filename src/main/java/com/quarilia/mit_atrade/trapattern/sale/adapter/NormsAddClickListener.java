/*
 * Click handler for the add button of a choose-norms row. It adds one to the quantity in the row's
 * etNum, or writes 1 when the field is empty or holds zero or less.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;

import java.text.DecimalFormat;

/**
 * 切换规格Adapter-增加按钮点击事件监听（监听数目的增加）
 */

final class NormsAddClickListener implements View.OnClickListener {

    final SaleAtyChooseNormsAdapter adapter;
    final SaleAtyChooseNormsAdapter.ViewHolder holder;

    NormsAddClickListener(SaleAtyChooseNormsAdapter saleAtyChooseNormsAdapter, SaleAtyChooseNormsAdapter.ViewHolder viewHolder) {
        adapter = saleAtyChooseNormsAdapter;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.etNum.getText().length() > 0) {
            String str = holder.etNum.getText().toString();
//          保证大于0再加
            if (Double.parseDouble(str) > 0) {
                // Non-numeric text makes parseDouble throw NumberFormatException. "2.5" becomes
                // "3.5", and "2" becomes "3" because #.## drops a zero fraction.
                holder.etNum.setText("" + new DecimalFormat("#.##").format(Double.parseDouble(str) + 1));
            } else { // 否则默认为1
                holder.etNum.setText("1");
            }
        } else {
            holder.etNum.setText("1");
        }
    }
}
