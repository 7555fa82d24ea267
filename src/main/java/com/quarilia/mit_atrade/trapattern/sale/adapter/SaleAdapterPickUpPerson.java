/*
 * Lists the pick-up persons, one row per map of server strings, each with set-default, edit and
 * delete actions. getView relies on the ListView's own recycling: a null convertView is inflated
 * and tagged with a new ViewHolder, and a recycled one returns its holder. Every call then
 * rewrites all four texts and the default marker. It also stores the row's map as the tag of each
 * action view and attaches a new listener built with only this adapter.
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

public final class SaleAdapterPickUpPerson extends BaseListAdapter<Map<String, String>> {
    /**
     * Handler
     */
    Handler handler;

    /**
     * 缓存视图
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Holds one row's widgets. ButterKnife fills them in the constructor, and the holder travels
     * on the row as its tag across recycling.
     */
    static class ViewHolder {
        /**
         * 提货人名称
         */
        @BindView(R.id.tv_pick_up_person_name)
        TextView tvPickUpPersonName;

        /**
         * 提货人手机号
         */
        @BindView(R.id.tv_pick_up_person_mobile)
        TextView tvPickUpPersonMobile;

        /**
         * 提货车号
         */
        @BindView(R.id.tv_pick_up_person_car_no)
        TextView tvPickUpPersonCarNo;

        /**
         * 提货人证件号
         */
        @BindView(R.id.tv_pick_up_person_id)
        TextView tvPickUpPersonId;

        /**
         * 按钮-设置默认
         */
        @BindView(R.id.tv_set_default_pick_up_person)
        DrawableCenterTextView tvSetDefaultPickUpPerson;

        /**
         * 按钮-编辑
         */
        @BindView(R.id.tv_edit_pick_up_person)
        DrawableCenterTextView tvEditPickUpPerson;

        /**
         * 按钮-删除
         */
        @BindView(R.id.tv_delete_pick_up_person)
        DrawableCenterTextView tvDeletePickUpPerson;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the handler is kept here. The Activity goes to BaseListAdapter, and getView reads it
     * back through the inherited context to inflate rows and load drawables.
     */
    public SaleAdapterPickUpPerson(Activity ctx,
                                   ArrayList<Map<String, String>> data,
                                   Handler handler) {
        super(ctx, data);
        this.handler = handler;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView may have shown another person, which is why every text, icon, tag
        // and listener below is set on every call.
        if (convertView == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.sale_pick_up_person_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries must be non-null, because containsKey is called on the map with no check.
        Map<String, String> bean = list.get(position);

        // An absent key empties the field, so a recycled row never shows the last person's value.
        if (bean.containsKey("PICKNAME")) {
            holder.tvPickUpPersonName.setText(bean.get("PICKNAME"));
        } else {
            holder.tvPickUpPersonName.setText("");
        }
        if (bean.containsKey("PICKTEL")) {
            holder.tvPickUpPersonMobile.setText(bean.get("PICKTEL"));
        } else {
            holder.tvPickUpPersonMobile.setText("");
        }
        if (bean.containsKey("CARNO")) {
            holder.tvPickUpPersonCarNo.setText(bean.get("CARNO"));
        } else {
            holder.tvPickUpPersonCarNo.setText("");
        }
        if (bean.containsKey("PICKCARDNO")) {
            holder.tvPickUpPersonId.setText(bean.get("PICKCARDNO"));
        } else {
            holder.tvPickUpPersonId.setText("");
        }

        // Only the exact value "Y" marks the default. "y", "N", null or an absent key all show the
        // plain fx icon with the "设置默认" label.
        if (bean.containsKey("ISDEFAULT") && "Y".equals(bean.get("ISDEFAULT"))) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx_choose);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first; a 40×40 minimum gives (0,0,40,40).
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultPickUpPerson.setCompoundDrawables(drawable, null, null, null);
            holder.tvSetDefaultPickUpPerson.setText("默认提货人");
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultPickUpPerson.setCompoundDrawables(drawable, null, null, null);
            holder.tvSetDefaultPickUpPerson.setText("设置默认");
        }
        // The map goes on the view's tag, and the listener receives only the adapter.
        holder.tvSetDefaultPickUpPerson.setTag(bean);
        // A new listener per call replaces the one left from the row's previous use.
        holder.tvSetDefaultPickUpPerson.setOnClickListener(new PickUpPersonSetDefaultListener(this));

        holder.tvEditPickUpPerson.setTag(bean);
        holder.tvEditPickUpPerson.setOnClickListener(new PickUpPersonEditListener(this));

        holder.tvDeletePickUpPerson.setTag(bean);
        // Delete follows the same tag-plus-adapter pattern as set-default and edit.
        holder.tvDeletePickUpPerson.setOnClickListener(new PickUpPersonDeleteListener(this));

        return convertView;
    }
}
