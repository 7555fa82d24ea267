/*
 * Shows today's pick-up records from a list of Object maps, one row each, using the standard
 * convertView recycling. A row is inflated only when the list passes none, and its
 * ButterKnife-bound holder is kept in the view tag. getView copies each present field with
 * toString, and turns the coded PICKTYPE and STATUS values into display text.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.xs.E323.R;

import java.util.List;
import java.util.Map;

/**
 * 当日提货列表Adapter
 */
public final class TodayPickUpAdapter extends BaseAdapter {

    /**
     * Kept as the reference passed in; getCount and getView read it directly.
     */
    private List<Map<String,Object>> items;
    private Context context;

    // 构造方法
    public TodayPickUpAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag. A recycled row keeps the previous
        // record's text in any field that is skipped below because its key is absent.
        if (null == convertView) {
            holder = new ViewHolder(convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_today_pick_up_item, null));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Map<String, Object> properties = items.get(position);
        // A key that is present but maps to null makes toString throw NullPointerException.
        if (properties.containsKey("FDATE")) {
            holder.tv_pick_up_date.setText(properties.get("FDATE").toString());//提货日期
        }
        if (properties.containsKey("WATERID")) {
            holder.tv_pick_up_order.setText(properties.get("WATERID").toString());//提货申请单
        }
        if (properties.containsKey("WAREID")) {
            holder.tv_wareid.setText(properties.get("WAREID").toString());//商品号码
        }
        if (properties.containsKey("WARENAME")) {
            holder.tv_ware_name.setText(properties.get("WARENAME").toString());//商品名称
        }
//        PICKTYPE为自提、代运、积分提货的转换
        if ("0".equals(properties.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("自提");
        } else if ("1".equals(properties.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("代运");
        } else if ("2".equals(properties.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("积分提货");
        } else {
            holder.tv_pick_up_type.setText("");
        }
        if (properties.containsKey("NUM")) {
            holder.tv_pick_up_num.setText(properties.get("NUM").toString());//提货数量
        }
        if (properties.containsKey("CONTMONEY")) {
            holder.tv_pick_up_val.setText(properties.get("CONTMONEY").toString());//货物货值
        }
        if (properties.containsKey("TRANSFEE")) {
            holder.tv_pick_up_fee.setText(properties.get("TRANSFEE").toString());//运输费用
        }
        // FDATE fills both the pick-up date and the apply date.
        if (properties.containsKey("FDATE")) {
            holder.tv_apply_date.setText(properties.get("FDATE").toString());//申请日期
        }
//        N未审核,Y已审核,F作废,C 撤单
        if ("N".equals(properties.get("STATUS"))) {
            holder.tv_status.setText("未审核");//状态
        } else if ("Y".equals(properties.get("STATUS"))) {
            holder.tv_status.setText("已审核");//状态
        } else if ("F".equals(properties.get("STATUS"))) {
            holder.tv_status.setText("作废");//状态
        } else if ("C".equals(properties.get("STATUS"))) {
            holder.tv_status.setText("撤单");//状态
        } else {
            holder.tv_status.setText("");//状态
        }
        if (properties.containsKey("DEPOTNAME")) {
            holder.tv_pick_up_adr.setText(properties.get("DEPOTNAME").toString());//提货地点
        }

        return convertView;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor from the inflated row view.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_pick_up_date)
        TextView tv_pick_up_date;//提货日期
        @BindView(R.id.tv_pick_up_order)
        TextView tv_pick_up_order;//提货申请单
        @BindView(R.id.tv_wareid)
        TextView tv_wareid;//商品号码
        @BindView(R.id.tv_ware_name)
        TextView tv_ware_name;//商品名称
        @BindView(R.id.tv_pick_up_type)
        TextView tv_pick_up_type;//提货类型
        @BindView(R.id.tv_pick_up_num)
        TextView tv_pick_up_num;//提货数量
        @BindView(R.id.tv_pick_up_val)
        TextView tv_pick_up_val;//货物货值
        @BindView(R.id.tv_pick_up_fee)
        TextView tv_pick_up_fee;//运输费用
        @BindView(R.id.tv_apply_date)
        TextView tv_apply_date;//申请日期
        @BindView(R.id.tv_status)
        TextView tv_status;//状态
        @BindView(R.id.tv_pick_up_adr)
        TextView tv_pick_up_adr;//提货地点

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
