/*
 * Shows goods that can be picked up, one row per map of server strings. getView caches one
 * inflated row per list position in viewCache and returns it on later calls for that position; the
 * row's widgets are bound once through the ViewHolder. Each call writes labelled texts for code,
 * name, holdings, pickable amount, cost, goods money and market value. It also colours the
 * profit-and-loss text by the sign of HOLDLOSS and attaches a PickUpApplyClickListener holding
 * this adapter and the row's map. getCount, getItem and getItemId only pass through to
 * BaseListAdapter.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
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
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

public final class SaleAdapterPickUpApply extends BaseListAdapter<Map<String, String>> {
    /**
     * Handler
     */
    Handler handler;

    /**
     * 缓存视图
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Holds one row's widgets. ButterKnife fills them in the constructor, and the holder stays on
     * the row as its tag.
     */
    static class ViewHolder {
        /**
         * 商品代码
         */
        @BindView(R.id.tv_goods_code)
        TextView tvGoodsCode;

        /**
         * 商品名称
         */
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;

        /**
         * 持有总量
         */
        @BindView(R.id.tv_hold_total)
        TextView tvHoldTotal;

        /**
         * 可提货量
         */
        @BindView(R.id.tv_pick_up_num)
        TextView tvPickUpNum;

        /**
         * 持有均价
         */
        @BindView(R.id.tv_hold_mean_price)
        TextView tvHoldMeanPrice;

        /**
         * 持有货款
         */
        @BindView(R.id.tv_hold_money)
        TextView tvHoldMoney;

        /**
         * 盈亏
         */
        @BindView(R.id.tv_profit_and_loss)
        TextView tvProfitAndLoss;

        /**
         * 市值
         */
        @BindView(R.id.tv_market_value)
        TextView tvMarketValue;

        /**
         * 按钮-提货
         */
        @BindView(R.id.btn_pick_up)
        Button btnPickUp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The Activity goes to BaseListAdapter. getView reads it back through the inherited context
     * field to inflate rows and to look up colours.
     */
    public SaleAdapterPickUpApply(Activity ctx,
                         ArrayList<Map<String, String>> data,
                         Handler handler) {
        super(ctx, data);
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return super.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are found by position, not through convertView, so the view the list offers for
        // reuse is ignored and each position keeps its first row.
        if (viewCache.get(position) == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sale_pick_up_apply_item, null);
            holder = new ViewHolder(convertView);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> bean = list.get(position);
        // A null map leaves the cached row as it was and attaches no new listener.
        if (bean != null) {
            // Each label is concatenated before the call, so the string passed on is never null; a
            // missing key gives the label followed by "null".
            NetUtil.setText(holder.tvGoodsCode,NetUtil.FORMAT_NONE,"商品代码：" + bean.get("WAREID"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvGoodsName,NetUtil.FORMAT_NONE,"商品名称：" + bean.get("WARENAME"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvHoldTotal,NetUtil.FORMAT_NONE,"持有总量：" + bean.get("HOLDNUM"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvPickUpNum,NetUtil.FORMAT_NONE,"可提货量：" + bean.get("ENABLEPICKNUM"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvHoldMeanPrice,NetUtil.FORMAT_NONE,"持有均价：" + bean.get("COSTPRICE"),NetUtil.NO_VALUE);
            NetUtil.setText(holder.tvHoldMoney,NetUtil.FORMAT_NONE,"持有货款：" + bean.get("GOODSMONEY"),NetUtil.NO_VALUE);
            // 盈亏按正、零、负分别着色
            if(bean.containsKey("HOLDLOSS")&& bean.get("HOLDLOSS")!=null){
                if(NumberParser.toDouble(bean.get("HOLDLOSS").replace(",","")) >0){
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.red));
                }else if(NumberParser.toDouble(bean.get("HOLDLOSS").replace(",","")) ==0 ){
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.white2));
                }else{
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.green));
                }
                // The displayed text is the unstripped server string, commas included.
                holder.tvProfitAndLoss.setText(bean.get("HOLDLOSS").toString());
            }

            NetUtil.setText(holder.tvMarketValue,NetUtil.FORMAT_NONE,"市值：" + bean.get("MARKETVAL"),NetUtil.NO_VALUE);
            // A new listener per call carries the current map and replaces any earlier one on the
            // cached button.
            holder.btnPickUp.setOnClickListener(new PickUpApplyClickListener(this, bean));

        }
        return convertView;
    }
}
