/*
 * Runs a screen for agreement transfer with a sale account: buy against an agreement order picked
 * on another screen, or sell a ware at a pushed price. The ware list fills a spinner. Picking a
 * ware either queries the account's sellable quantity (sell) or asks tradeSubmitter for that
 * ware's quote (buy). Socket pushes arrive as local broadcasts and are forwarded to the handler as
 * message 1001, where per-ware prices are merged into priceByWare. Submitting first fetches a
 * token in TokenTask, then sends either a sell order or a delisting request; server replies 10010,
 * 10011 and 10020 close the loading dialog and update the form. The receiver registration and
 * service binding made in onResume are undone in onPause.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.ISocketService;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.pref.PrefUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.sale.trade.QuoteManager;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyAgreementMakeOver extends AtyBase implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	/** 日志标记 */
	static final String TAG = LogUtil.makeTag(AtyAgreementMakeOver.class);
	
	/**
	 * 交易结果接收Handler<br/>
	 * 1001:UI层收到SOCKET推送消息<br/>
	 * 10002:品种列表<br/>
	 * 10003:单个品种行情<br/>
	 * 10010、10011、10020:交易服务器响应数据
	 */
	private Handler handler;
	
	/** 请求TOKEN任务对象 */
	private TokenTask tokenTask;
	
	/** Socket连接对象 */
	ISocketService socketConnection;
	
	/** 获取账户对象 */
	AccountInfo tradeAccount;
	
	/** 广播接收器(本地)，用于Socket接收消息 */
	private LocalBroadcastManager localBroadcastManager;
	
	/** 广播接收器(本地)，用于Socket接收消息 */
	private PushReceiver pushReceiver;
	
	/** 广播接收器過滤器*/
	private IntentFilter pushFilter;
	
	/** 后台服务Intent，用于绑定BackGoService */
	private Intent backGoIntent;
	
	/** 交易提交器 */
	QuoteManager tradeSubmitter;
	
	/** 提示对话框 */
	LoadingDialog loadingDialog;
	
	/** 返回按钮 */
	private ImageButton backButton;
	
	/** 标题 */
	private TextView titleView;

	/** 买进按钮 */
	private RadioButton buyRadio;

	/** 卖出按钮 */
	private RadioButton saleRadio;

	/** 品种选择Spinner */
	private Spinner goodSpinner;

	/** 品种Adapter */
	SimpleAdapter wareAdapter;

	/** 品种列表 */
	List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
	
	/** 选中的品种 */
	Map<String, String> selectedWare;
	
	/** 选择协议单按钮 */
	private Button chooseAgreementButton;
	
	/** 协议人名称 */
	private TextView userNameView;
	
	/** 点价视图 */
	TextView priceView;
	
	/** 可售数量视图 */
	private TextView canSellNumView;
	
	/** 扎牌数量输入框 */
	EditText numInput;
	
	/** 赠送视图 */
	TextView largessView;

	/** 扎牌按钮 */
	Button zhaiPaiButton;
	
	/** 选择协议单布局 */
	LinearLayout agreementLayout;

	/** 点价布局 */
	LinearLayout priceLayout;

	/** 赠送布局 */
	LinearLayout largessNumLayout;

	/** 数量标签：协议数量或可卖数量 */
	TextView numLabelView;
	
	/** 买卖数量标签：买入数量或卖出数量 */
	TextView tradeNumLabelView;
	
	/** 交易类型[买进|卖出]，默认为买进 */
	int tradeType = 0;
	
	/** 查询可售数量异步任务 */
	private OwnDetailTask ownDetailTask;
	
	/** 当前选中的点价 */
	String price = "";
	
	/** 当前品种的赠送描述 */
	String largessText = "";
	
	/** 每个品种当前点价 */
	Map<String, String> priceByWare = new HashMap<String, String>();
	
	/** 当前品种的买送数量(BNUM、RETNUM) */
	Map<String, String> largessDetail = new HashMap<String, String>();
	
	/** 已选中的协议单 */
	private Map<String, String> selectedAgreement;
	
	/**
	 * One listener object is shared by both radio buttons, so it sees the check changes of buy and
	 * sell alike.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new AgreementTypeListener(this);
	
	/**
	 * Bound in onResume and unbound in onPause; unbindService matches by connection object, so
	 * this same instance must be passed to both calls.
	 */
	private ServiceConnection serviceConnection = new ServiceBindListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_trade_fragment_agreement_makeover);

		// 获取交易账户
		tradeAccount = ATradeApp.accountManager.getAccount(TradeType.SALE);
		
		/* 注册本地广播接收者，用于接收服务器消息 */
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		pushReceiver = new PushReceiver();
		backGoIntent = new Intent(this, BackGoService.class);
		
		pushFilter = new IntentFilter();
		// Both actions are delivered to PushReceiver, but it acts only on the XYZR action, so
		// heartbeat broadcasts are received and dropped.
		pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DATA_ACTION_XYZR");
		
		// 交易服务器响应消息Handler(此Handler必须放到QuoteManager前初始化，否则会产生空指针)
		handler = new AgreementHandler(this);
		
		/* 初始化交易提交对象 */
		tradeSubmitter = new QuoteManager(handler);

		/* 返回按钮设置 */
		backButton = findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);

		/* 标题设置 */
		titleView = findViewById(R.id.trade_tv_title);
		titleView.setText("协议转让");
		
		/* 初始化单选钮 */
		buyRadio = findViewById(R.id.rbtn_buy);
		saleRadio = findViewById(R.id.rbtn_sale);
		
		/*-设置监听器用于处理改变协议转让类型的操作-*/
		saleRadio.setOnCheckedChangeListener(checkedListener );
		buyRadio.setOnCheckedChangeListener(checkedListener);
		
		/* 设置品种Spinner */
		goodSpinner = findViewById(R.id.sp_choose_good);

		/* 选择协议按钮设置 */
		chooseAgreementButton = findViewById(R.id.btn_choose_gp);
		chooseAgreementButton.setOnClickListener(this);
		
		/* 用户名 */
		userNameView = findViewById(R.id.tv_gp_order);
		
		/* 点价 */
		priceView = findViewById(R.id.tv_gp_price);
		
		/* 可售量 */
		canSellNumView = findViewById(R.id.tv_gp_num);
		
		/* 扎牌数量 */
		numInput = findViewById(R.id.et_zp_num);
		
		/* 赠送 */
		largessView = findViewById(R.id.tv_largess);

		/* 扎牌按钮 */
		zhaiPaiButton = findViewById(R.id.btn_zhaipai);
		zhaiPaiButton.setOnClickListener(this);
		
		/* 协议单布局 */
		agreementLayout = findViewById(R.id.ll_choose_agreement);

		/* 点价布局 */
		priceLayout = findViewById(R.id.ll_price);

		/* 赠送量布局 */
		largessNumLayout = findViewById(R.id.ll_largess_num);

		/* 数量标签 */
		numLabelView = findViewById(R.id.tv_xi_num);
		
		/* 买卖数量标签 */
		tradeNumLabelView = findViewById(R.id.tv_buy_num);

		/* 设置品种选中事件 */
		goodSpinner.setOnItemSelectedListener(this);
		
		/* 初始化Spinner Adapter */
		wareAdapter = new SimpleAdapter(this, wareList, R.layout.drop_down_item, new String[] {
				"WAREID", "WARENAME" }, new int[] {
				R.id.tv_spinner_list_item_ware_id,
				R.id.tv_spinner_list_item_ware_name });
		
		// The adapter keeps a reference to wareList itself; case 10002 clears and refills that
		// same list and then calls notifyDataSetChanged, so assigning a new list to wareList would
		// leave the spinner showing the old rows.
		goodSpinner.setAdapter(wareAdapter);
		
		/* 对扎牌数量输入框设置过滤 */
		numInput.addTextChangedListener(new GiftAmountWatcher(this));
		// Shown in TokenTask.onPostExecute just before a request is sent, and dismissed when reply
		// 10010, 10011 or 10020 arrives.
		loadingDialog = LoadingDialog.create(this);
	}

	/**
	 * Spinner选择事件处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedWare = (Map<String, String>) goodSpinner.getSelectedItem();
		LogUtil.info(TAG, "!!!!!当前选中的品种" + selectedWare.toString());
		// If no price has been pushed for this ware yet, get returns null and price becomes null;
		// the sell check in onClick treats that as empty, because TextUtils.isEmpty(null) is true.
		if (priceByWare.size() > 0 && selectedWare != null) {
			price = priceByWare.get(selectedWare.get("WAREID"));
			priceView.setText(price);
		}
		
		/* 根据协议转让类型决定是否查询可售数量 */
		if (tradeType == 1) {
			queryCanSellNum();
		} else {
			tradeSubmitter.queryQuote(selectedWare.get("WAREID"));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 处理推送及交易服务器返回的消息
	 */
	@SuppressWarnings("unchecked")
	static void handleTradeMessage(AtyAgreementMakeOver activity, Message message) {
		// Message 1001 comes from PushReceiver; the other codes are replies from the trade server
		// delivered to the same handler.
		switch (message.what) {
		// 协议转让推送的各品种点价
		case 1001:
			if (message.obj != null) {
				String data = (String) message.obj;
				if (data.contains("{") && data.contains("}")) {
					// The push arrives as map text, so "{A1=5.2, B2=6.0}" becomes entries "A1=5.2"
					// and "B2=6.0". Prices are merged into priceByWare and overwrite earlier
					// values for the same ware; a push never removes a ware. An entry without a
					// price ("{}" gives one empty entry) is skipped.
					String[] entries = data.replace("{", "").replace("}", "").replace(" ", "").split(",");
					for (int i = 0; i < entries.length; i++) {
						String[] pair = entries[i].split("=");
						if (pair.length == 2) {
							activity.priceByWare.put(pair[0], pair[1]);
						}
					}
				}
				LogUtil.info(TAG, "协议转让推送过来" + activity.priceByWare.toString());
				// Unlike onItemSelected, the price is only replaced when the push actually holds
				// an entry for the selected ware, so a push for other wares keeps the shown price.
				if (activity.priceByWare.size() > 0 && activity.selectedWare != null
						&& activity.priceByWare.containsKey(activity.selectedWare.get("WAREID"))) {
					activity.price = activity.priceByWare.get(activity.selectedWare.get("WAREID"));
					activity.priceView.setText(activity.price);
				}
			}
			break;

		// 品种列表
		case 10002:
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						List<Map<String, String>> listDatas = (ArrayList<Map<String, String>>) result.get("DATAS");
						// An empty or missing DATAS list is only logged and leaves the previously
						// loaded wares in the spinner.
						if (listDatas != null && listDatas.size() > 0) {
							List<Map<String, String>> wares = new ArrayList<Map<String, String>>();
							for (int i = 0; i < listDatas.size(); i++) {
								wares.add(listDatas.get(i));
							}
							// Clearing and refilling the existing list, rather than assigning a
							// new one, keeps the list object the adapter was built with.
							activity.wareList.clear();
							activity.wareList.addAll(wares);
							synchronized (activity.wareAdapter) {
								activity.wareAdapter.notifyDataSetChanged();
							}
						} else {
							LogUtil.info(TAG, "解析品种列表发生失败" + result);
						}
					} else {
						activity.errorHandler.handleError(null, activity, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.info(TAG, "解析品种列表发生异常");
				}
			}
			break;

		// 单个品种行情
		case 10003:
			if (message.obj != null) {
				Map<String, Object> result = (Map<String, Object>) message.obj;
				if (NetUtil.isSuccess(result)) {
					List<Map<String, String>> listDatas = (List<Map<String, String>>) result.get("DATAS");
					if (listDatas.size() > 0) {
						Map<String, String> quote = listDatas.get(0);
						LogUtil.info(TAG, "解析单个品种行情" + quote.toString());
						// Clearing first stops BNUM or RETNUM from the previously selected ware
						// from lingering when the new quote lacks that key.
						if (activity.largessDetail.size() > 0) {
							activity.largessDetail.clear();
						}
						if (quote.containsKey("BNUM")) {
							activity.largessDetail.put("BNUM", quote.get("BNUM"));
						}
						if (quote.containsKey("RETNUM")) {
							activity.largessDetail.put("RETNUM", quote.get("RETNUM"));
						}
						// The text is rebuilt only when both keys are present, for example BNUM=10
						// and RETNUM=1 give "(买10送1)"; if one is missing, largessView keeps its
						// old text while largessDetail holds just the key that came.
						if (quote.containsKey("BNUM") && quote.containsKey("RETNUM")) {
							activity.largessText = "(买" + quote.get("BNUM") + "送" + quote.get("RETNUM") + ")";
							activity.largessView.setText(activity.largessText);
						}
					}
				} else {
					activity.errorHandler.handleError(null, activity, result, true);
				}
			}
			break;

		case 10010:
			// Dismissing before any check closes the dialog on success, on failure and on a null
			// reply.
			activity.loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						// A server message is shown only when it is longer than one character;
						// otherwise the generic success text is used, and the form is reset in
						// both cases.
						if (result.containsKey("MSG") && result.get("MSG") != null
								&& result.get("MSG").toString().length() > 1) {
							activity.showToast(activity, result.get("MSG").toString());
						} else {
							activity.showToast(activity, "操作成功");
						}
						activity.resetAgreementForm();
					} else {
						activity.errorHandler.handleError(new ErrorMessageCallback(activity), activity, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 10011:
			activity.loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						// On success the sellable quantity is fetched again and the typed quantity
						// cleared, but the chosen agreement is kept.
						activity.showToast(activity, "操作成功！");
						activity.queryCanSellNum();
						activity.numInput.setText("");
					} else {
						activity.errorHandler.handleError(null, activity, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 10020:
			activity.loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						// The form is reset only when the reply carries a non-null MSG; without
						// it, only the success toast is shown.
						if (result.containsKey("MSG") && result.get("MSG") != null) {
							activity.showToast(activity, "操作成功");
							activity.resetAgreementForm();
						} else {
							activity.showToast(activity, "操作成功");
						}
					} else {
						activity.errorHandler.handleError(new ErrorNotifyCallback(activity), activity, result, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 清空已选协议单及相关显示
	 */
	final void resetAgreementForm() {
		userNameView.setText("");
		canSellNumView.setText("");
		numInput.setText("");
		chooseAgreementButton.setText("选择协议方");
		if (selectedAgreement != null && selectedAgreement.size() > 0) {
			selectedAgreement.clear();
		}
	}
	
	/**
	 * 查询可售数量
	 */
	final void queryCanSellNum() {
		// No task is created or started while the network is down.
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, R.string.network_except);
			return;
		}

		// An AsyncTask can run only once, so a finished task is replaced by a new one. A request
		// made while one is running is dropped, but onPostExecute reads selectedWare when it
		// completes, so the result is still matched against the ware selected at that time.
		if (ownDetailTask == null) {
			ownDetailTask = new OwnDetailTask();
		}
		
		if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
			ownDetailTask.execute("1");
		} else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtil.debug(TAG, "startGetOwnDetail() is running");
		} else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
			ownDetailTask = new OwnDetailTask();
			ownDetailTask.execute("1");
		}
	}

	
	// 获取可售数量
	private final class OwnDetailTask extends AsyncTask<String, Void, Object> {
		@Override
		protected final Object doInBackground(String... params) {
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("TRADERID",
					tradeAccount.getTraderId());
			postParams.put("TRADEPWD",
					tradeAccount.getTradePwd());
			// params[0] is the page index passed to execute, always "1" from queryCanSellNum.
			postParams.put("PAGEINDEX", params[0]);
			// Integer.MAX_VALUE gives "2147483647" as the page size, so all holdings come back on
			// the first page.
			postParams.put("PAGESIZE", Integer.MAX_VALUE + "");

			return new SaleQueryApi().queryOwnDetail(postParams);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object respResult) {
			Map<String, Object> result = (Map<String, Object>) respResult;
			super.onPostExecute(result);
			// On success only the row whose WAREID equals the selected ware sets the view; if no
			// row matches, the previous value stays. An empty or missing list shows "0".
			if (NetUtil.isSuccess(result)) {
				List<Map<String, String>> listDatas = (ArrayList<Map<String, String>>) result.get("DATAS");
				if (listDatas != null && listDatas.size() > 0) {
					if (selectedWare != null) {
						for (int i = 0; i < listDatas.size(); i++) {
							Map<String, String> map = listDatas.get(i);
							if (map.get("WAREID").equals(
									selectedWare.get("WAREID"))) {
								canSellNumView.setText(""
										+ map.get("CANSNUM"));
							}
						}
					}
				} else {
					canSellNumView.setText("0");
				}
			} else {
				errorHandler.handleError(null,AtyAgreementMakeOver.this,result,true);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.trade_ibtn_back:
			finish();
			break;

		// 选择协议方
		case R.id.btn_choose_gp:
			// Before the ware list loads there is no ware to choose an agreement for.
			if (selectedWare == null) {
				break;
			}
			intent = new Intent();
			intent.setClass(this, AtyChooseAgreementMakeOver.class);
			// Request code 1 pairs with the check in onActivityResult.
			intent.putExtra("ware_id", selectedWare.get("WAREID"));
			intent.putExtra("ware_name", selectedWare.get("WARENAME"));
			// The chooser receives the current side (0 or 1) along with the ware's id and name.
			intent.putExtra("type", tradeType);
			startActivityForResult(intent, 1);
			break;

		// 扎牌
		case R.id.btn_zhaipai:
			// With an agreement chosen, the typed quantity is stored in it as ZPNUM for the buy
			// request. A sell needs no agreement, only a quantity and a pushed price for the ware.
			if (selectedAgreement != null && selectedAgreement.size() > 0) {
				// The typed quantity is stored in the agreement map itself, because the buy
				// request built in TokenTask reads NUM from selectedAgreement.
				if (!TextUtils.isEmpty(numInput.getText().toString())) {
					selectedAgreement.put("ZPNUM", numInput.getText().toString().trim());
					submitTrade();
				} else {
					ToastUtil.show(this, "请输入协议数量");
				}
			} else {
				// Without an agreement only the sell side may submit, and only once a price has
				// been pushed for the ware and a quantity typed.
				if (tradeType == 1) {
					if (TextUtils.isEmpty(price)) {
						ToastUtil.show(this, "暂无点价");
					} else if (!TextUtils.isEmpty(numInput.getText().toString())) {
						submitTrade();
					} else {
						ToastUtil.show(this, "请输入协议数量");
					}
				} else {
					ToastUtil.show(this, "请选择协议单");
				}
			}
			break;

		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 2 is taken; any other result, such as a cancelled
		// chooser, keeps the earlier agreement. The button label is updated in onResume, which
		// runs after this method when the chooser closes.
		if (requestCode == 1 && resultCode == 2) {
			selectedAgreement = (Map<String, String>) data.getExtras().get("map");
			LogUtil.info(TAG, "data :" + selectedAgreement.toString());
			priceView.setText(selectedAgreement.get("PRICE"));
			canSellNumView.setText(selectedAgreement.get("SYNUM"));
		
			// GUEST "1" hides the counterparty's name behind an anonymous label; any other value
			// shows FULLNAME.
			if ("1".equals(selectedAgreement.get("GUEST"))) {
				userNameView.setText("匿名用户");
			}else{
				userNameView.setText(selectedAgreement.get("FULLNAME"));
			}
		}
	}

	/**
	 * Socket消息广播接收器
	 */
	private final class PushReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The payload string in the "message" extra becomes the obj of message 1001 and is
			// parsed by handleTradeMessage.
			if (intent.getAction().equals(
					"SOCKET_PUSH_DATA_ACTION_XYZR")) {
				LogUtil.info(TAG, "###@@@$$$@@@###UI层收到协议转让推送响应数据");
				String messageData = (String) intent.getExtras().get("message");
				
				Message msg = handler.obtainMessage(1001);
				msg.obj = messageData;
				msg.sendToTarget();
			
				LogUtil.info(TAG, messageData.toString());
			}
		}
	}

	@Override
	protected void onPause() {
		// Undoes both registrations made in onResume, so pushes are not handled while the screen
		// is paused.
		super.onPause();
		unbindService(serviceConnection);
		localBroadcastManager.unregisterReceiver(pushReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ware list is requested on every resume, including the return from the agreement
		// chooser.
		tradeSubmitter.queryWareList();
		// A non-empty counterparty name means an agreement is shown, so the button offers to
		// change it instead of choosing one.
		if(!"".equals(userNameView.getText())){
			chooseAgreementButton.setText("更换协议方");
		}else{
			chooseAgreementButton.setText("选择协议方");
		}
		
		/* 注册本地广播接收者，用于接收服务器消息 */
		localBroadcastManager.registerReceiver(pushReceiver, pushFilter);
		bindService(backGoIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		/*-设置价格输入框的文本-*/
		if (priceByWare.size() > 0 && selectedWare != null) {
			price = priceByWare.get(selectedWare.get("WAREID"));
			priceView.setText(price);
		}
	}
	
	/**
	 * The task is built before the network check, but nothing runs while offline. A tap while a
	 * token request is running is ignored, so a double tap submits only once.
	 */
	private void submitTrade() {
		if (tokenTask == null) {
			tokenTask = new TokenTask();
		}
		
		if (!NetUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, R.string.network_except);
			return;
		}
		
		if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
			tokenTask.execute();
		} else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
			// TASK IS RUNNING
		} else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
			tokenTask = new TokenTask();
			tokenTask.execute();
		}
	}


	/**
	 * 获取服务器返回的TOKEN
	 */
	private final class TokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return fetchToken();
		}

		@SuppressWarnings("null")
		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			// The request goes out only when the reply is non-null, isNormal, isSuccess and
			// carries a non-null TOKEN; each failed check shows its own message instead.
			if (result != null) {
				if (NetUtil.isNormal(result)) {
					if (NetUtil.isSuccess(result)) {
						if (result.containsKey("TOKEN")
								&& result.get("TOKEN") != null) {
							String token = result.get("TOKEN").toString();
							Map<String, String> postParams = new HashMap<String, String>();
							postParams.put("TOKEN", token);
							loadingDialog.setTitleText("操作已经提交");
							loadingDialog.setMessageText("请稍候……");
							// The dialog is shown before the request is handed to tradeSubmitter
							// and stays up until the reply codes dismiss it.
							loadingDialog.show();
							// Any nonzero tradeType takes the sell path: the price comes from the
							// push, the quantity is the raw input text, and the remaining fields
							// are fixed codes.
							if (tradeType != 0) {
								// 卖出
								postParams.put("BUYORSAL", "S");
								postParams.put("BAILTYPE", "3");
								postParams.put("TRADERID", tradeAccount.getTraderId());
								postParams.put("TRADEPWD", tradeAccount.getTradePwd());
								postParams.put("WAREID", selectedWare.get("WAREID"));
								postParams.put("PRICE", price);
								postParams.put("NUM", numInput.getText().toString());
								postParams.put("ORDETYPE", "M");
								postParams.put("GUEST", "0");

								// The preference is read each time it is used. A null value fails
								// the null check after "".equals(null) returns false, so both
								// empty and null fall back to KIND "0".
								if (!"".equals(PrefUtil.getString(AtyAgreementMakeOver.this,"saleDefaultGpType"))
										&& PrefUtil.getString(AtyAgreementMakeOver.this,"saleDefaultGpType") != null) {
									// 获取默认品种
									postParams.put("KIND", PrefUtil.getString(AtyAgreementMakeOver.this,"saleDefaultGpType"));
								} else {
									postParams.put("KIND", "0");
								}
								tradeSubmitter.submitOrder(postParams);
							} else {
								// 买入
								postParams.put("TRADERID", tradeAccount.getTraderId());
								postParams.put("TRADEPWD", tradeAccount.getTradePwd());
								postParams.put("WAREID", selectedAgreement.get("WAREID"));
								postParams.put("NUM", selectedAgreement.get("ZPNUM"));
								postParams.put("ORDERNO", selectedAgreement.get("SERIALNO"));
								postParams.put("GUEST","0");
								tradeSubmitter.submitDelisting(postParams);
							}
						} else {
							ToastUtil.show(AtyAgreementMakeOver.this,"获取TOKEN失败"+ result);
						}
					} else {
						errorHandler.handleError(null,AtyAgreementMakeOver.this, result,true);
					}
				} else {
					ToastUtil.show(AtyAgreementMakeOver.this,"获取TOKEN发生异常"+ result);
				}
			} else {
				ToastUtil.show(AtyAgreementMakeOver.this, "获取TOKEN失败"+ result);
			}
			super.onPostExecute(result);
		}

		/**
		 * 从服务器获取<b>TOKEN</b>，用于提交数据用
		 * @return SERVER RETURN VALUE
		 */
		private Map<String, Object> fetchToken() {
			// An exception yields an empty map rather than null, so onPostExecute's null branch is
			// reached only when requestToken itself returns null.
			Map<String, Object> result = new HashMap<String, Object>();
			try {
				// A null return from requestToken replaces the empty map and reaches the null
				// branch in onPostExecute.
				result = new ApiRequest().requestToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

}
