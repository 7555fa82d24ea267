/*
 * Wires SaleAtyReceiveAdr's view fields to views found under a root view and sends clicks on the
 * back and add buttons to its onClick. Each lookup uses ButterKnife's required-view helpers, which
 * throw when the id is absent or the view has another type. The two clickable views are also kept
 * here so unbind can detach their listeners. unbind clears the target's fields and those
 * listeners; a second call throws IllegalStateException because target is already null.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.xs.E323.R;

public class SaleAtyReceiveAdr_ViewBinding implements Unbinder {
    private SaleAtyReceiveAdr target;

    /**
     * These views are held only so unbind can remove the click listeners set in the constructor.
     */
    private View ibtnBackView;
    private View btnAddNewView;

    public SaleAtyReceiveAdr_ViewBinding(final SaleAtyReceiveAdr target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(
                source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
        target.ibtnBack = Utils.castView(
                view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        ibtnBackView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // first, so a quick double tap starts one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(
                source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lvReceiveAdr = Utils.findRequiredViewAsType(
                source, R.id.lv_receive_adr, "field 'lvReceiveAdr'", ListView.class);
        target.pbarLoadding = Utils.findRequiredViewAsType(
                source, R.id.pbar_loadding, "field 'pbarLoadding'", ProgressBar.class);
        view = Utils.findRequiredView(
                source, R.id.btn_add_new_receive_adr, "field 'btnAddNewReceiveAdr' and method 'onClick'");
        target.btnAddNewReceiveAdr = Utils.castView(
                view, R.id.btn_add_new_receive_adr, "field 'btnAddNewReceiveAdr'", Button.class);
        btnAddNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvNoReceiveAdrTip = Utils.findRequiredViewAsType(
                source, R.id.tv_no_receive_adr_tip, "field 'tvNoReceiveAdrTip'", TextView.class);
    }

    @Override
    public final void unbind() {
        SaleAtyReceiveAdr target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so any later unbind call fails the check
        // above.
        this.target = null;

        target.ibtnBack = null;
        target.tvTitle = null;
        target.lvReceiveAdr = null;
        target.pbarLoadding = null;
        target.btnAddNewReceiveAdr = null;
        target.tvNoReceiveAdrTip = null;

        // The listeners are detached so the views no longer hold references back to the activity.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        btnAddNewView.setOnClickListener(null);
        btnAddNewView = null;
    }
}
