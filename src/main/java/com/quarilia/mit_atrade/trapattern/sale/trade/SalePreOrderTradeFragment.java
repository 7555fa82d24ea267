/*
 * Runs the pre-order trade screen: the user picks a ware from a spinner, fills in price and
 * quantity with step buttons or typed values, and saves the order into a local OrderDbHelper table
 * instead of sending it at once. A saved pre-order can later be submitted or voided. Submitting
 * fetches a token in the background and hands the assembled parameters to QuoteManager. Voiding
 * uses the pre-order's create time. QuoteManager gets the Handler built in onCreate, and
 * handleMessage routes each message by its what code to refresh the ware list, ware details, quote
 * levels or pre-order list. onCreateView must finish before refreshOnVisible does anything, and
 * onResume and onPause start and stop the two Timers that drive the periodic tasks.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.OrderDbHelper;
import com.quarilia.mit_atrade.commons.util.PriceStepUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.ArithUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.commons.util.pref.PrefUtil;
import com.quarilia.mit_atrade.commons.util.view.ViewUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetFlipImageView;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.alert.AlertDialogBuilder;
import com.quarilia.mit_atrade.market.store.DefaultKindsStore;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;
import com.quarilia.mit_atrade.trapattern.common.util.IndicatorUtil;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FiveLevelAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.PreOrderAdapter;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预下单交易页面
 */
