/*
 * Shows the sale account's pick-up applications in a pull-to-refresh list and opens a detail
 * screen when a row is chosen. onCreate binds the views, reads the sale account once, and builds
 * the adapter over the shared rows list together with a PickUpApplyHandler. Each onResume resets
 * paging and starts LoadPickUpApplyTask. The task queries the server on a background thread with
 * the trader's credentials. Back on the UI thread it replaces or appends rows, shows a toast when
 * nothing comes back, or hands a failed response to errorHandler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterPickUpApply;
import com.quarilia.mit_atrade.xs.E323.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：提货申请</>
 */
public class SaleAtyPickUpApply extends AtyBase implements View.OnClickListener {
	private static final String logTag = LogUtil.makeTag(SaleAtyPickUpApply.class);

	@BindView(R.id.ibtn_back) ImageButton ibtnBack;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.lv_pick_up_apply) PullToRefreshListView lvPickUpApply;
	@BindView(R.id.pbar_loadding) ProgressBar pbarLoadding;

	private SaleAdapterPickUpApply adapter;
	/**
	 * The adapter reads this same list instance and the task changes it in place, so it must be
	 * cleared and filled rather than reassigned, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	/**
	 * onResume sets this to 1; an empty result decrements it, so an empty first page leaves it at
	 * 0 until the next onResume.
	 */
	private int pageIndex = 0;        //页码最小值为1
	/**
	 * Limits the empty-result toast to once between onResume resets.
	 */
	private boolean noMoreData;
	private AccountInfo traderAccount;
	private Handler handler;

	void handlePickUpMessage(Message msg) {
		switch (msg.what) {
			case 111111:
				// 点击条目，进入提货申请详情
				if (msg.obj != null) {
					Map item = (Map) msg.obj;
					Intent intent = new Intent(this, SaleAtyPickUpApplyDetails.class);
					// The cast to Serializable throws ClassCastException if the map's runtime
					// class is not Serializable.
					intent.putExtra("map", (Serializable) item);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ibtn_back:
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piak_up_apply);
		ButterKnife.bind(this);
		// Read once here and used by every later load, since onCreate always runs before onResume.
		traderAccount = ATradeApp.accountManager.getAccount(TradeType.SALE);
		tvTitle.setText("提货申请");
		ibtnBack.setOnClickListener(this);
		handler = new PickUpApplyHandler(this);
		// The adapter gets the same handler that was built just above.
		adapter = new SaleAdapterPickUpApply(this, rows, handler);
		lvPickUpApply.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 首次加载 */
		noMoreData = false;
		// Because this runs on every resume, coming back from the detail screen reloads the list
		// from page 1.
		pageIndex = 1;
		new LoadPickUpApplyTask().execute();
	}

	private final class LoadPickUpApplyTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			Map<String, String> body = new HashMap<String, String>();
			body.put("TRADERID", traderAccount.getTraderId());
			body.put("TRADEPWD", traderAccount.getTradePwd());
			// Runs on the background thread and sends the page onResume set ("1"), so a load
			// that overlaps the last one asks for the same page.
			body.put("PAGEINDEX", pageIndex+"");
			// Integer.MAX_VALUE becomes the string "2147483647", which asks for every record in
			// one page, so page 1 normally holds the whole list.
			body.put("PAGESIZE", Integer.MAX_VALUE + "");
			return new SaleQueryApi().queryPickUpApply(body);
		}

		@Override
		protected final void onPostExecute(Object o) {
			Map resMap = (Map) o;
			super.onPostExecute(resMap);
			// The spinner and the pull-to-refresh state are cleared before the success check, so
			// they also clear when the request fails.
			pbarLoadding.setVisibility(View.GONE);
			lvPickUpApply.onRefreshComplete();
			if(NetUtil.isSuccess(resMap)) {
				ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) resMap.get("DATAS");
				LogUtil.info(logTag, String.valueOf(datas));
				if (datas != null && datas.size() > 0) {
					// Page 1 replaces the list and later pages append; for example, page 1 with 3
					// records clears the old rows and leaves exactly 3.
					if (pageIndex == 1) {
						rows.clear();
					}
					rows.addAll(datas);

				} else {
					if (pageIndex == 1) {
						rows.clear();
						if (!noMoreData) {
							noMoreData = true;
							ToastUtil.show(SaleAtyPickUpApply.this, R.string.no_data);
						}
					} else {
						if (!noMoreData) {
							noMoreData = true;
							ToastUtil.show(SaleAtyPickUpApply.this, R.string.no_more_data);
						}
					}
					//页码递减，
					--pageIndex;
				}
				adapter.notifyDataSetChanged();
			}else{
				// On failure the rows and the adapter are left as they were, and the raw response
				// map goes to errorHandler.
				errorHandler.handleError(null, SaleAtyPickUpApply.this, resMap, true);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner shows while the query is
			// under way.
			pbarLoadding.setVisibility(View.VISIBLE);
		}
	}
}
