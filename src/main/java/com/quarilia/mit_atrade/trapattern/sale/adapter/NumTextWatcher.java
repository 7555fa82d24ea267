/*
 * Bound to one row's count field. After every edit it writes the text into the row map under "num"
 * and sends message 1001 with that same row to the adapter's handler, so the owner can recompute
 * from the updated row.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Map;

/**
 * 切换规格Adapter-数目输入监听: stores the typed count as the row's "num" (0 when empty) and
 * posts 1001 with the row.
 */
final class NumTextWatcher implements TextWatcher {

    final SaleAtyChooseNormsAdapter adapter;
    final Map<String, String> row;
    final SaleAtyChooseNormsAdapter.ViewHolder holder;

    NumTextWatcher(SaleAtyChooseNormsAdapter adapter, Map<String, String> row, SaleAtyChooseNormsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Clearing the field stores "0" instead of an empty string; any other text, numeric or
        // not, is stored as typed.
        row.put("num", s.length() > 0 ? s.toString() : "0");
        adapter.handler.obtainMessage(1001, row).sendToTarget();
    }
}
