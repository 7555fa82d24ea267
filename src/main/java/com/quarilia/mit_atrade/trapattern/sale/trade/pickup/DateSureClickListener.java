/*
 * Confirms the history pick-up date range: closes the popup, shows both dates in the label, and
 * reloads the list with the activity's page, page size and dates.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.PopupWindow;

import java.text.ParseException;

/**
 * The date popup's 确定: closes the popup, shows the chosen range and loads it.
 */
final class DateSureClickListener implements View.OnClickListener {

    final SaleAtyHisyPickUp activity;
    final PopupWindow popup;

    DateSureClickListener(final SaleAtyHisyPickUp act, final PopupWindow popup) {
        this.activity = act;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        try {
            // Dates are parsed with requestDateFormat and shown with displayDateFormat, joined by
            // " · · ".
            activity.mTvStartEndDate.setText(
                    activity.displayDateFormat.format(activity.requestDateFormat.parse(activity.startDate)) + " · · "
                    + activity.displayDateFormat.format(activity.requestDateFormat.parse(activity.endDate)));
        } catch (ParseException e) {
            // If either date fails to parse, the label keeps its old text, but loadData below
            // still runs.
            e.printStackTrace();
        }
        activity.loadData("" + activity.page, "" + activity.pageSize, activity.startDate, activity.endDate);
    }
}
