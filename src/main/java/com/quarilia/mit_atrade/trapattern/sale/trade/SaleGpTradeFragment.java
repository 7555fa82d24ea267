/*
 * Lets the user place a listing order for the sale trade account by picking a ware, a direction,
 * an optional listing way, a price and a quantity, then confirming and submitting. When the page
 * becomes visible it resets the form and asks the quote manager for the ware list.
 * handleTradeMessage sorts incoming messages by code: 10002 fills the ware spinner and restarts
 * the refresh task, 10003 loads a quote into selectedGood and the quote views, and 10011 reports
 * the order result. selectedGood is shared state that the ware spinner, the quote reply, the price
 * step buttons and the order task all read or replace. Submitting first fetches a token in
 * SubmitOrderTask, and only then builds the order arguments and hands them to the quote manager.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.CommonUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.PriceStepUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.commons.util.pref.PrefUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.alert.AlertDialogBuilder;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for clicks on its own buttons and for selections on both spinners, and tells them apart
 * by view id.
 */
public class SaleGpTradeFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    static final String LOG_TAG = LogUtil.makeTag(SaleGpTradeFragment.class);
    private Button reduceButton, raiseButton, displayPriceButton;
    Button submitButton;
    EditText priceInput, numInput;
    private ToggleButton anonymousToggle;

    SimpleAdapter goodAdapter;
    private SimpleAdapter gpTypeAdapter;
    /**
     * Backing list of goodAdapter; it is cleared and refilled in place on each ware list reply, so
     * the adapter keeps working on the same list object.
     */
    List<Map<String, String>> goodList = new ArrayList<Map<String, String>>();//商品列表
    /**
     * Backing list of gpTypeAdapter, holding three entries keyed AUTOCANCEL whose labels depend on
     * direction; it is filled only when the listing way flag is "true".
     */
    private List<Map<String, String>> gpWays = new ArrayList<Map<String, String>>();

    private LinearLayout displayPriceLayout, gpTypeLayout;
    private TextView gpPriceView;
    /**
     * Quote views, filled from selectedGood in the 10003 case of handleTradeMessage.
     */
    TextView maxNumView, salePriceView, saleNumView,
            buyPriceView, buyNumView, newPriceView, rateView, raiseStopView,
            loseStopView, gpWayView;
    /**
     * gpTypeSpinner is looked up only when the listing way flag is "true", so it stays null
     * otherwise, and every use of it sits behind the same check.
     */
    private Spinner gpTypeSpinner, goodSpinner;
    private RadioButton saleRadio, buyRadio;

    private Handler handler;
    QuoteManager quoteManager;
    /**
     * One instance is made in onCreate and replaced with a new one by executeSubmitTask after each
     * run.
     */
    SubmitOrderTask submitTask;
    /**
     * Dismissed by SubmitOrderTask once the token request has ended, whether or not it succeeded.
     */
    LoadingDialog loadingDialog;

    /**
     * Created lazily in refreshOnVisible, then cancelled and nulled in onPause, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    Timer refreshTimer;
    TimerTask refreshTask;

    /**
     * gpKind and autoCancelFlag are set from the listing way spinner and sent as KIND and
     * AUTOCANCEL; gpTypeEnabled holds the is_have_gp_type string resource, and only the exact
     * value "true" turns the listing way spinner on.
     */
    private String gpKind = "", gpTypeEnabled = "", autoCancelFlag = "";
    // 0 为买入
    int direction = 0;
    /**
     * Sent as GUEST with every order; it starts at "1".
     */
    String guestId = "1";
    // 当前选择的商品
    Map<String, String> selectedGood = new HashMap<String, String>();

    public static SaleGpTradeFragment newInstance(int sectionNumber) {
        SaleGpTradeFragment fragment = new SaleGpTradeFragment();
        Bundle args = new Bundle();
        args.putInt("type", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is built before the quote manager because the manager is given it at
        // construction.
        handler = new SaleGpHandler(this);
        submitTask = new SubmitOrderTask();
        quoteManager = new QuoteManager(handler);
        loadingDialog = LoadingDialog.create(getActivity());
        gpTypeEnabled = getResources().getString(
                R.string.is_have_gp_type);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping both here means no quote refresh runs while paused. Nulling the timer makes
        // refreshOnVisible create a fresh one, and until then the ware list reply creates a task
        // without scheduling it.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.sale_trade_fragment_gp, container, false);

        buyRadio = view.findViewById(R.id.rbtn_buy);
        saleRadio = view.findViewById(R.id.rbtn_sale);
        saleRadio.setOnCheckedChangeListener(checkedListener);
        buyRadio.setOnCheckedChangeListener(checkedListener);

        goodSpinner = view.findViewById(R.id.sp_choose_good);
        gpTypeLayout = view.findViewById(R.id.ll_gp_type);

        // Without the flag the whole listing way row is hidden and the spinner is never looked up.
        if ("true".equals(gpTypeEnabled)) {
            gpTypeSpinner = view.findViewById(R.id.sp_gp_type);
        } else {
            gpTypeLayout.setVisibility(View.GONE);
        }

        reduceButton = view.findViewById(R.id.trade_btn_price_reduce);
        raiseButton = view.findViewById(R.id.trade_btn_price_raise);

        raiseButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);

        priceInput = view.findViewById(R.id.trade_edit_price_input);
        displayPriceLayout = view
                .findViewById(R.id.ll_display_price);

        // The quote panel starts hidden; btn_display_price toggles it.
        displayPriceLayout.setVisibility(View.GONE);
        displayPriceButton = view.findViewById(R.id.btn_display_price);
        displayPriceButton.setOnClickListener(this);

        gpPriceView = view.findViewById(R.id.tv_gp_price);

        maxNumView = view.findViewById(R.id.tv_can_gp_num);
        numInput = view.findViewById(R.id.et_gp_num);
        anonymousToggle = view.findViewById(R.id.tgbtn_anonymous);
        gpWayView = view.findViewById(R.id.tv_zhaipai_way);
        salePriceView = view.findViewById(R.id.tv_sale_price);
        saleNumView = view.findViewById(R.id.tv_sale_num);
        buyPriceView = view.findViewById(R.id.tv_buy_price);
        buyNumView = view.findViewById(R.id.tv_buy_num);
        newPriceView = view.findViewById(R.id.tv_new_price);
        rateView = view.findViewById(R.id.tv_zf);
        raiseStopView = view.findViewById(R.id.tv_raise_stop);
        loseStopView = view.findViewById(R.id.tv_lose_stop);
        submitButton = view.findViewById(R.id.btn_gp);

        submitButton.setOnClickListener(this);
        goodSpinner.setOnItemSelectedListener(this);
        // Each spinner row shows the WAREID and WARENAME values of one goodList map.
        goodAdapter = new SimpleAdapter(context,
                goodList, R.layout.drop_down_item,
				new String[]{"WAREID", "WARENAME"}, new int[]{
						R.id.tv_spinner_list_item_ware_id,
						R.id.tv_spinner_list_item_ware_name});

        goodSpinner.setAdapter(goodAdapter);

        anonymousToggle
                .setOnCheckedChangeListener(new GuestToggleListener(this));
        // The first listing ways are the buy labels, matching direction 0. The list is cleared
        // first because onCreateView can run again for the same fragment and would otherwise
        // append a second set.
        if ("true".equals(gpTypeEnabled)) {
            if (gpWays.size()>0){
                gpWays.clear();
            }
            Map<String, String> gpWayItem1 = new HashMap<String, String>();
            gpWayItem1.put(
                    "AUTOCANCEL", "挂牌买入");
            gpWays.add(gpWayItem1);
            Map<String, String> gpWayItem2 = new HashMap<String, String>();
            gpWayItem2.put(
                    "AUTOCANCEL", "一键买入");
            gpWays.add(gpWayItem2);
            Map<String, String> gpWayItem3 = new HashMap<String, String>();
            gpWayItem3.put(
                    "AUTOCANCEL", "一键扫货");
            gpWays.add(gpWayItem3);
            gpTypeSpinner.setOnItemSelectedListener(this);
            gpTypeAdapter = new SimpleAdapter(context,
                    gpWays, R.layout.drop_down_item_gp_way,
                    new String[]{"AUTOCANCEL"}, new int[]{
                    R.id.tv_spinner_list_item_gp_type});
            gpTypeSpinner.setAdapter(gpTypeAdapter);
        }

        // Set last, so refreshOnVisible touches the views only after all of them are bound.
        isViewCreated = true;
        return view;
    }

    /**
     * 买卖方向选择监听
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new DirectionCheckedListener(this);

    /**
     * 刷新二级页面数据
     */
    @Override
    protected final void refreshOnVisible() {
        // Runs only when the page is visible and its views exist. It resets the form to the buy
        // direction, rebuilds the listing ways, clears both inputs and then requests the ware
        // list.
        if (isVisibleToUser && isViewCreated) {
            direction = 0;
            buyRadio.setChecked(true);
            refreshGpWays();
            // The timer is only created here; the refresh task is scheduled on it when the ware
            // list reply arrives, and a timer that already exists is reused.
            if (refreshTimer == null) {
                refreshTimer = new Timer();
            }
            quoteManager.queryWareList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gp:
                // Disabled at once to block double taps. The two validation branches below enable
                // it again, while the confirm path does not enable it here.
                submitButton.setEnabled(false);

                // Only checks that both boxes are non-empty; the price is not compared with the
                // limits at this point.
                if (priceInput.getText().length() > 0) {
                    if (numInput.getText().length() > 0) {
                                /* 弹出确认下单对话框 */
                        AlertDialogBuilder builder = new AlertDialogBuilder(
                                context);

                        View contentView = LayoutInflater.from(context)
                                .inflate(R.layout.confirm_order_dialog, null);
                        TextView kindIdView = contentView
                                .findViewById(R.id.kind_id);
                        // The dialog echoes the ware id, direction, price and quantity; the order
                        // type row is hidden for listing orders.
                        kindIdView.setText(selectedGood.get("WAREID"));

                        TextView orderDirectionView = contentView
                                .findViewById(R.id.order_direction);
                        if (direction == 0) {
                            orderDirectionView.setText("买入");
                        } else {
                            orderDirectionView.setText("卖出");
                        }

                        LinearLayout orderTypeView = contentView
                                .findViewById(R.id.ll_order_type);
                        orderTypeView.setVisibility(View.GONE);

                        TextView kindPriceView = contentView
                                .findViewById(R.id.kind_price);
                        kindPriceView.setText(priceInput.getText().toString());

                        TextView kindNumView = contentView
                                .findViewById(R.id.kind_num);
                        kindNumView.setText(numInput.getText().toString());

                        builder.setContentView(contentView);
                        builder.setTitle("下单信息确认");
                        // Confirm and cancel are handled by separate listener objects that each
                        // receive this fragment.
                        builder.setPositiveButton("确定",
                                new ConfirmOrderClickListener(this));
                        builder.setNegativeButton("取消",
                                new CancelOrderClickListener(this));
                        builder.create().show();
                    } else {
                        showToast("请输入挂牌数量");
                        submitButton.setEnabled(true);
                    }
                } else {
                    showToast("请输入价格");
                    submitButton.setEnabled(true);
                }

                break;
            case R.id.btn_display_price:
                // The button's own text records the panel state and flips between the two labels;
                // text matching neither label leaves everything unchanged.
                if ("显示报价".equals(displayPriceButton.getText())) {
                    displayPriceButton.setText("隐藏报价");
                    displayPriceLayout.setVisibility(View.VISIBLE);
                    displayPriceButton
                            .setBackgroundResource(R.drawable.bg_btn_choose_gp_pressed);
                } else if ("隐藏报价".equals(displayPriceButton.getText())) {
                    displayPriceButton.setText("显示报价");
                    displayPriceLayout.setVisibility(View.GONE);
                    displayPriceButton
                            .setBackgroundResource(R.drawable.bg_btn_choose_gp_default);
                }
                break;
            case R.id.trade_btn_price_reduce:
                // Reduce acts only while the button is enabled and a ware is selected. The
                // background swap below only restyles the button and is judged on the price before
                // the step: with price 10.00 and LIMITDOWN 10.00 the disabled look is set, and the
                // step still runs.
                if (reduceButton.isEnabled() && selectedGood != null) {
                    if (NumberParser.isNumber(priceInput.getText().toString().trim())) {
                        if (NumberParser.toDouble(priceInput.getText().toString().trim()) <= NumberParser
                                .toDouble(selectedGood
                                        .get("LIMITDOWN"))) {
                            reduceButton
                                    .setBackgroundResource(R.drawable.bg_btn_reduce_disable);
                        } else {
                            reduceButton
                                    .setBackgroundResource(R.drawable.bg_btn_reduce);
                        }
                    }

                    // The step util works on the price box and the MINPRICE field of the ware and
                    // returns a code. On 10001 the box is seeded from the latest price; on 10002
                    // the text is selected and the user is told the price must lie between the
                    // limits; other codes need nothing more.
                    switch (PriceStepUtil
                            .stepDown(priceInput, selectedGood,
                                    "MINPRICE")) {
                        case 10001:
                            // 取最新价，无效时取昨收价
                            if (selectedGood.get("NEWPRICE") != null) {
                                // Falls back to YCLOSEPRICE when NEWPRICE is not a number or not
                                // above zero, so a NEWPRICE of "0" seeds the box from the previous
                                // close. If NEWPRICE is missing, the box is left alone.
                                if (NumberParser
                                        .isNumber(selectedGood
                                                .get("NEWPRICE"))
                                        && NumberParser.toDouble(selectedGood
                                        .get("NEWPRICE")) > 0) {
                                    priceInput.setText(NumberParser
                                            .format(selectedGood
                                                    .get("NEWPRICE"), 2));
                                } else {
                                    priceInput.setText(NumberParser
                                            .format(selectedGood
                                                    .get("YCLOSEPRICE"),
                                                    2));
                                }
                            }

                            break;

                        case 10002:
                            priceInput.setSelectAllOnFocus(true);
                            priceInput.selectAll();

                            showToast("输入价格无效，须介于涨停价与跌停价之间！");
                            break;
                        default:
                            break;
                    }

                }

                break;
            case R.id.trade_btn_price_raise:
                // Raise needs only a selected ware, not an enabled button. Otherwise it mirrors
                // reduce, comparing with LIMITUP and calling stepUp with the same code handling.
                if (selectedGood != null) {

                    if (NumberParser.isNumber(priceInput.getText().toString().trim())) {
                        if (NumberParser.toDouble(priceInput.getText().toString().trim()) >= NumberParser
                                .toDouble(selectedGood
                                        .get("LIMITUP"))) {
                            raiseButton
                                    .setBackgroundResource(R.drawable.bg_btn_raise_disable);
                        } else {
                            raiseButton
                                    .setBackgroundResource(R.drawable.bg_btn_raise);
                        }
                    }

                    switch (PriceStepUtil
                            .stepUp(priceInput, selectedGood,
                                    "MINPRICE")) {
                        case 10001:
                            // 取最新价，无效时取昨收价
                            if (selectedGood.get("NEWPRICE") != null) {
                                if (NumberParser
                                        .isNumber(selectedGood
                                                .get("NEWPRICE"))
                                        && NumberParser.toDouble(selectedGood
                                        .get("NEWPRICE")) > 0) {
                                    priceInput.setText(NumberParser
                                            .format(selectedGood
                                                    .get("NEWPRICE"), 2));
                                } else {
                                    priceInput.setText(NumberParser
                                            .format(selectedGood
                                                    .get("YCLOSEPRICE"),
                                                    2));
                                }
                            }

                            break;
                        case 10002:
                            priceInput.setSelectAllOnFocus(true);
                            priceInput.selectAll();

                            showToast("输入价格无效，须介于涨停价与跌停价之间！");
                            break;
                        default:
                            break;
                    }

                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int spinnerPosition,
                               long spinnerId) {
        // Both spinners share this listener.
        switch (parent.getId()) {
            case R.id.sp_choose_good:
                // The spinner item is the ware map from goodList. The price box is cleared and a
                // quote is requested, and the quote reply replaces selectedGood again.
                selectedGood = (Map<String, String>) goodSpinner.getSelectedItem(); // 获取当前选择商品

                    /* 清空输入内容 */
                priceInput.setText("");

                quoteManager.queryQuote(selectedGood.get("WAREID"));
                break;
            case R.id.sp_gp_type:
                Map<String, String> item = (Map<String, String>) gpTypeSpinner
                        .getSelectedItem();
                // Maps the label to the two order fields by its slot in gpWays: the third-slot
                // labels give AUTOCANCEL N and KIND 1, the second-slot labels give Y and 2, and
                // anything else, that is the first-slot labels, gives N and 0.
                String gpWay = item.get("AUTOCANCEL");
                if ("一键扫货".equals(gpWay)
                        || "一键甩货".equals(gpWay)) {
                    autoCancelFlag = "N";
                    gpKind = "1";
                } else if ("一键买入".equals(gpWay)
                        || "一键卖出".equals(gpWay)) {
                    autoCancelFlag = "Y";
                    gpKind = "2";
                } else {
                    autoCancelFlag = "N";
                    gpKind = "0";
                }
                break;
            default:
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fetches a token off the main thread and, back on it, builds and sends the order. An
     * AsyncTask runs only once, which is why executeSubmitTask replaces it after it finishes.
     */
    private final class SubmitOrderTask extends AsyncTask<Object, Void, Object> {

        /**
         * Any exception leaves the empty map, which onPostExecute treats like a missing token.
         */
        private Map<String, Object> token() {
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = new ApiRequest().requestToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return token();
        }

        @Override
        protected final void onPostExecute(Object o) {
            // A null, empty or TOKEN-less result shows the network error toast and sends nothing;
            // the loading dialog is dismissed in both cases.
            Map<String, Object> result = (Map<String, Object>) o;
            if (result != null && result.size() > 0 && result.containsKey("TOKEN")) {
                AccountInfo info = ATradeApp.accountManager
                        .getAccount(TradeType.SALE);
                Map<String, String> args = new HashMap<String, String>();
                args.put("TOKEN", result.get("TOKEN").toString());
                // Buy orders go out as B with BAILTYPE 0, sell orders as S with BAILTYPE 3.
                if (direction == 0) {
                    args.put("BUYORSAL", "B");
                    args.put("BAILTYPE", "0");
                } else {
                    args.put("BUYORSAL", "S");
                    args.put("BAILTYPE", "3");
                }
                // Credentials come from the sale account. Ware, price and quantity are read from
                // selectedGood and the boxes when the token arrives, not when the dialog was
                // confirmed.
                args.put("TRADERID", info.getTraderId());
                args.put("TRADEPWD", info.getTradePwd());
                args.put("WAREID", selectedGood.get("WAREID"));
                args.put("PRICE", priceInput.getText().toString());
                args.put("NUM", numInput.getText().toString());
                args.put("GUEST", guestId);
                // With the listing way spinner on, its two flags are sent. Otherwise AUTOCANCEL is
                // omitted, and KIND comes from the saleDefaultGpType preference, or from gpKind
                // when that preference is empty or null; since the spinner never exists in this
                // case, gpKind keeps its initial value.
                if ("true".equals(gpTypeEnabled)) {
                    args.put("AUTOCANCEL", autoCancelFlag);
                    args.put("KIND", gpKind);
                } else {
                    if ("".equals(PrefUtil.getString(getActivity(), "saleDefaultGpType")) || PrefUtil.getString(getActivity(), "saleDefaultGpType") == null) {
                        args.put("KIND", gpKind);
                    } else {
                        args.put("KIND", PrefUtil.getString(getActivity(), "saleDefaultGpType"));
                    }
                }

                quoteManager.submitOrder(args);
            } else {
                showToast("网络错误！");
            }
            loadingDialog.dismiss();
            super.onPostExecute(o);
        }
    }

    /**
     * Clears both inputs and, with the flag on, refills gpWays in place with the buy labels for
     * direction 0 or the sell labels otherwise. The slot order is kept, so onItemSelected maps
     * each slot to the same KIND in either direction.
     */
    final void refreshGpWays() {
        priceInput.setText("");
        numInput.setText("");

        if ("true".equals(gpTypeEnabled)) {
            if (gpWays.size() > 0) {
                gpWays.clear();
            }

            Map<String, String> gpWayItem1 = new HashMap<String, String>();
            if (direction == 0) {
                gpWayItem1.put("AUTOCANCEL", "挂牌买入");
                gpWays.add(gpWayItem1);
                Map<String, String> gpWayItem2 = new HashMap<String, String>();
                gpWayItem2.put("AUTOCANCEL", "一键买入");
                gpWays.add(gpWayItem2);
                Map<String, String> gpWayItem3 = new HashMap<String, String>();
                gpWayItem3.put("AUTOCANCEL", "一键扫货");
                gpWays.add(gpWayItem3);
            } else {
                gpWayItem1.put("AUTOCANCEL", "挂牌卖出");
                gpWays.add(gpWayItem1);
                Map<String, String> gpWayItem2 = new HashMap<String, String>();
                gpWayItem2.put("AUTOCANCEL", "一键卖出");
                gpWays.add(gpWayItem2);
                Map<String, String> gpWayItem3 = new HashMap<String, String>();
                gpWayItem3.put("AUTOCANCEL", "一键甩货");
                gpWays.add(gpWayItem3);
            }

            // Setting the same adapter again makes the spinner rebuild its rows from the refilled
            // list.
            gpTypeSpinner.setAdapter(gpTypeAdapter);
        }
    }

    /**
     * 处理商品列表、行情和下单结果
     */
    static void handleTradeMessage(SaleGpTradeFragment fragment, Message msg) {
        // Static and given the fragment explicitly. Each case ignores a null obj, and a failed
        // result goes to the fragment's error handler.
        switch (msg.what) {
            case 10002:
                if (msg.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) msg.obj;
                        if (NetUtil.isSuccess(result)) {
                            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");
                            // Only wares whose WAREID is a key of ATradeApp.wareMap are listed,
                            // and if nothing is selected yet, selectedGood takes the reply's first
                            // entry. An empty or absent DATAS list is only logged: the spinner
                            // keeps its old rows and no refresh task is created.
                            if (datas != null && datas.size() > 0) {
                                List<Map<String, String>> wares = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < datas.size(); i++) {
                                    Map<String, String> ware = datas.get(i);
                                    if (ATradeApp.wareMap.containsKey(ware.get("WAREID"))) {
                                        wares.add(ware);
                                    }
                                }
                                if (fragment.selectedGood.size() <= 0) {
                                    fragment.selectedGood = datas.get(0);
                                }
                                // goodList is refilled in place because goodAdapter holds this
                                // same list.
                                fragment.goodList.clear();
                                fragment.goodList.addAll(wares);
                                // A TimerTask can be scheduled only once, so each list response
                                // cancels the last one and creates a new one. It polls every
                                // 1000 ms after a 1000 ms delay. After onPause the timer is null
                                // and the task is created but not scheduled.
                                if (fragment.refreshTask != null) {
                                    fragment.refreshTask.cancel();
                                }
                                fragment.refreshTask = new QuoteRefreshTask(fragment);
                                if (fragment.refreshTimer != null) {
                                    fragment.refreshTimer.schedule(fragment.refreshTask, 1000L, 1000L);
                                }
                                synchronized (fragment.goodAdapter) {
                                    fragment.goodAdapter.notifyDataSetChanged();
                                }
                            } else {
                                LogUtil.info(LOG_TAG, "解析品种列表发生失败" + result);
                            }
                        } else {
                            fragment.errorHandler.handleError(null, fragment.context, result, true);
                        }
                    } catch (Exception e) {
                        // Any cast or lookup exception is logged and drops the whole reply.
                        e.printStackTrace();
                        LogUtil.info(LOG_TAG, "解析品种列表发生异常");
                    }
                }
                break;
            case 10003:
                if (msg.obj != null) {
                    // The first DATAS entry becomes selectedGood, so later price steps, limit
                    // checks and the order use its fields.
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    if (NetUtil.isSuccess(result)) {
                        List<Map<String, String>> datas = (List<Map<String, String>>) result.get("DATAS");
                        if (datas.size() > 0) {
                            Map<String, String> quote = datas.get(0);
                            // A MINPICKUPNUM present in the quote is forced to "1"; an absent one
                            // stays absent.
                            if (quote.containsKey("MINPICKUPNUM")) {
                                quote.put("MINPICKUPNUM", "1");
                            }
                            fragment.selectedGood = quote;
                            // Level-one ask, bid and last prices and their quantities are shown to
                            // one decimal, and the prices are coloured against YCLOSEPRICE; the
                            // limit prices below use two decimals.
                            fragment.salePriceView.setTextColor(CommonUtil.getPriceColor(
                                    fragment.selectedGood.get("SALPRICE1"), fragment.selectedGood.get("YCLOSEPRICE")));
                            fragment.salePriceView.setText(NumberParser.format(fragment.selectedGood.get("SALPRICE1"), 1));
                            fragment.saleNumView.setText(NumberParser.format(fragment.selectedGood.get("SALQTY1"), 1));
                            fragment.buyPriceView.setTextColor(CommonUtil.getPriceColor(
                                    fragment.selectedGood.get("BUYPRICE1"), fragment.selectedGood.get("YCLOSEPRICE")));
                            fragment.buyPriceView.setText(NumberParser.format(fragment.selectedGood.get("BUYPRICE1"), 1));
                            fragment.buyNumView.setText(NumberParser.format(fragment.selectedGood.get("BUYQTY1"), 1));
                            fragment.newPriceView.setTextColor(CommonUtil.getPriceColor(
                                    fragment.selectedGood.get("NEWPRICE"), fragment.selectedGood.get("YCLOSEPRICE")));
                            fragment.newPriceView.setText(NumberParser.format(fragment.selectedGood.get("NEWPRICE"), 1));
                            // RATE is shown only when present, so without it rateView keeps its
                            // previous text. A value the formatter turns into "--" is drawn flat;
                            // otherwise a leading minus means falling and anything else rising, so
                            // "-1.2" takes fallColor.
                            if (MapUtil.hasValue(fragment.selectedGood, "RATE")) {
                                if ("--".equals(NumberParser.format(fragment.selectedGood.get("RATE"), 1))) {
                                    fragment.rateView.setTextColor(CommonUtil.flatColor);
                                    fragment.rateView.setText("--");
                                } else {
                                    if (fragment.selectedGood.get("RATE").startsWith("-")) {
                                        fragment.rateView.setTextColor(CommonUtil.fallColor);
                                    } else {
                                        fragment.rateView.setTextColor(CommonUtil.riseColor);
                                    }
                                    fragment.rateView.setText(NumberParser.formatPercent(fragment.selectedGood.get("RATE")));
                                }
                            }
                            fragment.raiseStopView.setTextColor(CommonUtil.getPriceColor(
                                    fragment.selectedGood.get("LIMITUP"), fragment.selectedGood.get("YCLOSEPRICE")));
                            fragment.raiseStopView.setText(NumberParser.format(fragment.selectedGood.get("LIMITUP"), 2));
                            fragment.loseStopView.setTextColor(CommonUtil.getPriceColor(
                                    fragment.selectedGood.get("LIMITDOWN"), fragment.selectedGood.get("YCLOSEPRICE")));
                            fragment.loseStopView.setText(NumberParser.format(fragment.selectedGood.get("LIMITDOWN"), 2));
                            // The tradable maximum follows direction: BMAXNUM when buying, SMAXNUM
                            // when selling.
                            if (fragment.direction == 0) {
                                fragment.maxNumView.setText(NumberParser.format(fragment.selectedGood.get("BMAXNUM"), 2));
                            } else {
                                fragment.maxNumView.setText(NumberParser.format(fragment.selectedGood.get("SMAXNUM"), 2));
                            }
                        }
                    } else {
                        fragment.errorHandler.handleError(null, fragment.context, result, true);
                    }
                }
                break;
            // Order result: on success the inputs are cleared and the quote for the current ware
            // is fetched again, so the shown maximum and prices refresh.
            case 10011:
                if (msg.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) msg.obj;
                        if (NetUtil.isSuccess(result)) {
                            fragment.showToast(fragment.context, "下单成功！");
                            fragment.priceInput.setText("");
                            fragment.numInput.setText("");
                            fragment.quoteManager.queryQuote(fragment.selectedGood.get("WAREID"));
                        } else {
                            fragment.errorHandler.handleError(null, fragment.context, result, true);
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
     * 提交挂牌委托，任务执行完后重新创建
     */
    static void executeSubmitTask(SaleGpTradeFragment fragment) {
        // Without a network a toast is shown and no task starts. A pending task is run; a running
        // one only logs, so a second confirm while the token request is open sends nothing; a
        // finished one is replaced, because an AsyncTask cannot be executed twice.
        if (NetUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.submitTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.submitTask.execute();
            } else if (fragment.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.info(LOG_TAG, "请稍后，正在请求...");
            } else if (fragment.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.submitTask = fragment.new SubmitOrderTask();
                fragment.submitTask.execute();
            }
        } else {
            fragment.showToast(R.string.network_except);
        }
    }
}
