/*
 * Lets the user set a pick-up quantity for each norm of one ware and returns the chosen norms to
 * the caller. onCreate reads the ware map and any earlier choice from the intent. Each onResume
 * resets the selection to that earlier choice, reloads the ware's norms in a background task and
 * installs a new list adapter. Quantity changes arrive as 1001 messages in handleNormsMessage,
 * which keeps selectedNorms at one entry per STYLEID and recounts the total shown in tv_pick_num.
 * The sure button returns selectedNorms with result code 1.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.format.TextFormatter;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter;
import com.quarilia.mit_atrade.xs.E323.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供销贸易-提货-选择规格
 */
public class SaleAtyChooseNorms extends AtyBase implements View.OnClickListener {

	private static final String TAG = LogUtil.makeTag(SaleAtyChooseNorms.class);
	@BindView(R.id.ibtn_back)
	ImageButton ibtn_back;
	@BindView(R.id.tv_enable_pick_num)
	TextView tv_enable_pick_num;
	@BindView(R.id.tv_pick_num)
	TextView tv_pick_num;
	@BindView(R.id.btn_sure_norm)
	Button btn_sure_norm;
	@BindView(R.id.lv_norms)
	ListView lvNorms;
	@BindView(R.id.tv_title)
	TextView tv_title;

	private AccountInfo tradeInfo;
	/**
	 * Rows shown by the list. The same instance is handed to the adapter, so NormsLoadTask refills
	 * it in place and then only has to notify the adapter.
	 */
	private ArrayList<Map<String, String>> normsList = new ArrayList<Map<String, String>>();
	/**
	 * Norms chosen on an earlier visit, taken from the "list" extra; it may be null, and each use
	 * checks for that.
	 */
	private ArrayList<Map<String, String>> presetNorms = new ArrayList<Map<String, String>>();
	private Handler handler;
	private SaleAtyChooseNormsAdapter adapter;
	private NormsLoadTask loadTask;
	/**
	 * Ware taken from the "map" extra; onResume needs its ENABLEPICKNUM entry and the load task
	 * needs its WAREID.
	 */
	Map<String, Object> wareInfo = new HashMap<String, Object>();

	String enablePickNum = "0";
	/**
	 * Running total kept as a formatted string; updateTotal adds onto it, so it must be reset to
	 * "0" before a full recount.
	 */
	String pickNum = "0";
	DecimalFormat decimalFormat = new DecimalFormat("#.##");
	/**
	 * Current choice, one map per STYLEID, each expected to hold numeric strings under "num" and
	 * "NUM" for updateTotal.
	 */
	List<Map<String, String>> selectedNorms = new ArrayList<>();

