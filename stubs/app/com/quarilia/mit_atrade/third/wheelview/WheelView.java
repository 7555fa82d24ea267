/*
 * Stand-in for the third-party wheel view, which is not served as a package. It shows the
 * current item and tells its listeners when that changes. A vertical drag of the view's height
 * steps the current item one up (drag down) or down (drag up) through setCurrentItem; no fling,
 * no animation.
 */
package com.quarilia.mit_atrade.third.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.third.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends FrameLayout {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private AbstractWheelTextAdapter adapter;
    private int current;
    private float dragY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter; the current item stays. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the real wheel accepts null and shows nothing.
        adapter.wheel = this;
        show();
    }

    /** Makes the item at index the current one. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes the item at index the current one (animated or not: no animation here). */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
            return;
        }
        int old = current;
        current = index;
        show();
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, old, current);
        }
    }

    /** The current item's index. */
    public int getCurrentItem() {
        return current;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getHeight() > 0) {
            int steps = (int) ((dragY - event.getY()) / getHeight());
            if (steps != 0) {
                dragY -= steps * getHeight();
                int last = adapter == null ? 0 : adapter.getItemsCount() - 1;
                setCurrentItem(Math.max(0, Math.min(current + steps, last)), true);
            }
        }
        return true;
    }

    /** Shows the current item as the adapter makes it. */
    void show() {
        removeAllViews();
        if (adapter != null && current < adapter.getItemsCount()) {
            // The real wheel also draws neighbouring items above and below; here only the current
            // item is a child.
            addView(adapter.getItem(current, null, this));
        }
    }
}
