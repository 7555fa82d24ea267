/*
 * An image view that handles its own taps. Each tap inverts the selected state, so a selector
 * drawable shows the other face, and then calls togglePriceType on the listener if one is set.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that flips between two faces (selected or not) on each tap and tells its listener.
 */
public class WidgetFlipImageView extends ImageView implements View.OnClickListener {

    /**
     * Told of each flip.
     */
    public interface OnFlipListener {
        void togglePriceType();
    }

    private OnFlipListener listener;

    public WidgetFlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener. A later setOnClickListener call would replace it,
        // and taps would no longer flip the view.
        setOnClickListener(this);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
        if (listener != null) {
            listener.togglePriceType();
        }
    }
}
