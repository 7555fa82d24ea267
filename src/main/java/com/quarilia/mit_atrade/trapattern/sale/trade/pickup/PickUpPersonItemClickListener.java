/*
 * Opens SaleAtyAddPickUpPerson for the tapped pick-up person, handing the row over as the intent
 * extra "map".
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;

import java.util.Map;

/**
 * A tapped row opens the person for edit, as the edit button does.
 */
final class PickUpPersonItemClickListener implements AdapterView.OnItemClickListener {

    final SaleAtyPickUpPerson activity;

    PickUpPersonItemClickListener(final SaleAtyPickUpPerson act) {
        this.activity = act;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, SaleAtyAddPickUpPerson.class);
        // The row must be a Map<String, String>. It is wrapped in SerializableMap so it can travel
        // as a Serializable extra.
        intent.putExtra("map", new SerializableMap((Map<String, String>) parent.getItemAtPosition(position)));
        activity.startActivity(intent);
    }
}