@SuppressLint("SimpleDateFormat")
public class SalePreOrderTradeFragment extends BaseFragment implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
		WidgetFlipImageView.OnFlipListener {
	static final String logTag = LogUtil.makeTag(SalePreOrderTradeFragment.class);
	/**
	 * Static, so one single-thread executor is shared by every instance of this fragment.
	 */
	public static ExecutorService executor = Executors.newSingleThreadExecutor();
	LoadingDialog progressDialog;
	ProgressBar loadingBar;
	int tradeType;// 交易类型（1 买,2 卖）
	QuoteManager quoteManager;
	/**
	 * Makes second-resolution timestamps that become a pre-order's create time, and the void path
	 * passes that create time to invalidateOrder to pick the order.
	 */
	SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Each AsyncTask instance can execute only once, so the execute paths replace a FINISHED
	 * instance with a new one before running again.
	 */
	SaveOrderTask saveTask;
	CancelOrderTask cancelTask;
	SubmitOrderTask submitTask;
	
	/**
	 * Backing list of preOrderAdapter; the 10010 case replaces or extends it page by page and then
	 * notifies the adapter.
	 */
	ArrayList<PendingOrder> pendingOrders = new ArrayList<PendingOrder>();
	/**
	 * The pre-order being submitted: taken from the 10012 message, read by SubmitOrderTask to
	 * build the request, and on a successful 10011 reply marked state "1" and written back to the
	 * database.
	 */
	PendingOrder pendingOrder;
	OrderDbHelper orderDb;

	/**
	 * Price and quantity controls plus the order button, enabled together once ware details arrive
	 * in the 10003 case.
	 */
	List<View> controlViews = new ArrayList<View>();
	
	Spinner wareSpinner;
	SimpleAdapter wareAdapter;
	List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
	/**
	 * First the spinner row chosen in onWareChanged, then replaced by the detail map from the
	 * 10003 reply; read for WAREID, LIMITUP, LIMITDOWN, MINPRICE, MINPICKUPNUM and NEWPRICE.
	 */
	Map<String, String> currentWare;
	String currentWareId;
	private String savedKinds;
	/**
	 * Ware ids read from the default-kinds store; while filterEnabled is true the 10002 case keeps
	 * only list entries whose WAREID equals one of them.
	 */
	String[] filterWareIds;
	boolean filterEnabled = false;
	
	LinearLayout orderPanel;
	private LinearLayout priceInputLayout;
	private LinearLayout numInputLayout;
	/**
	 * True for limit price input; false for market price, where the price field is disabled and
	 * holds a single space.
	 */
	boolean limitPriceMode = true;
	
	LinearLayout mainLayout;
	private LinearLayout orderListHeader;
	
	/** 五档列表的适配器 */
	FiveLevelAdapter sellAdapter;
	FiveLevelAdapter buyAdapter;

	/** 五档列表 */
	private ArrayList<Map<String, Object>> sellLevels;
	/**
	 * Each element is a map with NAME, PRICE and QTY; both lists are refilled in place so their
	 * adapters keep pointing at the same list objects.
	 */
	private ArrayList<Map<String, Object>> buyLevels;
	
	private Handler handler;

	private ListView buyFiveList;
	private ListView saleFiveList;

	private Button btnPriceReduce;
	private WidgetFlipImageView flipPriceType;
	
	private Button btnPriceRaise;	
	private DefaultKindsStore defaultKindsStore;
	/**
	 * When true, the next onWareChanged keeps selectedRow's highlight; onWareChanged sets it back
	 * to false every time it runs.
	 */
	boolean keepSelection;
	
	// 数量的加减按钮
	private Button btnNumReduce;
	private Button btnNumRaise;
	// 价格或数量输入框
	EditText priceInput;
	/**
	 * Best bid and ask of the selected ware from the last quote, updated only when numeric and
	 * cleared to null on every spinner selection.
	 */
	String buyPriceSnapshot;
	String salePriceSnapshot;
	EditText numInput;
	TextView maxNumView;
	TextView limitUpText;
	TextView limitDownText;
	Button btnOrder;
	private RadioButton radioDo;
	private RadioButton radioMy;
	/**
	 * Captured by showConfirmDialog when the dialog opens; SaveOrderTask stores these values
	 * rather than the live input fields.
	 */
	private String orderNum;
	private String orderPrice;
	
	View selectedRow;
	
	/**
	 * The three sort indicator image buttons, reset in onCreateView and on every visible refresh.
	 */
	View[] indicatorViews;
	int sortState;
	ListView preOrderList;
	PreOrderAdapter<PendingOrder> preOrderAdapter;
	
	private Button btnHandForNum;
	/**
	 * Returns a row to the normal list background; a null row is ignored.
	 */
	static void resetItemBackground(View child) {
		if (child != null) {
			child.setBackgroundResource(R.drawable.bg_list_item);
		}
	}

	/**
	 * Sets the pre-order page counter back to zero and returns that zero.
	 */
	static int resetPreOrderPage(SalePreOrderTradeFragment fragment) {
		fragment.preOrderPage = 0;
		return 0;
	}

	/**
	 * 取消上一行的选中背景，设置当前行的选中背景
	 */
	static View switchSelectedRow(View previous, View current) {
		// previous is left alone when it is the same view as current, so tapping the highlighted
		// row again keeps it highlighted; the returned view is the new selection.
		if (previous != null && previous != current) {
			previous.setBackgroundResource(R.drawable.bg_list_item);
		}
		if (current != null) {
			current.setBackgroundResource(R.drawable.bg_list_item_active);
		}
		return current;
	}

	/**
	 * Sets keepSelection so the next ware change keeps the row highlight, and returns true.
	 */
	static boolean markKeepSelection(SalePreOrderTradeFragment fragment) {
		fragment.keepSelection = true;
		return true;
	}

	/**
	 * Sets refreshDone and returns true.
	 */
	static boolean markRefreshDone(SalePreOrderTradeFragment fragment) {
		fragment.refreshDone = true;
		return true;
	}

	/**
	 * Clears refreshPending and returns false.
	 */
	static boolean clearRefreshPending(SalePreOrderTradeFragment fragment) {
		fragment.refreshPending = false;
		return false;
	}

	/**
	 * 执行预下单保存任务
	 */
	static void executeSaveTask(SalePreOrderTradeFragment fragment) {
		// The save runs only with network available. While a save is running a second request is
		// only logged, and a finished task is replaced by a new instance before executing.
		if (NetUtil.isNetworkAvailable(fragment.context)) {
			if (fragment.saveTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.saveTask.execute();
			} else if (fragment.saveTask.getStatus() == AsyncTask.Status.RUNNING) {
				LogUtil.info(logTag, "请稍后，正在请求...");
			} else if (fragment.saveTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.saveTask = fragment.new SaveOrderTask();
				fragment.saveTask.execute();
			}
		} else {
			fragment.showToast(R.string.network_except);
		}
	}

	/**
	 * Dispatches on message.what. The list, detail, quote and result cases expect message.obj to
	 * be a result map checked with NetUtil.isSuccess, and the submit and void cases read a
	 * PendingOrder from the message data under "MAP".
	 */
	@SuppressWarnings("unchecked")
	static void handleMessage(SalePreOrderTradeFragment fragment, Message message) {
		switch (message.what) {
		case 10002:// 品种列表
			// The loading bar is hidden whatever the reply holds.
			fragment.loadingBar.setVisibility(View.GONE);
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");
						if (datas != null && datas.size() > 0) {
							ArrayList<Map<String, String>> wares = new ArrayList<Map<String, String>>();
							for (int i = 0; i < datas.size(); i++) {
								Map<String, String> ware = datas.get(i);
								// With filtering on, a ware is added for each filter id equal to
								// its WAREID, in the order the server sent the wares.
								if (fragment.filterEnabled) {
									for (int j = 0; j < fragment.filterWareIds.length; j++) {
										if (fragment.filterWareIds[j].equals(ware.get("WAREID"))) {
											wares.add(ware);
										}
									}
								} else {
									wares.add(ware);
								}
							}
							// The list is cleared and refilled in place because wareAdapter holds
							// this same list; syncSpinnerSelection then moves the spinner onto
							// quoteManager's current ware.
							fragment.wareList.clear();
							fragment.wareList.addAll(wares);
							synchronized (fragment.wareAdapter) {
								fragment.wareAdapter.notifyDataSetChanged();
							}
							fragment.syncSpinnerSelection();
							break;
						}
						// Reached when DATAS is missing or empty; the ware list already shown
						// stays as it was.
						LogUtil.info(logTag, "解析品种列表发生失败" + result);
						break;
					}
					// A reply that is not a success goes to the error handler.
					fragment.errorHandler.handleError(null, fragment.context, result, true);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.info(logTag, "解析品种列表发生异常");
				}
			}
			break;
		case 10003:// 品种信息
			fragment.loadingBar.setVisibility(View.GONE);
			if (message.obj != null) {
				Map<String, Object> result = (Map<String, Object>) message.obj;
				if (NetUtil.isSuccess(result)) {
					Map<String, String> ware = (Map<String, String>) ((ArrayList<?>) result.get("DATAS")).get(0);
					// MINPICKUPNUM, when present, is overwritten with "1", so the quantity buttons
					// then step by one.
					if (ware.containsKey("MINPICKUPNUM")) {
						ware.put("MINPICKUPNUM", "1");
					}
					fragment.currentWare = ware;
					fragment.limitUpText.setText("涨停: "
							+ NumberParser.formatDecimal(fragment.currentWare.get("LIMITUP"), 2));
					fragment.limitDownText.setText("跌停: "
							+ NumberParser.formatDecimal(fragment.currentWare.get("LIMITDOWN"), 2));
					// Controls stay disabled until this point, so no price or quantity can be
					// stepped without ware limits loaded.
					ViewUtil.enableViews(fragment.controlViews);
					// tradeType 1 shows BMAXNUM; any other value shows SMAXNUM.
					if (fragment.tradeType == 1) {
						fragment.maxNumView.setText("可买数量："
								+ NumberParser.formatDecimal(fragment.currentWare.get("BMAXNUM"), 2));
					} else {
						fragment.maxNumView.setText("可卖数量："
								+ NumberParser.formatDecimal(fragment.currentWare.get("SMAXNUM"), 2));
					}
					fragment.updatePriceInputState();
					break;
				}
				fragment.errorHandler.handleError(null, fragment.context, result, true);
			}
			break;
		case 10005:// 五档行情
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						// A quote for a ware other than the one now selected in the spinner is
						// dropped, so a late reply after switching wares cannot overwrite the
						// levels.
						if (result.get("WAREID").equals(
								((Map<String, String>) fragment.wareSpinner.getSelectedItem()).get("WAREID"))) {
							Map<String, String> quote = (Map<String, String>) ((ArrayList<?>) result.get("DATAS")).get(0);
							// Each snapshot is updated only when the new value is numeric;
							// otherwise the previous snapshot is kept.
							if (NumberParser.isNumber(quote.get("BUYPRICE1").toString())) {
								fragment.buyPriceSnapshot = quote.get("BUYPRICE1").toString();
							}
							if (NumberParser.isNumber(quote.get("SALPRICE1").toString())) {
								fragment.salePriceSnapshot = quote.get("SALPRICE1").toString();
							}
							fragment.refreshFiveLevels(quote, result.get("YSETPRICE").toString());
						}
						break;
					}
					// A reply that is not a success, or one that throws while being read, resets
					// the levels to "--" placeholders.
					fragment.clearFiveLevels();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					fragment.clearFiveLevels();
					break;
				}
			}
			// A message without a result also resets the levels.
			fragment.clearFiveLevels();
			break;
		case 10010:// 预下单列表
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						List<PendingOrder> orders = (ArrayList<PendingOrder>) result.get("DATAS");
						if (orders != null && orders.size() > 0) {
							// preOrderPage is the page of the pre-order query. Page 1
							// replaces the list, and later pages append to it.
							if (fragment.preOrderPage == 1) {
								fragment.pendingOrders.clear();
							}
							fragment.pendingOrders.addAll(orders);
							fragment.preOrderAdapter.notifyDataSetChanged();
						} else {
							// An empty page 1 means there are no pre-orders, so the list is
							// emptied; an empty later page keeps the rows already loaded.
							if (fragment.preOrderPage == 1) {
								fragment.pendingOrders.clear();
								fragment.preOrderAdapter.notifyDataSetChanged();
								// noMoreDataShown limits this toast to one per visible refresh,
								// because refreshOnVisible resets the flag.
								if (!fragment.noMoreDataShown) {
									fragment.noMoreDataShown = true;
									fragment.showToast(R.string.no_data);
								}
							} else if (!fragment.noMoreDataShown) {
								fragment.noMoreDataShown = true;
								fragment.showToast(R.string.no_more_data);
							}
							// Rolling the counter back makes the next load ask for the same page
							// again. Example: an empty page 2 sets the counter to 1, so the next
							// pre-increment requests page 2 once more.
							fragment.preOrderPage--;
						}
						// The list is enabled again after a successful reply, whether or not that
						// reply held rows.
						fragment.preOrderList.setEnabled(true);
						break;
					}
					fragment.errorHandler.handleError(null, fragment.context, result, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10011:// 下单结果
			if (message.obj != null) {
				try {
					Map<String, Object> result = (Map<String, Object>) message.obj;
					if (NetUtil.isSuccess(result)) {
						fragment.showToast(fragment.context, "下单成功！");
						fragment.pendingOrder.setState("1");
						fragment.orderDb.updateOrder(fragment.pendingOrder);
						fragment.preOrderPage = 0;
						// Market mode gets a single space and limit mode an empty price, the same
						// values togglePriceType writes for each mode.
						if (!fragment.limitPriceMode) {
							fragment.priceInput.setText(" ");
						} else {
							fragment.priceInput.setText("");
						}
						fragment.numInput.setText("");
						// The page counter was set to 0 and is pre-incremented, so page 1 is
						// requested and replaces the list; the quote for the current ware is then
						// asked for again.
						fragment.quoteManager.setWareId(fragment.currentWare.get("WAREID"));
						fragment.quoteManager.queryPreOrders(fragment.context, ++fragment.preOrderPage);
						fragment.quoteManager.queryQuote(fragment.currentWare.get("WAREID"));
						break;
					}
					fragment.errorHandler.handleError(null, fragment.context, result, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10012:// 提交预下单
			// The pre-order to submit arrives in the message data under "MAP". A tap while a
			// submit runs is dropped and leaves that submit's pre-order in place.
			if (fragment.submitTask.getStatus() != AsyncTask.Status.RUNNING) {
				fragment.pendingOrder = (PendingOrder) message.getData().getSerializable("MAP");
			}
			if (NetUtil.isNetworkAvailable(fragment.context)) {
				// Same run-once handling as executeSaveTask: execute a pending task, log while one
				// is running, and replace a finished one.
				if (fragment.submitTask.getStatus() == AsyncTask.Status.PENDING) {
					fragment.submitTask.execute();
					break;
				}
				if (fragment.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
					LogUtil.info(logTag, "请稍后，正在请求...");
					break;
				}
				if (fragment.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
					fragment.submitTask = fragment.new SubmitOrderTask();
					fragment.submitTask.execute();
				}
				break;
			}
			fragment.showToast(R.string.network_except);
			break;
		case 10013:// 作废预下单
			// Voiding happens only when the message carries a PendingOrder, and its create time is
			// the value handed to CancelOrderTask.
			if (message.getData() != null && message.getData().getSerializable("MAP") != null) {
				String createTime = ((PendingOrder) message.getData().getSerializable("MAP")).getCreateTime();
				if (NetUtil.isNetworkAvailable(fragment.context)) {
					if (fragment.cancelTask.getStatus() == AsyncTask.Status.PENDING) {
						fragment.cancelTask.execute(createTime);
						break;
					}
					if (fragment.cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
						LogUtil.info(logTag, "请稍后，正在请求...");
						break;
					}
					if (fragment.cancelTask.getStatus() == AsyncTask.Status.FINISHED) {
						fragment.cancelTask = fragment.new CancelOrderTask();
						fragment.cancelTask.execute(createTime);
					}
					break;
				}
				fragment.showToast(R.string.network_except);
			}
			break;
		default:
			break;
		}
	}

	private Button btnCostPrice;
	private Button btnLoseMarketVal;

	private ImageButton ibtnHandForNum;
	private ImageButton ibtnCostPrice;
	private ImageButton ibtnLoseMarketVal;
	/**
	 * Rebuilds both level lists from the quote fields SALPRICEn/SALQTYn and BUYPRICEn/BUYQTYn.
	 * Sell levels are added from 5 down to 1, so 卖1 ends up last. Buy levels are added from 1 up,
	 * so 买1 comes first. Both adapters also get the settle price passed in from YSETPRICE.
	 */
	final void refreshFiveLevels(Map<String, String> quotes, String settlePrice) {
		// 刷新卖出档位
		sellLevels.clear();
		for (int i = 5; i > 0; i--) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "卖" + i);
			item.put("PRICE", quotes.get("SALPRICE" + i));
			item.put("QTY", quotes.get("SALQTY" + i));

			sellLevels.add(item);
		}
		synchronized (sellAdapter) {
			sellAdapter.setSettlePrice(settlePrice);
			sellAdapter.notifyDataSetChanged();
		}

		// 刷新买入档位
		buyLevels.clear();
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "买" + i);
			item.put("PRICE", quotes.get("BUYPRICE" + i));
			item.put("QTY", quotes.get("BUYQTY" + i));

			buyLevels.add(item);
		}
		synchronized (buyAdapter) {
			buyAdapter.setSettlePrice(settlePrice);
			buyAdapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 更新限价单下单面板的状态
	 */
	final void updatePriceInputState() {
		// Does nothing when tradeType is 0. In limit mode a price that trims to "0" or to empty,
		// such as the market placeholder " ", is cleared; any other price is kept.
		if (tradeType != 0) {
			if (!limitPriceMode) {
				// 切到按市价成交
				priceInputLayout.setBackgroundColor(this.getResources()
						.getColor(R.color.gray));
				priceInput.setText(" ");
				priceInput.setEnabled(false);
			} else {
				// 切到按输入价格成交
				if (priceInput
						.getText()
						.toString()
						.trim()
						.equals("0")
						|| ""
								.equals(priceInput
										.getText()
										.toString()
										.trim())) {
					priceInput.setText("");
				}

				priceInputLayout.setBackgroundColor(this
						.getResources().getColor(R.color.white));
				priceInput.setEnabled(true);
			}
		}
	}
	
	/**
	 * 同步品种spinner的选择状态与行情管理器的当前
	 * <p>
	 * 品种的ID，当进入页面时ID相同则不做其他处理，否则
	 * <p>
	 * 根据品种id切换spinner
	 */
	@SuppressLint("NewApi")
	final void syncSpinnerSelection() {
		// Selects the spinner row whose WAREID matches quoteManager's current ware. setSelection
		// is called only when the position differs, and if no row matches, the spinner keeps its
		// selection.
		if (quoteManager != null && wareSpinner != null && wareList != null) {
			if (quoteManager.getCurrentWare() != null
					&& quoteManager.getCurrentWare().getWareId() != null) {
				for (int i = 0; i < wareList.size(); i++) {
					if (quoteManager.getCurrentWare().getWareId().equals(wareList.get(i).get("WAREID"))) {
						if (wareSpinner.getSelectedItemPosition() != i){
							wareSpinner.setSelection(i, true);
						}
					}
				}
			}
		}
	}
	

	/**
	 * Fills the dialog with the ware id, the direction from tradeType (1 is 买, any other value 卖),
	 * and the price or 市价. It copies price and quantity into orderPrice and orderNum, storing "0"
	 * as the price in market mode, and hides the order-type row. The two buttons hand this
	 * fragment to ConfirmOrderClickListener and CancelOrderClickListener.
	 */
	private void showConfirmDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		View content = LayoutInflater.from(context).inflate(
				R.layout.confirm_order_dialog, null);
		TextView tvTradeWareId = content
				.findViewById(R.id.kind_id);
		TextView tvOrderDirection = content
				.findViewById(R.id.order_direction);
		LinearLayout llOrderType = content
				.findViewById(R.id.ll_order_type);
		TextView tvTradePrice = content
				.findViewById(R.id.kind_price);
		TextView tvTradeNum = content.findViewById(R.id.kind_num);
		tvTradeWareId.setText(currentWare.get("WAREID"));
		if (tradeType == 1) {
			tvOrderDirection.setText("买");
		} else {
			tvOrderDirection.setText("卖");
		}
		llOrderType.setVisibility(View.GONE);
		if (limitPriceMode) {
			tvTradePrice.setText(priceInput.getText().toString());
		} else {
			tvTradePrice.setText("市价");
		}
		if (limitPriceMode) {
			orderPrice = priceInput.getText().toString();
		} else {
			orderPrice = "0";
		}
		orderNum = numInput.getText().toString();

		tvTradeNum.setText(numInput.getText().toString());
		builder.setContentView(content);
		builder.setTitle("下单信息确认");
		builder.setPositiveButton("确定", new ConfirmOrderClickListener(this));
		builder.setNegativeButton("取消", new CancelOrderClickListener(this));
		builder.create().show();
	}
	
	@SuppressWarnings("unchecked")
	private void onWareChanged() {
		// Takes the spinner's row as currentWare and records its id and name on the sale account.
		// It then resets limits, the quantity label, price and number so nothing from the old ware
		// stays on screen, and asks quoteManager for the new ware's quote.
		currentWare = (Map<String, String>) wareSpinner.getSelectedItem();
		AccountInfo sale = ATradeApp.accountManager.getAccount(TradeType.SALE);
		sale.setWareId(currentWare.get("WAREID"));
		sale.setWareName(currentWare.get("WARENAME"));
		// tradeType 0 also hides the price-type switch; in this fragment onCreateView sets
		// tradeType to 1.
		if (tradeType == 0) {
			maxNumView.setText("可团购量:--");
			flipPriceType.setVisibility(View.GONE);
		} else if (tradeType == 1) {
			maxNumView.setText("可买入量:--");
		} else if (tradeType == 2) {
			maxNumView.setText("可卖出量:--");
		}
		limitUpText.setText("涨停: --");
		limitDownText.setText("跌停: --");
		priceInput.setText("");
		numInput.setText("");
		quoteManager.setWareId(((Map<String, String>) wareSpinner
				.getSelectedItem()).get("WAREID"));
		currentWareId = currentWare.get("WAREID");
		quoteManager.queryQuote(currentWare.get("WAREID"));
		// A highlight requested through keepSelection survives this one change only.
		if (!keepSelection) {
			resetItemBackground(selectedRow);
		}
		keepSelection = false;
	}

	/**
	 * 五档行情清空为占位符
	 */
	final void clearFiveLevels() {
		// Keeps the same five sell and five buy names in the same order as refreshFiveLevels but
		// shows "--" for price and quantity; the adapters' settle price is not changed.
		sellLevels.clear();
		for (int i = 5; i > 0; i--) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "卖" + i);
			item.put("PRICE", "--");
			item.put("QTY", "--");

			sellLevels.add(item);
		}
		synchronized (sellAdapter) {
			sellAdapter.notifyDataSetChanged();
		}

		buyLevels.clear();
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("NAME", "买" + i);
			item.put("PRICE", "--");
			item.put("QTY", "--");

			buyLevels.add(item);
		}
		synchronized (buyAdapter) {
			buyAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * Writes a new pre-order with state "0" into the local database on a background thread, then
	 * on success resets the page and reloads page 1 of the pre-order list.
	 */
	private final class SaveOrderTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			return saveOrder();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object resultObj) {
			Map<String, Object> result = (Map<String, Object>) resultObj;
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				if ("0".equals(result.get("state"))) {
					showToast("保存成功！");
					preOrderPage = 0;
					quoteManager.queryPreOrders(context, ++preOrderPage);
				}
			}
		}

		/**
		 * Direction is tradeType as text and create time is the current timestamp; currentWare,
		 * orderNum and orderPrice are read from the fragment as they stand when the task runs.
		 */
		private Map<String, Object> saveOrder() {
			Map<String, Object> result = new HashMap<String, Object>();
			try {
				ATradeApp.accountManager.getAccount(TradeType.SALE);
				PendingOrder order = new PendingOrder();
				order.setWareId(currentWare.get("WAREID"));
				order.setWareName(currentWare.get("WARENAME"));
				order.setNum(orderNum);
				order.setPrice(orderPrice);
				order.setDirection("" + tradeType);
				order.setState("0");
				order.setCreateTime(timestampFormat.format(new Date()));
				orderDb.insertOrder(order);
				result.put("state", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Invalidates the stored pre-order whose create time is params[0] and reloads page 1 on
	 * success; a failure leaves the map without "state" and only dismisses the dialog.
	 */
	private final class CancelOrderTask extends
			AsyncTask<String, Integer, Object> {

		@Override
		protected final Object doInBackground(String... params) {
			return cancelOrder(params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object resultObj) {
			Map<String, Object> result = (Map<String, Object>) resultObj;
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				if ("0".equals(result.get("state"))) {
					showToast("作废成功！");
					preOrderPage = 0;
					quoteManager.queryPreOrders(context, ++preOrderPage);
				}
			}
		}

		private Map<String, Object> cancelOrder(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();
			try {
				orderDb.invalidateOrder(params[0]);
				result.put("state", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches a token in the background, then on the main thread builds the order request from
	 * pendingOrder and the sale account and passes it to quoteManager.submitOrder.
	 */
	private final class SubmitOrderTask extends
			AsyncTask<Object, Integer, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			return requestToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object resultObj) {
			Map<String, Object> data = (Map<String, Object>) resultObj;
			// An empty map, which requestToken returns after an exception, or a map without TOKEN
			// shows a network error and sends nothing.
			if (data != null && data.size() > 0) {
				if (data.containsKey("TOKEN")) {
					AccountInfo sale = ATradeApp.accountManager.getAccount(TradeType.SALE);
					Map<String, String> params = new HashMap<String, String>();
					params.put("TOKEN", data.get("TOKEN").toString());
					// Direction "1" maps to B with BAILTYPE 0; any other direction maps to S with
					// BAILTYPE 3.
					if ("1".equals(pendingOrder.getDirection())) {
						params.put("BUYORSAL", "B");
						params.put("BAILTYPE", "0");
					} else {
						params.put("BUYORSAL", "S");
						params.put("BAILTYPE", "3");
					}
					params.put("TRADERID", sale.getTraderId());
					params.put("TRADEPWD", sale.getTradePwd());
					params.put("WAREID", pendingOrder.getWareId());
					// An empty stored price is sent as "0", the same value showConfirmDialog
					// stores for market orders.
					if (""
							.equals(pendingOrder
									.getPrice())) {
						params.put("PRICE", "0");
					} else {
						params.put("PRICE",
								pendingOrder
										.getPrice());
					}
					params.put("NUM", pendingOrder.getNum());
					quoteManager.submitOrder(params);
				} else {
					showToast("网络错误！");
				}
			} else {
				showToast("网络错误！");
			}
			// The progress dialog is dismissed after every outcome, the send path included.
			progressDialog.dismiss();
			super.onPostExecute(data);
		}

		private Map<String, Object> requestToken() {
			Map<String, Object> data = new HashMap<String, Object>();
			try {
				data = new ApiRequest().requestToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}
	
	/**
	 * Stopping the timers here means no periodic task runs while the fragment is paused; onResume
	 * schedules fresh ones.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshOnVisible();
	}
	
	/**
	 * Flips between limit and market price. Unlike updatePriceInputState, going back to limit mode
	 * clears the price every time.
	 */
	@Override
	public final void togglePriceType() {
		this.limitPriceMode = !limitPriceMode;
		if (!this.limitPriceMode) {
			// 切到市价成交
			priceInputLayout.setBackgroundColor(this.getResources().getColor(R.color.gray));
			priceInput.setText(" ");
			priceInput.setEnabled(false);
		} else {
			// 切到限价成交
			priceInput.setText("");
			priceInputLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
			priceInput.setEnabled(true);
		}
	}

	/**
	 * Created on demand in refreshOnVisible and set to null in stopTimers, because a cancelled
	 * java.util.Timer cannot schedule tasks again.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * Set on the first empty-page toast and cleared at each visible refresh, so a refresh shows at
	 * most one such toast.
	 */
	boolean noMoreDataShown;
	private Timer pollTimer;
	private TimerTask pollTask;
	/**
	 * Last pre-order page requested; every full reload sets it to 0 and pre-increments it, so page
	 * 1 is asked for.
	 */
	int preOrderPage = 0;

	private boolean touchDown = false;
	boolean touchMoving = false;
	
	boolean refreshDone = false;
	boolean refreshPending = false;
	/**
	 * Sets up the timers, the button look for the trade direction and the ware filter, and lines
	 * the spinner up with quoteManager's ware. It reloads the ware list and page 1 of pre-orders,
	 * then schedules the refresh task every 500 ms and the poll task every 5000 ms.
	 */
	@Override
	protected final void refreshOnVisible() {
		// Nothing runs until onCreateView has found the views, which is why isViewCreated is set
		// there before the first call.
		if (isViewCreated) {
			noMoreDataShown = false;
			
			if (refreshTimer == null) {
				refreshTimer = new Timer();
			}
			if (pollTimer == null) {
				pollTimer = new Timer();
			}
			if (tradeType == 1) {
				maxNumView.setText("可买入量:--");
				btnOrder.setText("下单");
				btnOrder.setBackgroundResource(R.drawable.bg_btn_buy);
			} else if (tradeType == 2) {
				maxNumView.setText("可卖出量:--");
				btnOrder.setText("下单");
				btnOrder.setBackgroundResource(R.drawable.bg_btn_sell);
			}

			// Filtering turns on only when the preference saleDefaultOrderKinds is "2" and the
			// store returns a non-blank, comma-separated list.
			if (PrefUtil.contains(context,
					"saleDefaultOrderKinds")) {
				if ("2"
						.equals(PrefUtil
								.getString(context,
										"saleDefaultOrderKinds"))) {
					savedKinds = defaultKindsStore.getDefaultKinds();
					if (savedKinds != null
							&& !savedKinds.trim().equals("")) {
						filterWareIds = savedKinds.split(",");
						filterEnabled = true;
					}
				}
			}

			// Skipped on first creation, when currentWare is still null and the list is empty;
			// there the 10002 reply calls syncSpinnerSelection instead.
			if (wareSpinner != null
					&& wareSpinner.getSelectedItem() != null
					&& wareList != null
					&& currentWare != null) {
				
					// 使spinner所选项与行情管理器里的商品一致，需判空
					if(quoteManager.getCurrentWare()!=null&&quoteManager.getCurrentWare().getWareId()!=null){
						for (int i = 0; i < wareList.size(); i++) {
							if (quoteManager.getCurrentWare().getWareId().equals(wareList.get(i).get("WAREID"))) {
								// Moving to another position fires onItemSelected, which calls
								// onWareChanged. Selecting the position already shown fires no
								// event, so onWareChanged is called directly to query the quote
								// again.
								if (wareSpinner.getSelectedItemPosition() != i) {
									wareSpinner.setSelection(i, true);
								}else{																	
									onWareChanged();
								}
							}							
						}					
					}else{
						// Without a current ware in quoteManager, the spinner's own row is taken
						// as the ware.
						onWareChanged();
					}
			}
			quoteManager.queryWareList();
			preOrderPage = 0;
			quoteManager.queryPreOrders(context, ++preOrderPage);
			
			IndicatorUtil.reset(indicatorViews);
			refreshTask = new RefreshTimerTask(this);
			if (refreshTimer != null) {
				refreshTimer.schedule(refreshTask, 500L, 500L);
			}
			pollTask = new PollTimerTask(this);
			if (pollTimer != null) {
				pollTimer.schedule(pollTask, 5000L, 5000L);
			}
			this.updatePriceInputState();
		}
	}


	@Override
	public final void stopTimers() {
		super.stopTimers();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	@Override
	public final void onHidden() {

	}
	
	/**
	 * Handles price steps, quantity steps and the order button; the price buttons act only in
	 * limit mode with an enabled price field and loaded ware details.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_btn_price_reduce:// 价格减
			// The button's background is judged from the price before stepping, so it shows the
			// disabled look once the price is at or below LIMITDOWN; PriceStepUtil then steps
			// using MINPRICE.
			if(limitPriceMode && priceInput.isEnabled()) {
				if(currentWare != null){
					if (NumberParser.isNumber(priceInput.getText().toString().trim())) {
						if(NumberParser.toDouble(priceInput.getText().toString().trim())<=NumberParser.toDouble(currentWare.get("LIMITDOWN"))) {
							btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_reduce_disable);
						} else {
							btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_reduce);
						}
					}
					switch (PriceStepUtil.stepDown(this.priceInput, this.currentWare, "MINPRICE")) {
					case 10001:// 价格为空
						// With an empty price, NEWPRICE is filled in when it is a positive number,
						// otherwise YCLOSEPRICE; nothing is filled when NEWPRICE is absent.
						if (this.currentWare.get("NEWPRICE") != null) {
							if (NumberParser.isNumber(this.currentWare.get("NEWPRICE")) && NumberParser.toDouble(this.currentWare.get("NEWPRICE")) > 0) {
								this.priceInput.setText(NumberParser.formatDecimal(this.currentWare.get("NEWPRICE"), 2));
							} else {
								this.priceInput.setText(NumberParser.formatDecimal(this.currentWare.get("YCLOSEPRICE"), 2));
							}
						}
						break;
					case 10002:// 价格无效
						// Selecting all text lets the next typed price replace the invalid one.
						this.priceInput.setSelectAllOnFocus(true);
						this.priceInput.selectAll();
						showToast("输入价格无效，须介于涨停价与跌停价之间！");
						break;
					default:
						break;
					}
				}						
			}		
			break;
		case R.id.trade_btn_price_raise: // 价格加
			if(limitPriceMode && priceInput.isEnabled()) {
				if(currentWare != null){
					if (NumberParser.isNumber(priceInput.getText().toString().trim())) {
						// Mirror of the reduce case: at or above LIMITUP the raise button shows
						// the disabled look.
						if(NumberParser.toDouble(priceInput.getText().toString().trim())>=NumberParser.toDouble(currentWare.get("LIMITUP"))) {
							btnPriceRaise.setBackgroundResource(R.drawable.bg_btn_raise_disable);
						} else {
							btnPriceRaise.setBackgroundResource(R.drawable.bg_btn_raise);
						}
					}
					switch (PriceStepUtil.stepUp(this.priceInput, this.currentWare, "MINPRICE")) {
					case 10001:// 价格为空
						if (this.currentWare.get("NEWPRICE") != null) {
							if (NumberParser.isNumber(this.currentWare.get("NEWPRICE")) && NumberParser.toDouble(this.currentWare.get("NEWPRICE")) > 0) {
								this.priceInput.setText(NumberParser.formatDecimal(this.currentWare.get("NEWPRICE"), 2));
							} else {
								this.priceInput.setText(NumberParser.formatDecimal(this.currentWare.get("YCLOSEPRICE"), 2));
							}
						}
						break;
					case 10002:// 价格无效
						this.priceInput.setSelectAllOnFocus(true);
						this.priceInput.selectAll();
						showToast("输入价格无效，须介于涨停价与跌停价之间！");
						break;
					default:
						break;
					}
				}										
			}
			
			break;
		case R.id.trade_btn_num_reduce:	// 数量减
			// A non-numeric quantity is reset to MINPICKUPNUM formatted with two decimals.
			if(MapUtil.hasValue(currentWare,"MINPICKUPNUM")) {
				if (NumberParser.isNumber(numInput.getText().toString().trim())) {
						double num = NumberParser.toDouble(numInput.getText().toString().trim());
						double step = NumberParser.toDouble(currentWare.get("MINPICKUPNUM"));
						
						double afterDecreaseNum = ArithUtil.sub(num,step);
						// A result at or below zero resets the quantity to MINPICKUPNUM. Example
						// with step 1: "3" becomes 2, while "1" gives 0 and becomes 1.
						if(afterDecreaseNum<=0) {
							numInput.setText(NumberParser.formatDecimal(NumberParser.toDouble(currentWare.get("MINPICKUPNUM"))+"",2));
						} else {							
							String overflowStatus = "OK";
							if("OK".equals(overflowStatus)) {
								numInput.setText(NumberParser.formatDecimal(String.valueOf(afterDecreaseNum), 2));
							} else {
								showToast(overflowStatus);
							}
						}							
				} else {					
					numInput.setText(NumberParser.formatDecimal(NumberParser.toDouble(currentWare.get("MINPICKUPNUM"))+"",2));
				}
			} else {
				numInput.setText(NumberParser.formatDecimal(NumberParser.toDouble(currentWare.get("MINPICKUPNUM"))+"",2));
			}
			break;
		case R.id.trade_btn_num_raise: // 数量加
			if(MapUtil.hasValue(currentWare,"MINPICKUPNUM")) {
				// Raising needs text that passes both isDigits and isNumber, and otherwise the
				// quantity is set to MINPICKUPNUM, or to 1 when that formats to "0". Example with
				// step 1: "4" becomes 5.
				if (!numInput.getText().toString().trim().equals("")
						&& NumberParser.isDigits(numInput.getText().toString().trim())
						&& NumberParser.isNumber(numInput.getText().toString().trim())) {
						double num = NumberParser.toDouble(
								numInput.getText().toString().trim());
						double step = NumberParser
								.toDouble(currentWare.get("MINPICKUPNUM"));
						double afterIncreaseNum = ArithUtil.add(num,step);
						if(afterIncreaseNum<=0) {
							numInput.setText(NumberParser.formatDecimal(NumberParser.toDouble(currentWare.get("MINPICKUPNUM"))+"",2));
						} else {												
							String overflowStatus = "OK";
							if("OK".equals(overflowStatus)) {
								numInput.setText(NumberParser.formatDecimal(String.valueOf(afterIncreaseNum), 2));
							} else {
								showToast(overflowStatus);
							}								
						}													
				} else {
					if("0".equals(NumberParser.formatDecimal(currentWare.get("MINPICKUPNUM"),2)))
						numInput.setText("1");
					else
						numInput.setText(NumberParser.formatDecimal(currentWare.get("MINPICKUPNUM"),2));
				}
			} else {
				// Without a MINPICKUPNUM value the quantity becomes 1.
				numInput.setText("1");
			}
			break;
		case R.id.trade_btn_order:
			// The button is disabled first so repeated taps are blocked; each rejection below
			// re-enables it, while the confirm-dialog paths leave it disabled here.
			btnOrder.setEnabled(false);
			// An enabled price field means limit mode, which needs both price and quantity; the
			// market branch below needs only a quantity.
			if (priceInput.isEnabled() && currentWare != null) {
				if (ViewUtil.hasText(priceInput) && ViewUtil.hasText(numInput)) {
					
					// 在下单之前检查是否超出涨跌停价格
					if(!(NumberParser.toDouble(priceInput.getText().toString().trim())>NumberParser.toDouble(currentWare.get("LIMITUP"))) 
							&& !(NumberParser.toDouble(priceInput.getText().toString().trim())<NumberParser.toDouble(currentWare.get("LIMITDOWN"))) 
									){
						// 下单价格必须为最小变动价位的整数倍
						double priceSteps = ArithUtil.div(NumberParser.toDouble(priceInput.getText().toString().trim()), NumberParser.toDouble(currentWare.get("MINPRICE")));
						// Example with MINPRICE 0.05: 10.25 gives 205 steps and passes, while
						// 10.23 gives 204.6 and is rejected.
						if(ArithUtil.sub(priceSteps, Math.floor(priceSteps)) != 0) {// 为Double类型，所以不能直接用==
							showToast("价格必须为最小变动价位:" + currentWare.get("MINPRICE") + "的整数倍");
							btnOrder.setEnabled(true);
							return;
						}
	
						String overflowStatus = "OK";
						if ("OK".equals(overflowStatus)) {
							showConfirmDialog();
						} else {
							showToast(overflowStatus);
							btnOrder.setEnabled(true);
							return;
						}
					}else{
						showToast("输入价格必须介于涨停价与跌停价之间！");
						priceInput.setText("");
						btnOrder.setEnabled(true);
						return;
					}
													
				} else {
					showToast("价格或数量填写不完整，请确认后再提交！");
					btnOrder.setEnabled(true);
					return;
				}
			} else if (ViewUtil.hasText(numInput) && currentWare != null) {
				String overflowStatus = "OK";
				if ("OK".equals(overflowStatus)) {
					showConfirmDialog();
				} else {
					showToast(overflowStatus);
					btnOrder.setEnabled(true);
					return;
				}
			} else {
				showToast("数量填写不完整，请确认后再提交！");
				btnOrder.setEnabled(true);
				return;
			}
			break;
		default:
			break;
		}
		
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Snapshots are dropped before the switch so the previous ware's bid and ask are not
		// reused.
		buyPriceSnapshot = null;
		salePriceSnapshot = null;
		this.onWareChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built before QuoteManager, which receives it below, and before
		// onCreateView passes it to PreOrderAdapter.
		handler = new TradeHandler(this);
		/**
		 * 初始化预下单DB
		 */
		orderDb = OrderDbHelper.getInstance(context);
		/**
		 * 检查预下单DB是否已过期
		 */
		AccountInfo sale = ATradeApp.accountManager.getAccount(TradeType.SALE);
		// The local pre-order table lasts one trade date per trader. When the date saved under
		// traderId+"DbDate" is missing or differs from the account's trade date, the table is
		// cleared and the current date is stored.
		if (PrefUtil.contains(context, sale.getTraderId()
				+ "DbDate")) {
			if (!sale.getTradeDate().equals(
					PrefUtil.getString(context,
							sale.getTraderId()
									+ "DbDate"))) {
				orderDb.clear();
				PrefUtil.putString(context, sale.getTraderId()
						+ "DbDate", sale.getTradeDate());
			}
		} else {
			orderDb.clear();
			PrefUtil.putString(context, sale.getTraderId()
					+ "DbDate", sale.getTradeDate());
		}
		/**
		 * 下单任务实例化
		 */
		submitTask = new SubmitOrderTask();
		/**
		 * 预下单任务实例化
		 */
		saveTask = new SaveOrderTask();
		/**
		 * 作废任务实例化
		 */
		cancelTask = new CancelOrderTask();
		/**
		 * 定义默认品种读取器
		 */
		defaultKindsStore = new DefaultKindsStore(context, TradeType.SALE);
		quoteManager = new QuoteManager(handler);
		progressDialog = LoadingDialog.create(context);
	}

	private float touchStartX = 0.0F;
	private float touchStartY = 0.0F;
	boolean touchHandled = false;
	private int touchCount = 0;
	/**
	 * Sets tradeType to 1 and finds the views. It wires listeners and adapters, and collects the
	 * price and quantity controls in controlViews for the 10003 case to enable.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tradeType = 1;
		View layout = inflater.inflate(R.layout.sale_pre_order_trade_buy_sale,container, false);
		layout.setOnClickListener(new RootViewClickListener(this));
		mainLayout = layout.findViewById(R.id.tzp_trade_main_layout);
		orderPanel = layout.findViewById(R.id.tzp_trade_main_order_panel);
		loadingBar = layout.findViewById(R.id.tzp_trade_pbar_loadding);
		wareSpinner = layout.findViewById(R.id.trade_sp_ware_list);
		// 两个Radio Button的初始化
		radioMy = layout.findViewById(R.id.xg_combo_bt_my);
		radioDo = layout.findViewById(R.id.xg_combo_bt_do);
		// 放入RadioButton事件监听器checkChangeListener
		radioMy.setOnCheckedChangeListener(checkChangeListener);
		radioDo.setOnCheckedChangeListener(checkChangeListener);
		// checkChangeListener is a field initializer, so it already exists when checking radioMy
		// fires it here.
		radioMy.setChecked(true);
		btnPriceReduce = layout.findViewById(R.id.trade_btn_price_reduce);
		btnPriceRaise = layout.findViewById(R.id.trade_btn_price_raise);
		flipPriceType = layout.findViewById(R.id.trade_wfi_img_switch_price_type);
		priceInputLayout = layout.findViewById(R.id.trade_layout_price_input);
		priceInput = layout.findViewById(R.id.trade_edit_price_input);
		btnNumReduce = layout.findViewById(R.id.trade_btn_num_reduce);
		btnNumRaise = layout.findViewById(R.id.trade_btn_num_raise);
		numInputLayout = layout.findViewById(R.id.trade_layout_num_input);
		numInput = layout.findViewById(R.id.trade_edit_num_input);
		maxNumView = layout.findViewById(R.id.trade_tv_max_num);
		limitUpText = layout.findViewById(R.id.trade_tv_price_limit_up);
		limitDownText = layout.findViewById(R.id.trade_tv_price_limit_down);
		btnOrder = layout.findViewById(R.id.trade_btn_order);
		buyFiveList = layout.findViewById(R.id.trade_lview_buy_five_speed);
		saleFiveList = layout.findViewById(R.id.trade_lview_sale_five_speed);
		orderListHeader = layout.findViewById(R.id.tzp_buy_sale_trade_order_list_header);

		btnHandForNum = layout.findViewById(R.id.tzp_trade_btn_hand_for_num);
		btnCostPrice = layout.findViewById(R.id.tzp_trade_btn_cost_price);
		btnLoseMarketVal = layout.findViewById(R.id.tzp_trade_btn_lose_market_val);

		ibtnHandForNum = layout.findViewById(R.id.tzp_trade_ibtn_hand_for_num);
		ibtnCostPrice = layout.findViewById(R.id.tzp_trade_ibtn_cost_price);
		ibtnLoseMarketVal = layout.findViewById(R.id.tzp_trade_ibtn_lose_market_val);

		preOrderAdapter = new PreOrderAdapter<PendingOrder>(context,pendingOrders, handler);
		preOrderList = layout.findViewById(R.id.sale_trade_lv_pre_order_list);

		// The bar stays visible until the ware list reply hides it in the 10002 case.
		loadingBar.setVisibility(View.VISIBLE);
		wareSpinner.setOnItemSelectedListener(this);
		wareAdapter = new SimpleAdapter(
				context,
				wareList,
				R.layout.drop_down_item,
				new String[] { "WAREID", "WARENAME" },
				new int[] {
						R.id.tv_spinner_list_item_ware_id,
						R.id.tv_spinner_list_item_ware_name });
		wareSpinner.setAdapter(wareAdapter);
		btnPriceReduce.setOnClickListener(this);
		controlViews.add(btnPriceReduce);
		btnPriceRaise.setOnClickListener(this);
		controlViews.add(btnPriceRaise);
		flipPriceType.setOnFlipListener(this);
		priceInput.setOnFocusChangeListener(this);
		controlViews.add(priceInput);
		btnNumReduce.setOnClickListener(this);
		controlViews.add(btnNumReduce);
		btnNumRaise.setOnClickListener(this);
		controlViews.add(btnNumRaise);
		numInput.setOnFocusChangeListener(this);
		controlViews.add(numInput);
		orderListHeader.setVisibility(View.VISIBLE);
		preOrderList.setAdapter(preOrderAdapter);
		preOrderList.setOnItemClickListener(new PreOrderItemClickListener(this));
		limitUpText.setText("涨停:--");
		limitDownText.setText("跌停:--");
		btnOrder.setOnClickListener(this);
		controlViews.add(btnOrder);
		// 初始化个五档卖出参数集合，初始化卖出适配器
		sellLevels = QuoteManager.createSellLevels();
		sellAdapter = new FiveLevelAdapter(context, sellLevels);
		buyFiveList.setAdapter(sellAdapter);

		// 初始化个五档买入参数集合，初始化买入适配器
		buyLevels = QuoteManager.createBuyLevels();
		buyAdapter = new FiveLevelAdapter(context, buyLevels);
		saleFiveList.setAdapter(buyAdapter);

		/**
		 * 卖出设置
		 */
		buyFiveList.setOnItemClickListener(new BuyFiveItemClickListener(this));

		/**
		 * 买入设置
		 */
		saleFiveList.setOnItemClickListener(new SaleFiveItemClickListener(this));
		
		// The indicator array is allocated only once, so recreating the view refills the same
		// three slots with the new buttons.
		sortState = 1;
		if (indicatorViews == null) {
			indicatorViews = new View[3];
		}
		indicatorViews[0] = ibtnHandForNum;
		indicatorViews[1] = ibtnCostPrice;
		indicatorViews[2] = ibtnLoseMarketVal;

		btnHandForNum.setOnClickListener(new HandForNumClickListener(this));

		btnCostPrice.setOnClickListener(new CostPriceClickListener(this));
		btnLoseMarketVal.setOnClickListener(new LoseMarketValClickListener(this));
		IndicatorUtil.reset(indicatorViews);
		
		// isViewCreated must be set before this call, because refreshOnVisible does nothing without
		// it.
		isViewCreated = true;
		refreshOnVisible();
		return layout;
	}
	
	/**
	 * Created with the fragment instance, before onCreateView attaches it to both radio buttons.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new RadioCheckedChangeListener(this);
	
	Animation.AnimationListener animationListener = new PanelAnimationListener(this);
	
}