	/**
	 * 处理列表中规格数量变化的消息：替换同一规格或新增，并重新计算提货数量
	 */
	@SuppressWarnings("unchecked")
	final void handleNormsMessage(Message msg) {
		// Only code 1001 with a non-null map is acted on; other codes are ignored.
		switch (msg.what) {
		case 1001:
			if (msg.obj != null) {
				Map<String, String> norm = (Map<String, String>) msg.obj;
				if (selectedNorms.size() > 0) {
					boolean isNew = true;
					for (int i = 0; i < selectedNorms.size(); i++) {
						// An entry with the same STYLEID is replaced in place, so list order is
						// kept; if none matches, the norm is appended. Example: with A and B
						// selected, a new A replaces the first entry, while a C goes to the end.
						if (selectedNorms.get(i).get("STYLEID").equals(norm.get("STYLEID"))) {
							selectedNorms.remove(i);
							selectedNorms.add(i, norm);
							isNew = false;
						}
					}
					if (isNew) {
						selectedNorms.add(norm);
					}
				} else {
					selectedNorms.add(norm);
				}
				// The total is recounted from zero over the whole list, so a replaced norm's old
				// quantity is not counted twice.
				pickNum = "0";
				updateTotal(selectedNorms);
				tv_pick_num.setText("提货数量：" + pickNum);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新提货总量
	 * 
	 * @param normList
	 */
	final void updateTotal(List<Map<String, String>> normList) {
		// Each step parses the running string, adds num times NUM for one entry and formats it
		// back with "#.##", so rounding to at most two decimals happens after every entry.
		// Example: entries 2×1.5 and 1×0.25, starting from "0", give "3" and then "3.25". Both
		// keys must hold numeric strings.
		for (int i = 0; i < normList.size(); i++) {
			Double totalNum = Double.parseDouble(pickNum);
			totalNum += Double.parseDouble(normList.get(i).get("num")) * Double.parseDouble(normList.get(i).get("NUM"));
			pickNum = decimalFormat.format(totalNum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			this.finish();
			break;
		case R.id.btn_sure_norm:
			Intent intent = new Intent();
			// ArrayList is Serializable, so the selection can travel as an extra. Only this button
			// sets a result; the back button finishes without one.
			intent.putExtra("norms", (Serializable) selectedNorms);
			setResult(1, intent);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_norms_layout);
		tradeInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
		ButterKnife.bind(this);
		handler = new NormsHandler(this);

		ibtn_back.setOnClickListener(this);
		btn_sure_norm.setOnClickListener(this);
		tv_title.setText("选择规格");

		// Unchecked casts. "map" must be present for onResume, while "list" may be absent.
		wareInfo = (Map<String, Object>) getIntent().getSerializableExtra("map");
		presetNorms = (ArrayList<Map<String, String>>) getIntent().getSerializableExtra("list");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The selection and its total restart on every resume, from the norms chosen before, while
		// the list reloads.
		if (selectedNorms.size() > 0) {
			selectedNorms.clear();
		}
		pickNum = "0";
		// An AsyncTask can run only once, so a finished task is replaced by a new one. A task that
		// is still running is left alone, and no second load starts.
		if (loadTask == null) {
			loadTask = new NormsLoadTask();
		}
		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
			loadTask.execute(new String[0]);
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new NormsLoadTask();
			loadTask.execute(new String[0]);
		}
		enablePickNum = wareInfo.get("ENABLEPICKNUM").toString();
		tv_enable_pick_num.setText("可提数量：" + enablePickNum);
		if (presetNorms != null && presetNorms.size() > 0) {
			// Preset quantities are added onto pickNum, reset above, and stay chosen until changed.
			updateTotal(presetNorms);
			selectedNorms.addAll(presetNorms);
		}
		tv_pick_num.setText("提货数量：" + pickNum);
		// The adapter is created after execute, but onPostExecute runs later on the main thread,
		// so it finds this adapter when it notifies. Each resume builds a fresh adapter over the
		// same normsList with the current enablePickNum.
		adapter = new SaleAtyChooseNormsAdapter(this, normsList, handler, enablePickNum);
		lvNorms.setAdapter(adapter);
	}

	private final class NormsLoadTask extends AsyncTask {
		private NormsLoadTask() {
		}

		@Override
		protected final Object doInBackground(Object[] s) {
			Map body = new HashMap();
			body.put("TRADERID", tradeInfo.getTraderId());
			body.put("TRADEPWD", tradeInfo.getTradePwd());
			body.put("WAREID", wareInfo.get("WAREID") + "");
			// The request carries the account's trader id and password, plus the ware id converted
			// to a string.
			return (new SaleApi()).queryWareNorms(body);
		}

		@Override
		protected final void onPostExecute(Object arg) {
			Map resultMap = (Map) arg;
			super.onPostExecute(resultMap);

			if (NetUtil.isSuccess(resultMap)) {
				LogUtil.debug(TAG, TextFormatter.format(resultMap.toString(), "  "));
				ArrayList<Map<String, String>> metalList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
				// Only a non-empty DATAS replaces the rows; an empty or missing list leaves the
				// previous rows on screen.
				if (metalList != null && metalList.size() > 0) {
					if (normsList.size() > 0) {
						normsList.clear();
					}
					normsList.addAll(metalList);
					// Each row whose STYLEID matches a preset norm takes that norm's "num", so
					// earlier quantities show again in the list.
					if (presetNorms != null && presetNorms.size() > 0) {
						for (int i = 0; i < normsList.size(); i++) {
							for (int j = 0; j < presetNorms.size(); j++) {
								if (normsList.get(i).get("STYLEID").equals(presetNorms.get(j).get("STYLEID")))
									normsList.get(i).put("num", presetNorms.get(j).get("num"));
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// Failed responses go to the error handler inherited from AtyBase.
				errorHandler.handleError(null, SaleAtyChooseNorms.this, resultMap, true);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();

		}
	}
}
