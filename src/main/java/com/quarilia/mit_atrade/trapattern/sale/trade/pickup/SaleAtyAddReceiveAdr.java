/*
 * Runs the screen where the user adds a new receive address for the SALE account or edits an
 * existing one. On the first resume the form is filled from the "map" extra, which also puts the
 * screen in edit mode; without that extra the form is set up for adding. The area is chosen in a
 * popup city picker, and the other fields are typed in. Saving first shows the shared loading
 * dialog, then runs TokenTask. TokenTask's result starts AddAdrTask or AlterAdrTask with that
 * token and the field values. On success a confirm dialog appears, and its OK button returns
 * RESULT_OK and closes the screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.alert.AlertDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.city.CityPicker;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址信息设置
 */
@SuppressWarnings("unchecked")
public class SaleAtyAddReceiveAdr extends AtyBase
implements View.OnClickListener
{
	/**
	 * Tag that prefixes this screen's log lines.
	 */
	private static final String TAG = LogUtil.makeTag(SaleAtyAddReceiveAdr.class);

	// 返回
	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	// 收件人姓名
	@BindView(R.id.edit_recv_name)
	EditText editRecvName;

	// 收件人电话
	@BindView(R.id.edit_recv_tel)
	EditText editRecvTel;

	// 所在地区
	@BindView(R.id.tv_recv_address_main)
	TextView tvRecvAddressMain;

	// 地址详情
	@BindView(R.id.edit_recv_address_detail)
	EditText editRecvAddressDetail;

	// 设置默认地址
	@BindView(R.id.tbtn_set_default_receive_adr)
	ToggleButton tbtnSetDefaultReceiveAdr;

	// 确认添加
	@BindView(R.id.btn_add_receive_adr)
	Button btnAddReceiveAdr;

	// 编辑模式
	private boolean editMode;

	// 编辑模式下传递的数据
	private Map<String, String> receiveAdrMap;

	// 接收Bundle对象
	private Bundle mExtras;
	// 表单已填
	private boolean formFilled;

	// Loading
	private LoadingDialog loadingDialog;

	// 城市选择器控件
	private CityPicker cityPicker;
	// 选择城市弹出框
	private View cityPopView;
	// 确定、取消按钮
	private Button sureBtn, cancelBtn;

	/**
	 * Created on the first tap on the area field and reused afterwards; its content is the
	 * cityPopView inflated at that same time.
	 */
	private PopupWindow popupWindow;

	// 屏幕宽度
	int screenWidth = 0;
	// 屏幕高度
	int screenHeight = 0;

	// 添加收货地址任务
	private AddAdrTask addTask;
	// 修改收货地址任务
	private AlterAdrTask alterTask;
	// 获取TOKEN任务
	private TokenTask tokenTask;

	/**
	 * Views are bound before any field is touched. Screen size is cached for sizing the picker
	 * popup. The loading dialog is built once and shared by every task on this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receive_adr);
		ButterKnife.bind(this);

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Sizes are in pixels, so on a 1080x1920 screen the popup is 1080 wide and 1920 / 3 = 640
		// high.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 获取LoadingDialog
		loadingDialog = LoadingDialog.create(this);
		LoadingDialog.setMessageText("请稍候……");
		// Not cancelable, so it closes only where this code dismisses it: token failure, no
		// network, or a task's onPostExecute.
		loadingDialog.setCancelable(false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The form is filled on the first resume only: a later resume keeps what the user typed
		// and the default toggle as it was set.
		if (formFilled)
		{
			return;
		}
		formFilled = true;
		// Edit mode depends only on the presence of the "map" key; any other extras, or none, give
		// add mode.
		mExtras = getIntent().getExtras();

		if ((mExtras != null) && mExtras.containsKey("map"))
		{
			// 此时应该为编辑状态(修改)
			tvTitle.setText("编辑收货地址信息");
			editMode = true;

			// The "map" extra must hold a SerializableMap. RECV_ADDRESS is read as area and detail
			// separated by the first space, the same form the tasks send as params[3] + " " +
			// params[4]; the detail keeps its own spaces, and an address without one has no detail.
			receiveAdrMap = ((SerializableMap) mExtras.get("map")).getMap();
			LogUtil.info(TAG, "_mapResult---" + (receiveAdrMap.toString()));
			editRecvName.setText(receiveAdrMap.get("RECV_NAME"));
			editRecvTel.setText(receiveAdrMap.get("RECV_TEL"));
			// Example: "AreaX Street 5 Room 2" splits into "AreaX" and "Street 5 Room 2", and
			// "AreaX" alone gives an empty detail.
			String[] address = receiveAdrMap.get("RECV_ADDRESS").split(" ", 2);
			tvRecvAddressMain.setText(address[0]);
			editRecvAddressDetail.setText(address.length > 1 ? address[1] : "");

			// 此时的确认按钮变为确认修改
			btnAddReceiveAdr.setText("确认修改");
		} else
		{
			editMode = false;
			tvTitle.setText("添加收货地址");
			// Add mode always starts with the default toggle off.
			tbtnSetDefaultReceiveAdr.setChecked(false);
			btnAddReceiveAdr.setText("保存");
		}
	}

	/**
	 * 显示进度框
	 */
	private void showLoading()
	{
		// Both the save click and each task's onPreExecute call this, and the guard keeps a single
		// dialog on screen.
		if (!loadingDialog.isShowing())
		{
			loadingDialog.show();
		}
	}

	/**
	 * 获取TOKEN
	 * 
	 * @param opt
	 *            操作类型 ADD:添加 ALTER:修改
	 * @param recvId
	 *            收货地址编号 若OPT传ADD的时候此项传空串
	 */
	private void fetchToken(String opt, String recvId)
	{
		// 检查内外网状态
		if (NetUtil.isNetworkAvailable(SaleAtyAddReceiveAdr.this))
		{
			/* 执行获取token任务 */
			if (tokenTask == null)
			{
				tokenTask = new TokenTask();
			}
			// A newly created task is PENDING, so the first save runs it directly.
			if (tokenTask.getStatus() == AsyncTask.Status.PENDING)
			{

				tokenTask.execute(opt, recvId);
			} else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				LogUtil.info(TAG, "请稍后，正在请求...");
			} else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				tokenTask = new TokenTask();

				tokenTask.execute(opt, recvId);
			}
		} else
		{
			// Nothing is requested, so the dialog shown by the click is closed here.
			loadingDialog.dismiss();
			ToastUtil.show(SaleAtyAddReceiveAdr.this, R.string.network_except);
		}
	}

	/**
	 * Handles the three views bound in the ViewBinding class, plus the popup's confirm and cancel
	 * buttons, which are registered with this listener when the popup view is inflated.
	 */
	@Override
	@OnClick({R.id.ibtn_back, R.id.tv_recv_address_main, R.id.btn_add_receive_adr})
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回
		case R.id.ibtn_back:
			onBackPressed();
			break;

		// 所在地区
		case R.id.tv_recv_address_main:
			hideSoftKeyboard();

			// Inflated only once, so each opening shows the same picker view and not a new one.
			if (cityPopView == null)
			{
				cityPopView = LayoutInflater.from(this).inflate(
						R.layout.city_popwindow, null);
				cityPicker = cityPopView
						.findViewById(R.id.citypicker);
				sureBtn = cityPopView.findViewById(R.id.sure_btn);
				cancelBtn = cityPopView.findViewById(R.id.cancel_btn);
				sureBtn.setOnClickListener(this);
				cancelBtn.setOnClickListener(this);
			}

			if (popupWindow == null)
			{
				popupWindow = new PopupWindow(this);
			}

			// Size and content are set again on every opening, using the metrics cached in
			// onCreate.
			popupWindow.setWidth(screenWidth);
			popupWindow.setHeight((screenHeight / 3));
			popupWindow.setContentView(cityPopView);
			popupWindow.setFocusable(true);

			// A tap while the popup is showing closes it instead of opening a second one.
			if (!popupWindow.isShowing())
			{
				// Pinned to the bottom of the window, with x and y offsets of 50 and 20 pixels.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 50, 20);
			} else
			{
				popupWindow.dismiss();
			}
			break;

		case R.id.btn_add_receive_adr:
			// Only name, phone and detail are tested, and only for emptiness. The area text is not
			// checked, and a field holding only spaces passes here but is sent empty after the
			// trim at submit.
			if (!(TextUtils.isEmpty(editRecvName.getText())
					|| TextUtils.isEmpty(editRecvTel.getText()) || TextUtils
						.isEmpty(editRecvAddressDetail.getText())))
			{
				// 都填完整之后执行
				showLoading();

				// 此时若处于编辑模式，参数OPT传ALTER，RECV_ID传此收货地址编号
				// 若为添加模式，参数OPT传ADD，RECV_ID传空串
				if (editMode)
				{
					// The record id travels inside TokenTask's result map and reaches AlterAdrTask
					// as its last parameter.
					fetchToken("ALTER", receiveAdrMap.get("RECV_ID"));
				} else
				{
					fetchToken("ADD", "");
				}
			} else
			{
				ToastUtil.show(SaleAtyAddReceiveAdr.this,
						"填写信息不完整，请检查后重试！");
			}

			break;

		case R.id.sure_btn:
			cityPicker.getProvinceName();
			cityPicker.getCityName();
			cityPicker.getCountyName();
			// The picker's address text replaces the area; detail is kept separately.
			tvRecvAddressMain.setText(cityPicker.getAddressText());
			popupWindow.dismiss();
			break;

		case R.id.cancel_btn:
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * 获取TOKEN任务
	 */
	private final class TokenTask extends AsyncTask<String, Void, Map<String, Object>>
	{

		/**
		 * Params are (opt, recvId). They are copied into the result so onPostExecute knows which
		 * request to send next. If requestToken throws, the empty map is returned; if it returns
		 * null, the put fails and null is returned. Either case reaches the error branch below.
		 */
		protected final Map<String, Object> doInBackground(String... params)
		{
			Map<String, Object> res = new HashMap<String, Object>();
			try
			{
				res = new ApiRequest().requestToken();
				res.put("OPT", params[0]);
				res.put("RECV_ID", params[1]);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return res;
		}

		@Override
		protected final void onPostExecute(Map<String, Object> res)
		{
			// A result without TOKEN, including an empty or null one, shows the network error and
			// stops the flow.
			if ((res != null) && (res.size() > 0) && res.containsKey("TOKEN"))
			{
				ATradeApp.accountManager.getAccount(TradeType.SALE);

				if ("ADD".equals(res.get("OPT")))
				{
					/* 获取Token成功，发起添加请求 */
					if (addTask == null)
					{
						addTask = new AddAdrTask();
					}

					// 检查内外网状态
					if (NetUtil.isNetworkAvailable(SaleAtyAddReceiveAdr.this))
					{
						// Same reuse rule as in fetchToken: run if PENDING, ignore if RUNNING,
						// replace and run if FINISHED.
						if (addTask.getStatus() == AsyncTask.Status.PENDING)
						{
							// Argument order matches AddAdrTask's params[0..5]: token, name,
							// phone, area, detail, default flag "Y" or "N". Values are read now,
							// after the token arrives, so edits made while waiting are sent.
							addTask.execute(
									res.get("TOKEN").toString(),
									editRecvName.getText().toString()
											.trim(),
									editRecvTel.getText().toString().trim(),
									tvRecvAddressMain.getText().toString()
											.trim(),
									editRecvAddressDetail.getText().toString()
											.trim(),
									tbtnSetDefaultReceiveAdr.isChecked() ? "Y"
											: "N");
						} else if (addTask.getStatus() == AsyncTask.Status.RUNNING)
						{
							LogUtil.info(TAG, "请稍后，正在请求...");
						} else if (addTask.getStatus() == AsyncTask.Status.FINISHED)
						{
							addTask = new AddAdrTask();

							addTask.execute(
									res.get("TOKEN").toString(),
									editRecvName.getText().toString()
											.trim(),
									editRecvTel.getText().toString().trim(),
									tvRecvAddressMain.getText().toString()
											.trim(),
									editRecvAddressDetail.getText().toString()
											.trim(),
									tbtnSetDefaultReceiveAdr.isChecked() ? "Y"
											: "N");
						}
					} else
					{
						loadingDialog.dismiss();
						ToastUtil.show(SaleAtyAddReceiveAdr.this, R.string.network_except);
					}
				} else if ("ALTER".equals(res.get("OPT")))
				{
					// 获取Token成功，发起修改请求
					if (alterTask == null)
					{
						alterTask = new AlterAdrTask();
					}

					// 检查内外网状态
					if (NetUtil.isNetworkAvailable(SaleAtyAddReceiveAdr.this))
					{
						if (alterTask.getStatus() == AsyncTask.Status.PENDING)
						{
							// Same order as the add call, with the record id taken from the token
							// result added as params[6].
							alterTask.execute(
									res.get("TOKEN").toString(),
									editRecvName.getText().toString()
											.trim(),
									editRecvTel.getText().toString().trim(),
									tvRecvAddressMain.getText().toString()
											.trim(),
									editRecvAddressDetail.getText().toString()
											.trim(),
									tbtnSetDefaultReceiveAdr.isChecked() ? "Y"
											: "N", res.get("RECV_ID")
											.toString());
						} else if (alterTask.getStatus() == AsyncTask.Status.RUNNING)
						{
							LogUtil.info(TAG, "请稍后，正在请求...");
						} else if (alterTask.getStatus() == AsyncTask.Status.FINISHED)
						{
							alterTask = new AlterAdrTask();

							alterTask.execute(
									res.get("TOKEN").toString(),
									editRecvName.getText().toString()
											.trim(),
									editRecvTel.getText().toString().trim(),
									tvRecvAddressMain.getText().toString()
											.trim(),
									editRecvAddressDetail.getText().toString()
											.trim(),
									tbtnSetDefaultReceiveAdr.isChecked() ? "Y"
											: "N", res.get("RECV_ID")
											.toString());
						}
					} else
					{
						loadingDialog.dismiss();
						ToastUtil.show(SaleAtyAddReceiveAdr.this, R.string.network_except);
					}
				}

			} else
			{
				// Checked first because the dialog may already be closed when the result arrives.
				if (loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				ToastUtil.show(SaleAtyAddReceiveAdr.this, "网络错误！");
			}
			super.onPostExecute(res);
		}
	}

	/**
	 * 添加收货地址信息
	 */
	private final class AddAdrTask extends
	AsyncTask<String, Void, Map<String, Object>>
	{
		/**
		 * Builds the request body from the SALE account's trader id and password plus the form
		 * values. If building or sending throws, the empty map is returned and goes down the
		 * failure path in onPostExecute.
		 */
		protected final Map<String, Object> doInBackground(String... params)
		{
			Map<String, Object> res = new HashMap<String, Object>();

			AccountInfo account = ATradeApp.accountManager
					.getAccount(TradeType.SALE);

			Map<String, Object> body = new HashMap<String, Object>();

			try
			{
				body.put("TRADERID", account.getTraderId());
				body.put("TRADEPWD", account.getTradePwd());
				body.put("TOKEN", params[0]);
				body.put("RECV_NAME", params[1]);
				body.put("RECV_TEL", params[2]);
				// Area and detail are joined by a single space, for example "AreaX" and "Street 5"
				// become "AreaX Street 5"; onResume splits this string back at the first space.
				body.put("RECV_ADDRESS", (params[3] + " " + params[4]));
				body.put("ISDEFAULT", params[5]);

				res = new SaleApi().addReceiveAddress(body);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return res;
		}

		/**
		 * Runs on the UI thread before doInBackground; the dialog is usually already visible from
		 * the save click.
		 */
		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			// 显示对话框
			showLoading();
		}

		@Override
		protected final void onPostExecute(Map<String, Object> res)
		{
			super.onPostExecute(res);

			// 隐藏对话框
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}

			// Failed responses, including the empty map from an exception, are passed unchanged to
			// the errorHandler inherited from AtyBase.
			if (NetUtil.isSuccess(res))
			{
				String msg = "操作成功";
				// A server MSG replaces the default success text.
				if (res.containsKey("MSG"))
				{
					msg = res.get("MSG").toString();
				}
				View layout = LayoutInflater.from(SaleAtyAddReceiveAdr.this).inflate(
						R.layout.simple_confirm_dialog, null);
				TextView tvMsg = layout
						.findViewById(R.id.tv_confirm_message);
				tvMsg.setText(msg);
				AlertDialogBuilder messageDialog = new AlertDialogBuilder(SaleAtyAddReceiveAdr.this);
				messageDialog.setContentView(layout);
				messageDialog.setTitle("提示信息");
				messageDialog.setPositiveButton("确定",
						new OkClickListener());
				messageDialog.create().show();
			} else
			{
				errorHandler.handleError(null, SaleAtyAddReceiveAdr.this,
						res, true);
			}
		}

		/**
		 * 确定按钮事件<br>
		 * 添加成功后，关闭当前页面。
		 * 
		 */
		final class OkClickListener implements DialogInterface.OnClickListener
		{
			/**
			 * Closing only happens here, after the user confirms, so the result is set before
			 * finish() and is seen by a caller that started this screen for a result.
			 */
			@Override
			public final void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 修改收货地址信息
	 */
	private final class AlterAdrTask extends
	AsyncTask<String, Void, Map<String, Object>>
	{
		/**
		 * Same body as AddAdrTask plus RECV_ID from params[6], which selects the record to change
		 * on the server side.
		 */
		protected final Map<String, Object> doInBackground(String... params)
		{
			Map<String, Object> res = new HashMap<String, Object>();

			AccountInfo account = ATradeApp.accountManager
					.getAccount(TradeType.SALE);

			Map<String, Object> body = new HashMap<String, Object>();

			try
			{
				body.put("TRADERID", account.getTraderId());
				body.put("TRADEPWD", account.getTradePwd());
				body.put("TOKEN", params[0]);
				body.put("RECV_NAME", params[1]);
				body.put("RECV_TEL", params[2]);
				// Joined the same way as in AddAdrTask so that onResume can split an edited record
				// correctly.
				body.put("RECV_ADDRESS", (params[3] + " " + params[4]));
				body.put("ISDEFAULT", params[5]);
				body.put("RECV_ID", params[6]);

				res = new SaleApi().alterReceiveAddress(body);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return res;
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			// 显示对话框
			showLoading();
		}

		@Override
		protected final void onPostExecute(Map<String, Object> res)
		{
			super.onPostExecute(res);

			// 隐藏对话框
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
			if (NetUtil.isSuccess(res))
			{
				String msg = "操作成功";
				if (res.containsKey("MSG"))
				{
					msg = res.get("MSG").toString();
				}
				View layout = LayoutInflater.from(SaleAtyAddReceiveAdr.this).inflate(
						R.layout.simple_confirm_dialog, null);
				TextView tvMsg = layout
						.findViewById(R.id.tv_confirm_message);
				tvMsg.setText(msg);
				AlertDialogBuilder messageDialog = new AlertDialogBuilder(SaleAtyAddReceiveAdr.this);
				messageDialog.setContentView(layout);
				messageDialog.setTitle("提示信息");
				messageDialog.setPositiveButton("确定",
						new OkClickListener());
				messageDialog.create().show();
			} else
			{
				errorHandler.handleError(null, SaleAtyAddReceiveAdr.this,
						res, true);
			}
		}

		/**
		 * Same behaviour as the add dialog's OK: report RESULT_OK and close the screen.
		 */
		final class OkClickListener implements DialogInterface.OnClickListener
		{
			@Override
			public final void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();

				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
