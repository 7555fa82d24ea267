/*
 * Shows trade-application query rows from string maps, with one inflated row cached per position.
 * getView copies order number, ware id and name as they are. It reformats ORDERDATE through
 * NetUtil from its input date format to its display format, and formats price, quantity, bail
 * money and commission money to two digits. A price equal to zero is shown as 市价 instead.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 交易申请查询列表适配器
 */
public final class TradeApplyQueryAdapter<T> extends BaseListAdapter<T> {

	/**
	 * Row views keyed by position. Each position is inflated once and the same view is returned on
	 * later calls; the convertView argument is not reused.
	 */
	private SparseArray<View> viewCache = new SparseArray<>();

	public TradeApplyQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeApplyViewHolder viewHolder;
		if (viewCache.get(position) == null) {
			viewHolder = new TradeApplyViewHolder();
			// Needs an Activity context for the cast. The row is inflated with no parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_trade_apply_query_list_item, null);
			viewHolder.orderNoView = convertView.findViewById(R.id.tv_order_no);
			viewHolder.orderTimeView = convertView.findViewById(R.id.tv_time);
			viewHolder.wareIdView = convertView.findViewById(R.id.tv_ware_id);
			viewHolder.wareNameView = convertView.findViewById(R.id.tv_ware_name);
			viewHolder.priceView = convertView.findViewById(R.id.tv_price);
			viewHolder.numView = convertView.findViewById(R.id.tv_num);
			viewHolder.bailMoneyView = convertView.findViewById(R.id.tv_bail_money);
			viewHolder.commMoneyView = convertView.findViewById(R.id.tv_comm_money);

			convertView.setTag(viewHolder);
			viewCache.put(position, convertView);
		} else {
			convertView = viewCache.get(position);
			viewHolder = (TradeApplyViewHolder) convertView.getTag();
		}
		Map<String, String> p = (Map<String, String>) getItem(position);
		if (null != p) {
			// Fields are set only when hasKey passes for their key, so a cached row keeps its
			// earlier text for any key now missing.
			if (MapUtil.hasKey(p, "ORDERNO")) {
				viewHolder.orderNoView.setText(p.get("ORDERNO"));
			}
			if (MapUtil.hasKey(p, "ORDERDATE")) {
				NetUtil.setFormattedDate(viewHolder.orderTimeView, NetUtil.inputDateFormat, p.get("ORDERDATE"), NetUtil.displayDateFormat);
			}
			if (MapUtil.hasKey(p, "WAREID")) {
				viewHolder.wareIdView.setText(p.get("WAREID"));
			}
			if (MapUtil.hasKey(p, "WARENAME")) {
				viewHolder.wareNameView.setText(p.get("WARENAME"));
			}
			if (MapUtil.hasKey(p, "PRICE")) {
            	// The price is parsed first. "0" and "0.00" both compare equal to 0.00 and show
            	// 市价, while a value such as "12.5" goes to NumberParser.format with 2 digits.
            	if (0.00d == NumberParser.toDouble(p.get("PRICE"))) {
            		viewHolder.priceView.setText("市价");
            	} else {
            		viewHolder.priceView.setText(NumberParser.format(p.get("PRICE"), 2));
            	}
			}
			if (MapUtil.hasKey(p, "NUM")) {
				// NUM, BAILMONEY and COMMMONEY all go through the same two-digit format as a
				// non-zero price.
				viewHolder.numView.setText(NumberParser.format(p.get("NUM"), 2));
			}
			if (MapUtil.hasKey(p, "BAILMONEY")) {
				viewHolder.bailMoneyView.setText(NumberParser.format(p.get("BAILMONEY"), 2));
			}
			if (MapUtil.hasKey(p, "COMMMONEY")) {
				viewHolder.commMoneyView.setText(NumberParser.format(p.get("COMMMONEY"), 2));
			}
		}
		return convertView;
	}

	private static final class TradeApplyViewHolder {
		TextView orderNoView;
		TextView orderTimeView;
		TextView wareIdView;
		TextView wareNameView;
		TextView priceView;
		TextView numView;
		TextView bailMoneyView;
		TextView commMoneyView;
	}

}
