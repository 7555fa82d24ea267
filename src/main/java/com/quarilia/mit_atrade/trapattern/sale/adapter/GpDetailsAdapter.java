/*
 * Shows listing-detail rows from string maps, reusing one inflated row per position from a
 * position-keyed cache. Each row copies PRICE and SYNUM. GUEST and FULLNAME then decide whether
 * the company view shows the full name with all three texts in NetUtil.namedColor, or shows 匿名
 * with all three texts in NetUtil.anonymousColor.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 挂牌明细列表适配器
 */
public final class GpDetailsAdapter<T> extends BaseListAdapter<T> {
	
	/**
	 * One view per position, inflated on first display and returned unchanged on later calls; the
	 * convertView argument is not reused.
	 */
	private SparseArray<View> viewCache = new SparseArray<>();

	public GpDetailsAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GpDetailsViewHolder viewHolder;
		if (viewCache.get(position) == null) {
			viewHolder = new GpDetailsViewHolder();
			// Requires an Activity context for the cast. The row is inflated with no parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_details_list_item, null);
			viewHolder.priceView = convertView.findViewById(R.id.tv_price);
			viewHolder.numView = convertView.findViewById(R.id.tv_num);
			viewHolder.companyView = convertView.findViewById(R.id.tv_company);
			viewHolder.container = convertView.findViewById(R.id.ll_bg);
			convertView.setTag(viewHolder);
			viewCache.put(position, convertView);
		} else {
			convertView = viewCache.get(position);
			viewHolder = (GpDetailsViewHolder) convertView.getTag();
		}
		Map<String, String> p = (Map<String, String>) getItem(position);
		if (null != p) {
			// Each field is set only when hasKey passes for its key, so a cached row keeps its
			// earlier text for any key that is now missing.
			if (MapUtil.hasKey(p, "PRICE")) {
				viewHolder.priceView.setText(p.get("PRICE"));
			}
			if (MapUtil.hasKey(p, "SYNUM")) {
				viewHolder.numView.setText(p.get("SYNUM"));
			}
			// With no GUEST key, the company text and all colours are left untouched.
			if (MapUtil.hasKey(p, "GUEST")) {
				// The name is shown only when GUEST is "0" and FULLNAME passes hasKey. GUEST "0"
				// without FULLNAME, and any other GUEST value, both fall back to 匿名. For example,
				// GUEST "1" shows 匿名 even when FULLNAME is present.
				if ("0".equals(p.get("GUEST"))) {
					if (MapUtil.hasKey(p, "FULLNAME")) {
						viewHolder.companyView.setText(p.get("FULLNAME"));
						viewHolder.priceView.setTextColor(NetUtil.namedColor);
						viewHolder.numView.setTextColor(NetUtil.namedColor);
						viewHolder.companyView.setTextColor(NetUtil.namedColor);
					} else {
						viewHolder.companyView.setText("匿名");
						viewHolder.priceView.setTextColor(NetUtil.anonymousColor);
						viewHolder.numView.setTextColor(NetUtil.anonymousColor);
						viewHolder.companyView.setTextColor(NetUtil.anonymousColor);
					}
				} else {
					viewHolder.companyView.setText("匿名");
					viewHolder.priceView.setTextColor(NetUtil.anonymousColor);
					viewHolder.numView.setTextColor(NetUtil.anonymousColor);
					viewHolder.companyView.setTextColor(NetUtil.anonymousColor);
				}
			}
		}
		return convertView;
	}

	private static final class GpDetailsViewHolder {
		TextView priceView;
		TextView numView;
		TextView companyView;
		LinearLayout container;
	}

}
