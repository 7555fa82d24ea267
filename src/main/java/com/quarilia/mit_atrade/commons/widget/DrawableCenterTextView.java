/*
 * Shifts the canvas right before the normal TextView drawing, so the left drawable, the gap and
 * the text land as one block in the middle. The shift is computed on every draw, so changes to the
 * text or the drawable are picked up.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are drawn together in the middle of the view.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Width of the block. For example, a view 300 wide with text 100, drawable 20, padding
            // 10 and left padding 0 gives a shift of (300 - 130) / 2 = 85.
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getBounds().width() + getCompoundDrawablePadding();
            // The content starts in the middle, or at 0 when it is wider than the view.
            canvas.translate(Math.max(0, (getWidth() - contentWidth) / 2) - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
