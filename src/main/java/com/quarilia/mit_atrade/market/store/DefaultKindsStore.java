/*
 * Reads a per-trade-type setting through PrefUtil. The key is the enum constant's name followed by
 * DefaultKinds, so each TradeType keeps its own list.
 */
package com.quarilia.mit_atrade.market.store;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.pref.PrefUtil;
import com.quarilia.mit_atrade.trapattern.type.TradeType;

/**
 * The ware ids a trade type's order screens offer by default, saved comma-separated under
 * the setting "<type>DefaultKinds" (SALEDefaultKinds).
 */
public class DefaultKindsStore {

    private final Context context;
    private final TradeType type;

    public DefaultKindsStore(Context context, TradeType type) {
        this.context = context;
        this.type = type;
    }

    /**
     * The saved ids, or null.
     */
    public String getDefaultKinds() {
        // Renaming a TradeType constant changes the key, and ids saved under the old name are then
        // not found.
        return PrefUtil.getString(context, type.name() + "DefaultKinds");
    }
}
