/*
 * Reacts to a change on any start-date wheel by handing all three wheels back to the owning
 * activity's setupDateWheels with the constant 0, so the activity redoes the wheels from their
 * current positions.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener;
import com.quarilia.mit_atrade.third.wheelview.WheelView;

/**
 * 起始日期的年、月、日滚轮: a change refreshes the day wheel and records the 起始日期.
 */
final class StartDateChangedListener implements OnWheelChangedListener {

    final SaleAtyHisyPickUp activity;
    final WheelView year;
    final WheelView month;
    final WheelView day;

    StartDateChangedListener(final SaleAtyHisyPickUp act, final WheelView year, final WheelView month, final WheelView day) {
        this.activity = act;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The changed wheel and its old and new values are unused, so one instance can serve the
        // year, month and day wheels alike.
        activity.setupDateWheels(year, month, day, 0);
    }
}
