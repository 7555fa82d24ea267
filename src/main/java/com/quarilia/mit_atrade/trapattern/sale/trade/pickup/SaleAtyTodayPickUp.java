/*
 * Shows the sale account's pick-ups for the current day in a pull-to-refresh list with pulling
 * turned off. onCreate reads the account once into traderInfo and binds the adapter to pickUpList.
 * Each onResume starts PickUpTask, which queries with the trader id and password in the background
 * and then, on the main thread, replaces pickUpList's contents and notifies the adapter. Failed
 * queries go to the inherited errorHandler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.TodayPickUpAdapter;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleAtyTodayPickUp extends AtyBase implements View.OnClickListener {
    private static final String LOG_TAG = LogUtil.makeTag(SaleAtyTodayPickUp.class);

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pull_to_list)
    PullToRefreshListView mPullListView;

    /**
     * Read once in onCreate and then used by PickUpTask on its background thread.
     */
    private AccountInfo traderInfo;
    private PickUpTask pickUpTask;

    /**
     * Shared with the adapter by reference and changed only in place, so the adapter keeps seeing
     * the current rows.
     */
    private List<Map<String, Object>> pickUpList = new ArrayList<>();
    private TodayPickUpAdapter adapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_aty_today_pickup);
        ButterKnife.bind(this);
        traderInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
        // The back button's listener is set here by hand; the binding class for this activity
        // attaches no click handlers.
        ibtnBack.setOnClickListener(SaleAtyTodayPickUp.this);
        tvTitle.setText("当日提货");

        adapter = new TodayPickUpAdapter(this, pickUpList);
        // DISABLED turns pulling off. The refresh callbacks below only end the refresh state and
        // load nothing.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullListView.onRefreshComplete();
            }
        });
        mPullListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The task is reused while PENDING, left alone while RUNNING so a resume does not start a
        // second query, and replaced once FINISHED, since an AsyncTask executes only once.
        if (pickUpTask == null) {
            pickUpTask = new PickUpTask();
        }

        if (pickUpTask.getStatus() == AsyncTask.Status.PENDING) {
            pickUpTask.execute();
        } else if (pickUpTask.getStatus() == AsyncTask.Status.RUNNING) {
            // still loading, nothing to do
        } else if (pickUpTask.getStatus() == AsyncTask.Status.FINISHED) {
            pickUpTask = new PickUpTask();
            pickUpTask.execute();
        }
    }

    private final class PickUpTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The query sends only the trader id and password.
            Map<String, String> reqParams = new HashMap<>();
            reqParams.put("TRADERID", traderInfo.getTraderId());
            reqParams.put("TRADEPWD", traderInfo.getTradePwd());
            return new SaleQueryApi().queryTodayPickUp(reqParams);
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String, Object> resultVal = (Map<String, Object>) o;
            super.onPostExecute(resultVal);

            if (NetUtil.isSuccess(resultVal)) {
                // On success DATAS must be present, because list.size() is read with no null
                // check.
                List<Map<String, Object>> list = (List<Map<String, Object>>) resultVal.get("DATAS");

                // A non-empty result replaces the old rows in place rather than adding to them.
                if (list.size() > 0) {
                    if (pickUpList.size() > 0) {
                        pickUpList.clear();
                    }

                    pickUpList.addAll(list);
                } else {
                    // No applications today now: the rows shown before go.
                    pickUpList.clear();
                }

                // The adapter is notified in both branches, so an empty day clears the rows on
                // screen.
                adapter.notifyDataSetChanged();
            } else {
                errorHandler.handleError(null, SaleAtyTodayPickUp.this, resultVal, true);
            }
        }
    }
}
