/*
 * Shows fund-detail rows built from NAME/VALUE string maps, inflating one row per position and
 * keeping it in a position-keyed cache. getView fetches or builds the row and writes NAME and
 * VALUE. Only the 浮动盈亏 row has its VALUE coloured by sign; other rows get the text with no colour
 * change.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资金明细列表适配器
 */
public class FundsDetailsAdapter<T> extends BaseListAdapter<T> {

    private static final String LOG_TAG = LogUtil.makeTag(FundsDetailsAdapter.class);

    /**
     * Row views keyed by adapter position. A position is inflated the first time it is shown and
     * the same view is returned afterwards, so the convertView argument is not reused.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public FundsDetailsAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundsViewHolder viewHolder;
        if (viewCache.get(position) == null) {
            viewHolder = new FundsViewHolder();
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity context or this throws ClassCastException.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_funds_details_list_item, null);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.valueView = convertView.findViewById(R.id.tv_value);
            convertView.setTag(viewHolder);
            viewCache.put(position, convertView);
        } else {
            convertView = viewCache.get(position);
            viewHolder = (FundsViewHolder) convertView.getTag();
        }
        Map<String, String> props = (Map<String, String>) getItem(position);
        if (null != props) {
            // When hasKey fails for NAME, the row is returned as it stands, so a cached row keeps
            // the text it showed before.
            if (!MapUtil.hasKey(props, "NAME")) {
                return convertView;
            }
            viewHolder.nameView.setText(props.get("NAME"));
            if ("浮动盈亏".equals(props.get("NAME"))) {
                if (!MapUtil.hasKey(props, "VALUE")) {
                    return convertView;
                }
                // Thousands separators are stripped before parsing. For example, "1,234.50" gives
                // 1234.50, which is above zero, so the text turns red; "0.00" gives white2 and
                // "-12.3" gives green.
                if (NumberParser.toDouble(props.get("VALUE").replace(",", "")) > 0) {
                    viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.red));
                } else if (NumberParser.toDouble(props.get("VALUE").replace(",", "")) == 0) {
                    viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.white2));
                } else {
                    viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.green));
                }
                viewHolder.valueView.setText(props.get("VALUE"));
            } else {
                if (!MapUtil.hasKey(props, "VALUE")) {
                    return convertView;
                }
                viewHolder.valueView.setText(props.get("VALUE"));
            }
        }
        return convertView;
    }

    private static final class FundsViewHolder {
        TextView nameView;
        TextView valueView;
    }
}
