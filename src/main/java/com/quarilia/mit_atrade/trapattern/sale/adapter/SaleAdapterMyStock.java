/*
 * Fills the rows of a stock-holding list from maps of server strings. getView keeps one inflated
 * row per list position in viewCache. A position's row is therefore built and bound to its
 * ViewHolder once, and later calls for that position get it back whatever convertView the list
 * passes. Each call then writes the name, cost price, holding and applyable amount, sets the apply
 * button's state from FORCENUM, and attaches a MyStockApplyClickListener that holds this adapter
 * and the row's map.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的库存 适配器
 */

public final class SaleAdapterMyStock extends BaseListAdapter<Map<String, String>> {
    /**
     * 上下文环境
     */
    private Context context;

    /**
     * Handler
     */
    Handler handler;

    /**
     * 缓存视图
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Holds one row's widgets. ButterKnife fills them in the constructor, and the holder is stored
     * as the row's tag so a cached row needs no new lookups.
     */
    static class ViewHolder {
        /**
         * 商品名称
         */
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;

        /**
         * 持有均价
         */
        @BindView(R.id.tv_goods_average_price)
        TextView tvGoodsAveragePrice;

        /**
         * 库存
         */
        @BindView(R.id.tv_goods_stock)
        TextView tvGoodsStock;

        /**
         * 可申请出货量
         */
        @BindView(R.id.tv_can_apply_num)
        TextView tvCanApplyNum;

        /**
         * 按钮-申请
         */
        @BindView(R.id.btn_apply)
        Button btnApply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SaleAdapterMyStock(Context ctx,
                              ArrayList<Map<String, String>> data,
                              Handler handler) {
        super(ctx, data);
        this.handler = handler;
        // This class keeps its own copy of the Context, and getView casts it to Activity to
        // inflate rows, so callers must pass an Activity.
        this.context = ctx;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The cache is keyed by position, not by convertView, so position 3 always gets back the
        // view first inflated for position 3.
        if (viewCache.get(position) == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null parent, the root's layout_ attributes are not resolved against the
            // ListView.
            convertView = inflater.inflate(R.layout.sale_my_stock_item, null);
            holder = new ViewHolder(convertView);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // list comes from BaseListAdapter. A null entry leaves the row as it was last drawn for
        // that position, with no new listener.
        Map<String, String> bean = list.get(position);
        if (bean != null) {
            NetUtil.setText(holder.tvGoodsName,NetUtil.FORMAT_NONE,bean.get("WARENAME"),NetUtil.NO_VALUE);
            // The holding below needs HOLDNUM present and parseable as an int, or parseInt throws.
            // Values above 10000 are divided by 10000 with integer truncation and shown with the
            // unit, so 25800 becomes "2万". Exactly 10000 is shown unchanged as "10000".
            NetUtil.setText(holder.tvGoodsAveragePrice,NetUtil.FORMAT_NONE,bean.get("COSTPRICE"),NetUtil.NO_VALUE);
            // 超过一万时以"万"为单位显示
            if(Integer.parseInt(bean.get("HOLDNUM"))>10000)
            NetUtil.setText(holder.tvGoodsStock,NetUtil.FORMAT_NONE, Integer.parseInt(bean.get("HOLDNUM"))/10000 +"万",NetUtil.NO_VALUE);
            else
                NetUtil.setText(holder.tvGoodsStock,NetUtil.FORMAT_NONE,bean.get("HOLDNUM"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvCanApplyNum,NetUtil.FORMAT_NONE,bean.get("FORCENUM"),NetUtil.NO_VALUE);

            // FORCENUM must be present. Only the exact string "0" disables the apply button, so
            // "0.0" or "00" leaves it enabled. Any other value enables it again, as a cached row
            // may have been disabled before.
            if (bean.get("FORCENUM").equals("0")) {
                holder.btnApply.setEnabled(false);
                // The disabled look comes from a drawable, and the enabled branch resets the
                // background to the plain colour resource.
                holder.btnApply.setBackgroundResource(R.drawable.btn_disenabled);
            } else {
                holder.btnApply.setEnabled(true);
                holder.btnApply.setBackgroundResource(R.color.button_bg);
            }

            // A new listener replaces the earlier one on every call, so a cached row always acts
            // on the map now at its position.
            holder.btnApply.setOnClickListener(new MyStockApplyClickListener(this, bean));
        }
        return convertView;
    }
}
