/*
 * Stand-in for the third-party wheel view's array adapter (see WheelView): the items' texts.
 */
package com.quarilia.mit_atrade.third.wheelview.a;

import android.content.Context;

public class c<T> extends b {

    private final T[] items;

    public c(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
