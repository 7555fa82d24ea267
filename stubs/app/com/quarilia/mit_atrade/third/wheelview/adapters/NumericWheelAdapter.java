/*
 * Stand-in for the third-party wheel view's number adapter (see WheelView): min to max.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // No range check: the real adapter returns null outside 0..count-1.
        return String.valueOf(min + index);
    }
}
