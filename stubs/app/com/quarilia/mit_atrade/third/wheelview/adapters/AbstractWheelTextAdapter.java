/*
 * Stand-in for the third-party wheel view's text adapter (see WheelView): an item is a TextView
 * showing the item's text; getItem makes it, configureTextView styles it, notifyDataChangedEvent
 * tells the wheel that the items changed.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    /** The wheel showing this adapter's items. */
    public WheelView wheel;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
    }

    public void notifyDataChangedEvent() {
        if (wheel != null) {
            // Reinstalls this adapter on its last wheel even after that wheel took another
            // adapter; the real adapter notifies only observers still registered.
            wheel.setViewAdapter(this);
        }
    }
}
