/*
 * Shows the sell-side agreement listings of the current trader for one ware and lets the user pick
 * one. onCreate wires the views, the list adapter over dataList and the item click listener.
 * onResume reads the trade type, ware id and ware name from the launching intent and calls
 * loadData. loadData runs AgreementLoadTask, whose background step queries the listings and whose
 * main-thread step refills dataList and refreshes the adapter. Picking a row hands it back through
 * AgreementItemClickListener.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.GpDetailsAdapter;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 转让交易 - 我的挂牌
 */
public class AtyChooseAgreementMakeOver extends AtyBase implements OnClickListener {

    /**
     * 刷新
     */
    private ImageButton refreshButton;

    /**
     * 返回
     */
    private ImageButton returnButton;

    /**
     * 品种Id
     */
    private TextView wareIdView;

    /**
     * 品种名
     */
    private TextView wareNameView;

    /**
     * 刷新网格
     */
    private PullToRefreshListView listView;

    /**
     * Adapter
     */
    private GpDetailsAdapter listAdapter;

    /**
     * 数据list
     */
    ArrayList<Map<String, String>> dataList;

    private Handler handler;

    /**
     * 调用接口网络请求
     */
    private AgreementLoadTask loadTask;

    /**
     * 交易类型，买、卖
     */
    int tradeType;

    /**
     * 品种id
     */
    private String wareId;

    /**
     * 品种名
     */
    private String wareName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.aty_choose_sale_agreement_detail);
        handler = new EmptyMessageHandler(this);

        returnButton = findViewById(R.id.returnImgBtn);
        refreshButton = findViewById(R.id.ibtnRefresh);
        refreshButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        wareIdView = findViewById(R.id.tv_ware_id);
        wareNameView = findViewById(R.id.tv_ware_name);

        // 查询数据列表
        listView = findViewById(R.id.pull_to_refresh_list);
        // 设置不能刷新出现上拉下拉动画
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 初始化数据列表
        if (dataList == null) {
            // dataList is created once and afterwards only cleared and refilled in place, never
            // replaced, so the adapter and the item click listener are both handed this one list
            // object.
            dataList = new ArrayList<Map<String, String>>();
        }
        // 初始化Adapter控件
        listAdapter = new GpDetailsAdapter<Map<String, String>>(this, dataList);
        //设置listview
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AgreementItemClickListener(this));

        /**
         * 下拉刷新监听类
         */
        listView.setOnRefreshListener(new RefreshListener(this));

    }

    /**
     * Runs on every return to this screen, so the intent is read again and the list is reloaded
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null) {

            // The intent must carry extras with an Integer under "type"; otherwise the cast and
            // unboxing throw.
            tradeType = (Integer) getIntent().getExtras().get("type");
            wareId = getIntent().getExtras().getString("ware_id");
            wareName = getIntent().getExtras().getString("ware_name");

            wareIdView.setText(wareId);
            wareNameView.setText(wareName);

            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // One task object is kept and reused, because an AsyncTask can be executed only once.
        if (loadTask == null) {
            loadTask = new AgreementLoadTask();
        }

        if (NetUtil.isNetworkAvailable(this)) {
            // A pending task is started. A request made while one is running is dropped with only
            // a log line. A finished task is replaced by a fresh one before executing.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute();
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.info("AtyChooseAgreementMakeOver", "请稍后，正在请求...");
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new AgreementLoadTask();
                loadTask.execute();
            }
        } else {
            // When offline no request is made; only a toast is shown, and the current rows stay on
            // screen.
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * 调用接口网络请求
     */
    private final class AgreementLoadTask extends AsyncTask<Object, Integer, Object> {
        /**
         * 查询挂牌明细
         */
        private Map<String, Object> requestAgreements() {

            Map<String, Object> backMap = new HashMap<String, Object>();

            // 查询请求接口
            SaleQueryApi saleQueryApi = new SaleQueryApi();

            // 参数Map
            Map<String, String> parMap = new HashMap<String, String>();

            // 加载账号信息
            AccountInfo account = ATradeApp.accountManager.getAccount(TradeType.SALE);

            try {
                // 加载请求参数
                parMap.put("TRADERID", account.getTraderId());
                parMap.put("TRADEPWD", account.getTradePwd());
                parMap.put("WAREID", wareId);
                parMap.put("BSFLAG", "S");
                parMap.put("KIND", "A");
                // Only the first page of ten is requested, and no code here asks for a later page.
                parMap.put("PAGEINDEX", "1");
                parMap.put("PAGESIZE", "10");
                parMap.put("ORDETYPE", "M");

                // Any exception in this block, including a missing account, leaves
                // backMap empty and is only logged.
                backMap = saleQueryApi.queryListings(parMap);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.info("AtyChooseAgreementMakeOver", "请求HTTP挂牌明细出错" + e.getMessage());
            }
            return backMap;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // The query runs off the main thread; its result reaches onPostExecute on the main
            // thread, which is where dataList and the adapter are touched.
            return requestAgreements();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> backMap = (Map<String, Object>) result;
            try {
                // 判断请求结果
                if (NetUtil.isSuccess(backMap)) {
                    // 请求成功且请求到数据
                    if (backMap.containsKey("DATAS")) {
                        // 获得请求到的数据
                        ArrayList<Map<String, String>> rows = (ArrayList<Map<String, String>>) backMap.get("DATAS");
                        // Old rows are dropped only when new DATAS arrive, so a success without
                        // DATAS leaves the previous rows showing.
                        dataList.clear();
                        dataList.addAll(rows);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtil.info("AtyChooseAgreementMakeOver", "请求挂牌明细发生异常");
                    // 请求失败处理
                    if (NetUtil.isFailed(backMap)) {
                        // Only a result that NetUtil also marks as failed is passed on for error
                        // handling; any other non-success result is just logged.
                        errorHandler.handleError(null, AtyChooseAgreementMakeOver.this, backMap, true);
                    }
                }
            } catch (Exception e) {
                // A DATAS value that is not an ArrayList fails the cast above and ends here, where
                // it is only logged.
                e.printStackTrace();
                LogUtil.info("AtyChooseAgreementMakeOver", "请求挂牌明细发生异常2" + e.getMessage());
            }
        }
    }

    // 控件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回按钮
            case R.id.returnImgBtn:
                finish();
                break;

            // 刷新按钮事件
            case R.id.ibtnRefresh:
                // Goes through the same loadData path as onResume, so a tap while a load is still
                // running is ignored.
                loadData();
                break;

            default:
                break;
        }
    }
}
