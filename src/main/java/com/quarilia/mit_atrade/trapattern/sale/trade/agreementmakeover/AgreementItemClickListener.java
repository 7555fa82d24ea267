/*
 * Sends the tapped listing back to the calling screen. The row's map goes out as the "map" extra
 * with result code 2, and then the chooser closes.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;
import java.util.Map;

final class AgreementItemClickListener implements OnItemClickListener {

    final AtyChooseAgreementMakeOver activity;

    AgreementItemClickListener(AtyChooseAgreementMakeOver act){
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉头，位置需减一
        Map<String,String> map = activity.dataList.get(position-1);
        Intent intent=new Intent();
        intent.putExtra("map", (Serializable)map);
        activity.setResult(2, intent);
        activity.finish();
    }
}
