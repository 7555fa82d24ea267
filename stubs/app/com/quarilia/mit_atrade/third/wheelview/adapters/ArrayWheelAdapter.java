/*
 * Stand-in for the third-party wheel view's array adapter (see WheelView): the items' texts.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range index throws; the real adapter returns null.
        return String.valueOf(items[index]);
    }
}
