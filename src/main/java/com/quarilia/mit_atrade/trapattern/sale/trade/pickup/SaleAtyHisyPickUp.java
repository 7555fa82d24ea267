/*
 * Shows the pick-up history of the sale account for a date range. Each onResume sets the range to
 * the nine days ending yesterday, shows it in mTvStartEndDate and calls loadData; PickUpLoadTask
 * then queries one page and replaces the list contents. Tapping the date text opens a popup with
 * year, month and day wheels for the start and for the end. setupDateWheels rebuilds a day wheel
 * for the chosen month and writes the picked date into startDate or endDate as yyyyMMdd. The
 * confirm button is handed to DateSureClickListener together with the popup.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.screen.NavigationBarUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.TodayPickUpAdapter;
import com.quarilia.mit_atrade.xs.E323.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货-历史提货
 *
 */
public class SaleAtyHisyPickUp extends AtyBase implements View.OnClickListener {

    private static final String TAG = LogUtil.makeTag(SaleAtyHisyPickUp.class);
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start_end_date)
    TextView mTvStartEndDate;
    /**
     * 历史提货列表
     */
    @BindView(R.id.pull_to_list)
    PullToRefreshListView mPullListView;

    /**
     * Rows shown by TodayPickUpAdapter; PickUpLoadTask refills this same list in place.
     */
    private List<Map<String, Object>> pickUpList = new ArrayList<Map<String, Object>>();
    /**
     * Account fetched in onCreate; every request takes its trader id and password from it.
     */
    private AccountInfo tradeInfo;
    private TodayPickUpAdapter adapter;
    private PickUpLoadTask loadTask;

    // 起始数、每页显示的数量
    int page = 1, pageSize = 10;
    /**
     * requestDateFormat (yyyyMMdd) is the request and storage format. displayDateFormat
     * (yyyy-MM-dd) is for display only.
     */
    SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/** 起始日期 */
    String startDate;
	/** 终止日期 */
    String endDate;
    /** 最小年份 */
    public static int minYear = 2015;

    /**
     * 获取数据
     */
    void loadData(String page, String pageSize, String startDate, String endDate) {
        // Same run-once rule as for any AsyncTask: a finished task is replaced. While one is still
        // running the call does nothing, so that range is not requested.
        if (loadTask == null) {
            loadTask = new PickUpLoadTask();
        }
        //.getStatus()返回当前任务所处的状态
        if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
            // Order matters, because doInBackground reads page, page size, start date and end date
            // by position.
            String[] params = {page, pageSize, startDate, endDate};
            loadTask.execute(params);
        } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new PickUpLoadTask();
            String[] params = {page, pageSize, startDate, endDate};
            loadTask.execute(params);
        }
    }

    /**
     * 根据年、月滚轮刷新日滚轮，并记录所选日期
     *
     * @param year
     * @param month
     * @param day
     * @param type     0: 开始时间 1: 结束时间
     */
    final void setupDateWheels(WheelView year, WheelView month, WheelView day, int type) {
        // The year works out to minYear + year.getCurrentItem(), because both getInstance calls
        // read the current year. Example: year.getCurrentItem() = 3 gives 2018.
        // month.getCurrentItem() is used as a 0-based Calendar month. The day is set to the 1st
        // first, so that a shorter month chosen on a late day (February on the 31st) does not roll
        // over into the next month.
        Calendar calendar = Calendar.getInstance();
        // Today's day of month is saved before the day is reset. It only picks the highlighted
        // item, index today - 1, whatever month is chosen.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                - (Calendar.getInstance().get(Calendar.YEAR) - minYear - year.getCurrentItem()));
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        //获取该月最大天数
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //为WheelView添加Adapter数据源同时设置年月加载滚轮值
        day.setViewAdapter(new NumberWheelAdapter(this, 1, daysInMonth, today - 1));
        //设置当前天
        int selectedDay = Math.min(daysInMonth, day.getCurrentItem() + 1);
        //让TextView当前值选中
        day.setCurrentItem(selectedDay - 1, true);

        // The month wheel index is 0-based, so index 0 becomes "01" and index 11 becomes "12". The
        // day was clamped just above to the month's length: the 31st in a 29-day February becomes
        // 29.
        String mon = "";
        if ((month.getCurrentItem() + 1) < 10) {
            mon = "0" + (month.getCurrentItem() + 1);
        } else {
            mon = (month.getCurrentItem() + 1) + "";
        }

        String dayStr = "";
        if (selectedDay < 10) {
            dayStr = "0" + selectedDay;
        } else {
            dayStr = String.valueOf(selectedDay);
        }

        // type 0 writes startDate, 1 writes endDate, and any other value writes nothing. Example:
        // year 2016, month index 1 and day 5 give "20160205".
        if (type == 0) {
            startDate = calendar.get(Calendar.YEAR) + mon + dayStr;
        } else if (type == 1) {
            endDate = calendar.get(Calendar.YEAR) + mon + dayStr;
        }

    }

    /**
     * Wheel 日期适配器
     *
     */
    private final class NumberWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter {
        /**
         * Index of the item being built, set in getItem so that configureTextView can tell which
         * item it is styling.
         */
        int position;
        /**
         * Item drawn in the highlight colour. The day wheel passes today's index; the year wheels
         * pass 0, which is minYear.
         */
        int highlightIndex;

        public NumberWheelAdapter(Context context, int min, int max, int highlightIndex) {
            super(context, min, max);
            this.highlightIndex = highlightIndex;
            // Raised after highlightIndex is set, so items rebuilt from now on use the new value.
            notifyDataChangedEvent();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item whose index equals highlightIndex gets the colour; every item gets the
            // sans-serif typeface.
            if (position == highlightIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Same highlight rule for string items. The month wheels use it with labels "1" to "12" and
     * highlight the month of the date being edited.
     */
    private final class StringWheelAdapter extends com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter<String> {
        int position;
        int highlightIndex;

        public StringWheelAdapter(Context context, String[] list, int highlightIndex) {
            super(context, list);
            this.highlightIndex = highlightIndex;
            notifyDataChangedEvent();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == highlightIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                this.finish();
                break;
            case R.id.tv_start_end_date:
                // Captured when the popup opens; the wheels start from these values, and
                // setupDateWheels may overwrite startDate and endDate while the popup is being
                // built.
                final String initialStartDate = startDate;
                final String initialEndDate = endDate;

                View popupView = LayoutInflater.from(SaleAtyHisyPickUp.this).inflate(R.layout.select_date, null);
                // 取得 layout_parent
                LinearLayout layoutParent = popupView
                        .findViewById(R.id.layout_parent);
                // 判断是是否带硬件虚拟键
                if (NavigationBarUtil.hasNavigationBar(SaleAtyHisyPickUp.this)) {
                    // 为底部的虚拟键留出空间
                    layoutParent.setPadding(0, 0, 0,
                            NavigationBarUtil.getNavigationBarHeight(SaleAtyHisyPickUp.this));
                }

                // If parsing fails, the calendar keeps the current time, so the wheels open on
                // today.
                Calendar start = new GregorianCalendar();
                try {
                    start.setTime(requestDateFormat.parse(initialStartDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Background alpha 100 out of 255 lets the screen behind the wheels show through
                // dimmed.
                popupView.getBackground().setAlpha(100);
                // Full-screen window that does not take focus.
                final PopupWindow pWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, false);
                WheelView mYearStart = popupView.findViewById(R.id.year0);
                WheelView mMonthStart = popupView.findViewById(R.id.month0);
                WheelView mDayStart = popupView.findViewById(R.id.day0);

                //如果改变月份，年份和日也会变化
                final StartDateChangedListener listenerStart = new StartDateChangedListener(this, mYearStart, mMonthStart, mDayStart);

                int startMonth = start.get(Calendar.MONTH);
                String startMonthLabels[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                //获取月份，0表示1月份
                //设置滚轮的适配器
                mMonthStart.setViewAdapter(new StringWheelAdapter(
                        this, startMonthLabels, startMonth));
                // The month and year wheels get their adapters and positions before
                // setupDateWheels, which reads both current items.
                mMonthStart.setCurrentItem(startMonth);

                mMonthStart.addChangingListener(listenerStart);
                int startYear = start.get(Calendar.YEAR);
                //设置滚轮的适配器
                mYearStart.setViewAdapter(new NumberWheelAdapter(
                        SaleAtyHisyPickUp.this, Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - SaleAtyHisyPickUp.minYear), Calendar.getInstance().get(Calendar.YEAR), 0));
                // The year index is the offset from minYear; for example, 2017 gives index 2.
                mYearStart.setCurrentItem(startYear - SaleAtyHisyPickUp.minYear);
                mYearStart.addChangingListener(listenerStart);
                // Builds the day wheel for the start month and writes startDate. Only then is the
                // day listener added and the day wheel moved to the parsed day, zero-based.
                setupDateWheels(mYearStart, mMonthStart, mDayStart, 0);
                mDayStart.addChangingListener(listenerStart);
                mDayStart.setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1);
                Calendar end = new GregorianCalendar();
                try {
                    end.setTime(requestDateFormat.parse(initialEndDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                WheelView mMonthEnd = popupView.findViewById(R.id.month1);
                WheelView mYearEnd = popupView.findViewById(R.id.year1);
                WheelView mDayEnd = popupView.findViewById(R.id.day1);

                //如果改变月份，年份和日也会变化
                final EndDateChangedListener listenerEnd = new EndDateChangedListener(this, mYearEnd, mMonthEnd, mDayEnd);

                int endMonth = end.get(Calendar.MONTH);
                String endMonthLabels[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                //获取月份，0表示1月份
                mMonthEnd.setViewAdapter(new StringWheelAdapter(
                        this, endMonthLabels, endMonth));
                mMonthEnd.setCurrentItem(endMonth);

                mMonthEnd.addChangingListener(listenerEnd);
                int endYear = end.get(Calendar.YEAR);
                //设置滚轮的适配器
                mYearEnd.setViewAdapter(new NumberWheelAdapter(
                        SaleAtyHisyPickUp.this, Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - SaleAtyHisyPickUp.minYear), Calendar.getInstance().get(Calendar.YEAR), 0));
                mYearEnd.setCurrentItem(endYear - SaleAtyHisyPickUp.minYear);
                mYearEnd.addChangingListener(listenerEnd);
                // Same steps for the end wheels, with type 1 so that endDate is written.
                setupDateWheels(mYearEnd, mMonthEnd, mDayEnd, 1);
                mDayEnd.addChangingListener(listenerEnd);
                mDayEnd.setCurrentItem(end.get(Calendar.DAY_OF_MONTH) - 1);

                final Button mBtnDateSure = popupView.findViewById(R.id.btn_ok);
                // The confirm button's listener gets this activity and the popup window.
                mBtnDateSure.setOnClickListener(new DateSureClickListener(this, pWindow));
                pWindow.setBackgroundDrawable(new BitmapDrawable());
                pWindow.setOutsideTouchable(false);
                pWindow.setAnimationStyle(R.style.PopupAnimation);
                // Shown at the bottom of the window that holds the date text.
                pWindow.showAtLocation((View) this.findViewById(R.id.tv_start_end_date),
                        Gravity.BOTTOM, 0, 0);
                pWindow.update();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sale_aty_his_pickup);
        ButterKnife.bind(this);
        tradeInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);

        ibtnBack.setOnClickListener(this);
        mTvStartEndDate.setOnClickListener(this);
        tvTitle.setText("历史提货");
        adapter = new TodayPickUpAdapter(this, pickUpList);
        // Pulling is switched off, so the list is not refreshed by a pull gesture even though a
        // refresh listener is registered.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullListView.setOnRefreshListener(new PickUpRefreshListener(this));
        mPullListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // 终止日期：昨天
            endDate = requestDateFormat.format(requestDateFormat.parse(requestDateFormat.format(new Date())).getTime()
                    - DateUtils.DAY_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // 起始日期：终止日期前8天
            startDate = requestDateFormat.format(requestDateFormat.parse(endDate).getTime() - DateUtils.DAY_IN_MILLIS * 8);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Shown as yyyy-MM-dd, with " · · " between the start and the end.
            mTvStartEndDate.setText(displayDateFormat.format(requestDateFormat.parse(startDate)) + " · · "
                    + displayDateFormat.format(requestDateFormat.parse(endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // page and pageSize are sent as strings.
        loadData("" + page, "" + pageSize, startDate, endDate);

    }

    private final class PickUpLoadTask extends AsyncTask {
        private PickUpLoadTask() {
        }

        @Override
        protected final Object doInBackground(Object[] s) {
            // The parameters arrive in the order loadData builds them.
            String[] params = (String[]) s;
            Map data = new HashMap();
            data.put("TRADERID", tradeInfo.getTraderId());
            data.put("TRADEPWD", tradeInfo.getTradePwd());
            data.put("PAGE", params[0]);
            data.put("NUM", params[1]);
            data.put("STARTDATE", params[2]);
            data.put("ENDDATE", params[3]);
            return new SaleQueryApi().queryHistoryPickUp(data);
        }

        @Override
        protected final void onPostExecute(Object arg) {
            Map result = (Map) arg;
            super.onPostExecute(result);
            if (NetUtil.isSuccess(result)) {
                List datas = (List) result.get("DATAS");
                // On success the list is emptied first, so an empty DATAS clears the screen. DATAS
                // must be present, because its size is read.
                if (pickUpList.size() > 0) {
                    pickUpList.clear();
                }
                if (datas.size() > 0) {
                    pickUpList.addAll(datas);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Failed responses go to the error handler inherited from AtyBase.
                errorHandler.handleError(null, SaleAtyHisyPickUp.this, result, true);
            }
        }
    }

}
