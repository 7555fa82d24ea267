/*
 * Fills a recycled row with a price level's name, price and quantity, and colours the price
 * against the settle price set by the owner. Values are turned into text with String.valueOf, so a
 * missing key shows as "null".
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtil;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.List;
import java.util.Map;

/**
 * Five price levels (NAME, PRICE, QTY); a price above the settle price shows in the rise
 * colour, below it in the fall colour (CommonUtil).
 */
public class FiveLevelAdapter extends BaseListAdapter<Map<String, Object>> {

    /**
     * Null until setSettlePrice is called. Rows already on screen keep their colour until they are
     * bound again.
     */
    private String settlePrice;

    public FiveLevelAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a fresh one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.five_level_list_item, parent, false);
        }
        Map<String, Object> level = list.get(position);
        String price = String.valueOf(level.get("PRICE"));
        ((TextView) convertView.findViewById(R.id.tv_five_level_name)).setText(String.valueOf(level.get("NAME")));
        TextView priceView = convertView.findViewById(R.id.tv_five_level_price);
        priceView.setText(price);
        ((TextView) convertView.findViewById(R.id.tv_five_level_qty)).setText(String.valueOf(level.get("QTY")));
        // The colour is set on every bind, so a recycled row never keeps the previous level's
        // colour.
        priceView.setTextColor(CommonUtil.getPriceColor(price, settlePrice));
        return convertView;
    }
}
