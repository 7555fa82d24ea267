/*
 * Stand-in for the third-party wheel view's change listener (see WheelView).
 */
package com.quarilia.mit_atrade.third.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
