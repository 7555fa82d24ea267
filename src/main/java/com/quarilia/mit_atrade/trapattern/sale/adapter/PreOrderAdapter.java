/*
 * Fills a recycled row per PendingOrder with ware name, direction, price, count and state label,
 * and wires two buttons to PreOrderButtonListener with codes 10012 and 10013. Both buttons are
 * enabled only for state "0", so a submitted or voided order cannot be acted on again from the
 * list.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.List;

/**
 * The saved pre-orders. A row still saved (state "0") offers 提交 (posts 10012) and 作废
 * (posts 10013), each with the order under "MAP".
 */
public class PreOrderAdapter<T> extends BaseListAdapter<T> {

    /**
     * Indexed by state: "0", "1" and "2" give positions 0 to 2.
     */
    private static final String[] STATES = {"未提交", "已提交", "已作废"};

    final Handler handler;

    public PreOrderAdapter(Context context, List<T> list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_pre_order_list_item, parent, false);
        }
        // The list is typed T, but every item is cast to PendingOrder. A direction other than "1"
        // shows 卖, and a price of "0" shows 市价. A state that is not a number from 0 to 2 throws
        // when its label is looked up.
        PendingOrder order = (PendingOrder) list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_pre_order_ware)).setText(order.getWareName());
        ((TextView) convertView.findViewById(R.id.tv_pre_order_direction))
                .setText("1".equals(order.getDirection()) ? "买" : "卖");
        ((TextView) convertView.findViewById(R.id.tv_pre_order_price))
                .setText("0".equals(order.getPrice()) ? "市价" : order.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_pre_order_num)).setText(order.getNum());
        ((TextView) convertView.findViewById(R.id.tv_pre_order_state))
                .setText(STATES[Integer.parseInt(order.getState())]);
        Button submit = convertView.findViewById(R.id.btn_pre_order_submit);
        Button cancel = convertView.findViewById(R.id.btn_pre_order_cancel);
        // New listeners are set on every bind, so a recycled row's buttons always carry this
        // position's order.
        submit.setOnClickListener(new PreOrderButtonListener(this, 10012, order));
        cancel.setOnClickListener(new PreOrderButtonListener(this, 10013, order));
        // Enabling is reset on every bind for the same reason; otherwise a recycled row could keep
        // the previous order's state.
        submit.setEnabled("0".equals(order.getState()));
        cancel.setEnabled("0".equals(order.getState()));
        return convertView;
    }
}
