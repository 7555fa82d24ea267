/*
 * Created per button on each bind, with its message code and order. A click sends a message whose
 * data bundle holds the order as Serializable under "MAP", the same key the row-map listeners use.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;

/**
 * A pre-order row's 提交 (10012) or 作废 (10013): posts the code with the order under "MAP".
 */
final class PreOrderButtonListener implements View.OnClickListener {

    final PreOrderAdapter<?> adapter;
    final int what;
    final PendingOrder order;

    PreOrderButtonListener(final PreOrderAdapter<?> adapter, final int what, final PendingOrder order) {
        this.adapter = adapter;
        this.what = what;
        this.order = order;
    }

    @Override
    public final void onClick(final View v) {
        Message message = adapter.handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        // Stored as Serializable, so the receiver reads it with getSerializable and casts it back
        // to PendingOrder.
        bundle.putSerializable("MAP", order);
        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }
}
