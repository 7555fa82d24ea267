/*
 * Lists the rows of a choose-norms view, each with a quantity that can be typed or changed by the
 * add and reduce buttons. getView fills a cached row from the position's map. On every call it
 * attaches a fresh NumTextWatcher and fresh click listeners bound to that row's holder and map.
 * The button listeners only rewrite etNum, so their changes also reach the registered watcher. The
 * constructor sets both code and selectedCode to the code argument.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 切换规格Adapter
 */
public final class SaleAtyChooseNormsAdapter extends BaseListAdapter<Map<String, String>> {

    /**
     * One row per position, inflated once and returned on every later call for that position; the
     * convertView argument is not reused.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    List<Map<String, String>> items = new ArrayList<>();
    Handler handler;
    String selectedCode;
    String code;

    // 构造方法
    public SaleAtyChooseNormsAdapter(Context context, ArrayList<Map<String, String>> list, Handler handler, String code) {
        super(context, list);
        this.handler = handler;
        this.code = code;
        this.selectedCode = code;
        if (items.size() > 0) {
            items.clear();
        }
    }

    // 重写getView 填充布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (viewCache.get(position) == null) {
            // The holder is built on the freshly inflated view, which binds its six views. It is
            // stored as the tag that later calls read back.
            holder = new ViewHolder(convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.choose_noems_item_layout, null));
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> properties = list.get(position);
        if (properties != null) {
            // A cached row keeps its watcher from the last call: it is removed before the text
            // changes, so only this call's watcher reports edits.
            holder.etNum.removeTextChangedListener(holder.numWatcher);
            if (properties.containsKey("STYLEID")) {
                holder.tvId.setText("" + properties.get("STYLEID"));
            }
            if (properties.containsKey("STYLENAME")) {
                holder.tvNorms.setText("" + properties.get("STYLENAME"));
            }
            if (properties.containsKey("NUM")) {
                holder.tvModul.setText("" + properties.get("NUM"));
            }
            if (properties.containsKey("num")) {
                // Lower-case num holds the editable quantity, separate from upper-case NUM, which
                // is shown in tvModul.
                holder.etNum.setText(properties.get("num"));
            } else { // 无num字段时默认为0
                holder.etNum.setText("0");
            }

            // EditText文字改变监听事件
            holder.numWatcher = new NumTextWatcher(this, properties, holder);
            holder.etNum.addTextChangedListener(holder.numWatcher);

            // 减少按钮点击事件
            holder.btnReduce.setOnClickListener(new NormsReduceClickListener(this, holder));

            // 增加按钮点击事件
            holder.btnAdd.setOnClickListener(new NormsAddClickListener(this, holder));

        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.tv_norms)
        TextView tvNorms;
        @BindView(R.id.tv_modul)
        TextView tvModul;
        @BindView(R.id.btn_reduce)
        Button btnReduce;
        @BindView(R.id.et_num)
        EditText etNum;
        @BindView(R.id.btn_add)
        Button btnAdd;
        NumTextWatcher numWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
