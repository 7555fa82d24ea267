/*
 * Sends message 10010001 for the clicked row. It also holds postRow, the helper its delete and
 * set-default siblings and the address listeners reuse with their own codes.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;

import java.util.Map;

/**
 * 编辑提货人: posts 10010001 with the row under "MAP".
 */
final class PickUpPersonEditListener implements View.OnClickListener {

    final SaleAdapterPickUpPerson adapter;

    PickUpPersonEditListener(final SaleAdapterPickUpPerson adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        postRow(adapter.handler, 10010001, v);
    }

    /**
     * Posts the clicked view's tagged row to the handler as a SerializableMap under "MAP".
     */
    @SuppressWarnings("unchecked")
    static void postRow(Handler handler, int what, View v) {
        // obtainMessage takes a pooled message and sets this handler as its target.
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        // The tag must be a String map, or this cast throws ClassCastException. A null tag is
        // wrapped as a null map.
        bundle.putSerializable("MAP", new SerializableMap((Map<String, String>) v.getTag()));
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
