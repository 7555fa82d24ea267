/*
 * Lists the receive addresses, one row per map of server strings, each with set-default, edit and
 * delete actions. getView relies on the ListView's convertView recycling and creates and tags a
 * ViewHolder only for a fresh row. On every call it rewrites the name, phone, address and default
 * marker. The set-default listener is constructed with this adapter and the row's map. Edit and
 * delete get only the adapter, with the map stored as the tag of their views.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.Map;

public final class SaleAdapterReceiveAdr extends BaseListAdapter<Map<String, String>> {
    /**
     * Handler
     */
    Handler handler;

    /**
     * 缓存视图
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Holds one row's widgets. ButterKnife fills them in the constructor, and the holder rides on
     * the row as its tag.
     */
    static class ViewHolder {
        /**
         * 收货人名称
         */
        @BindView(R.id.tv_recv_name)
        TextView tvRecvName;

        /**
         * 收货人电话
         */
        @BindView(R.id.tv_recv_tel)
        TextView tvRecvTel;

        /**
         * 收货人地址
         */
        @BindView(R.id.tv_recv_address)
        TextView tvRecvAddress;

        /**
         * 按钮-设置默认
         */
        @BindView(R.id.tv_set_default_recv_adr)
        DrawableCenterTextView tvSetDefaultRecvAdr;

        /**
         * 按钮-编辑
         */
        @BindView(R.id.tv_edit_recv_adr)
        DrawableCenterTextView tvEditRecvAdr;

        /**
         * 按钮-删除
         */
        @BindView(R.id.tv_delete_recv_adr)
        DrawableCenterTextView tvDeleteRecvAdr;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The Activity goes to BaseListAdapter and is read back through the inherited context for
     * inflation and drawables; only the handler is stored here.
     */
    public SaleAdapterReceiveAdr(Activity ctx,
                                 ArrayList<Map<String, String>> data,
                                 Handler handler) {
        super(ctx, data);
        this.handler = handler;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row is inflated and bound. A recycled one returns its holder, so the row's
        // contents must be fully rewritten below.
        if (convertView == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sale_receive_adr_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries must be non-null, because containsKey is called on the map with no check.
        Map<String, String> bean = list.get(position);

        // An absent key empties the field, so a recycled row never shows the last address's value.
        if (bean.containsKey("RECV_NAME")) {
            holder.tvRecvName.setText(bean.get("RECV_NAME"));
        } else {
            holder.tvRecvName.setText("");
        }
        if (bean.containsKey("RECV_TEL")) {
            holder.tvRecvTel.setText(bean.get("RECV_TEL"));
        } else {
            holder.tvRecvTel.setText("");
        }
        if (bean.containsKey("RECV_ADDRESS")) {
            holder.tvRecvAddress.setText(bean.get("RECV_ADDRESS"));
        } else {
            holder.tvRecvAddress.setText("");
        }

        // Only the exact value "Y" marks the default address. Anything else, including an absent
        // key, shows the plain fx icon with the "设置默认收货地址" label.
        if (bean.containsKey("ISDEFAULT") && "Y".equals(bean.get("ISDEFAULT"))) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx_choose);
            // setCompoundDrawables needs bounds already set, so they are sized to the drawable's
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null, null, null);
            holder.tvSetDefaultRecvAdr.setText("默认收货地址");
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null, null, null);
            holder.tvSetDefaultRecvAdr.setText("设置默认收货地址");
        }
        // Here the map goes straight into the listener's constructor rather than onto the view's
        // tag. A new listener replaces the previous one on each call.
        holder.tvSetDefaultRecvAdr.setOnClickListener(new ReceiveAdrSetDefaultListener(this, bean));

        holder.tvEditRecvAdr.setTag(bean);
        // Edit and delete carry the map as the view's tag, and their listeners get only the
        // adapter.
        holder.tvEditRecvAdr.setOnClickListener(new ReceiveAdrEditListener(this));

        holder.tvDeleteRecvAdr.setTag(bean);
        holder.tvDeleteRecvAdr.setOnClickListener(new ReceiveAdrDeleteListener(this));

        return convertView;
    }

}
