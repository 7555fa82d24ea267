/*
 * Collects a pickup person's name, mobile, ID number, plate number and default flag, and submits
 * them either as a new entry or as an edit of an existing one. A click on the confirm button
 * checks the required fields, shows the loading dialog and starts PickUpTokenTask with the
 * operation "ADD" or "ALTER" and a pick id. That task fetches a token and returns the operation
 * and id in its result map. On the UI thread it then reads the form and starts AddPickUpPersonTask
 * or AlterPickUpPersonTask, which send the fields with the sale account's credentials and show a
 * confirmation dialog or pass the result to the inherited error handler. All three tasks share one
 * loading dialog, which is closed by whichever step ends the chain.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：添加提货人Activity
 */
public class SaleAtyAddPickUpPerson extends AtyBase implements View.OnClickListener {

    private static final String logTag = LogUtil.makeTag(SaleAtyAddPickUpPerson.class);

    /**
     * 返回按钮
     */
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 提货人姓名
     */
    @BindView(R.id.edit_pick_up_person_name)
    EditText editPickUpPersonName;

    /**
     * 提货人电话
     */
    @BindView(R.id.edit_pick_up_person_mobile)
    EditText editPickUpPersonMobile;

    /**
     * 提货人身份证号
     */
    @BindView(R.id.edit_pick_up_person_id)
    EditText editPickUpPersonId;

    /**
     * 提货人车牌号
     */
    @BindView(R.id.edit_pick_up_person_car_no)
    EditText editPickUpPersonCarNo;

    /**
     * 确认添加/修改提货人
     */
    @BindView(R.id.btn_add_pick_up_person)
    Button btnAddPickUpPerson;

    /**
     * 是否设置为默认提货人
     */
    @BindView(R.id.tbtn_set_default_pick_up_person)
    ToggleButton tbtnSetDefaultPickUpPerson;

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    private Bundle intentExtras;
    /**
     * Set on the first onResume so that the form is filled from the intent only once.
     */
    private boolean formFilled;
    /**
     * True only when the intent carries a "map" extra. onClick uses it to choose between "ADD" and
     * "ALTER".
     */
    private boolean isEditMode;
    /**
     * The entry being edited, read with the keys PICKNAME, PICKTEL, PICKCARDNO, CARNO and PICK_ID.
     * It is assigned only in edit mode, so only the ALTER branch of onClick reads it.
     */
    private Map<String, String> pickUpInfo;

    /**
     * 获取Token任务
     */
    private PickUpTokenTask tokenTask;
    /**
     * An AsyncTask instance can be executed once only, so each submit task is replaced by a new
     * instance after it has finished. A task that is still running turns a repeated submit into a
     * log line.
     */
    private AddPickUpPersonTask addTask;
    private AlterPickUpPersonTask alterTask;

    /**
     * Both the confirm click and each submit task's onPreExecute call this, so the isShowing check
     * keeps a second show from being stacked on the same dialog.
     */
    private void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * opt and pickId are passed into the token task and come back in its result map, so the token
     * callback knows which submit task to start without reading activity state. A PENDING task is
     * executed. A FINISHED one is replaced first, because calling execute again on the same
     * instance throws IllegalStateException.
     */
    private void requestToken(String opt, String pickId) {
        if (NetUtil.isNetworkAvailable(this)) {
            if (tokenTask == null) {
                tokenTask = new PickUpTokenTask();
            }
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute(opt, pickId);
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.debug(logTag, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new PickUpTokenTask();
                tokenTask.execute(opt, pickId);
            }
        } else {
            // Nothing is requested, so the dialog shown by the click is closed here.
            loadingDialog.dismiss();
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * Bound both by the annotation and by the generated view binding, which routes both buttons
     * here.
     */
    @OnClick({R.id.ibtn_back, R.id.btn_add_pick_up_person})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.btn_add_pick_up_person:
                // Name, ID number and mobile are required, while the plate number may be blank.
                // For example, name "A" with an empty ID shows the toast and sends no request.
                if (!TextUtils.isEmpty(editPickUpPersonName.getText())
                        && !TextUtils.isEmpty(editPickUpPersonId.getText())
                        && !TextUtils.isEmpty(editPickUpPersonMobile.getText())) {
                    // The dialog is shown before the token request, so it also covers the token
                    // round trip and stays up until a later step dismisses it.
                    showLoading();
                    if (isEditMode) {
                        requestToken("ALTER", pickUpInfo.get("PICK_ID"));
                    } else {
                        // Add mode has no existing id, so an empty string fills the slot that
                        // carries PICK_ID through the token result.
                        requestToken("ADD", "");
                    }
                } else {
                    ToastUtil.show(this, "填写信息不完整，请检查后重试！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pick_up_person);
        ButterKnife.bind(this);

        // Not cancelable, so the back key cannot close the dialog while a request is running. Each
        // task dismisses it explicitly instead.
        loadingDialog = LoadingDialog.create(this);
        LoadingDialog.setMessageText("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The form is filled on the first resume only: a later resume keeps what the user typed.
        // The presence of the "map" extra alone decides edit mode.
        if (formFilled) {
            return;
        }
        formFilled = true;
        intentExtras = getIntent().getExtras();

        // The extra is cast to SerializableMap and unwrapped into a string map of the entry's
        // fields.
        if (intentExtras != null && intentExtras.containsKey("map")) {
            tvTitle.setText("编辑提货人信息");
            isEditMode = true;
            pickUpInfo = ((SerializableMap) intentExtras.get("map")).getMap();
            LogUtil.debug(logTag, "_mapResult---"+ pickUpInfo.toString());
            editPickUpPersonName.setText(pickUpInfo.get("PICKNAME"));
            editPickUpPersonMobile.setText(pickUpInfo.get("PICKTEL"));
            editPickUpPersonId.setText(pickUpInfo.get("PICKCARDNO"));
            editPickUpPersonCarNo.setText(pickUpInfo.get("CARNO"));
            // In edit mode the default toggle is left as the layout sets it. In add mode it is
            // forced off below.
            btnAddPickUpPerson.setText("确认修改");
        } else {
            isEditMode = false;
            tvTitle.setText("添加提货人");
            tbtnSetDefaultPickUpPerson.setChecked(false);
            btnAddPickUpPerson.setText("保存");
        }
    }

    /**
     * 类描述：添加提货人任务
     */
    private final class AddPickUpPersonTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            // Starts as an empty map, so an exception during the request hands an empty map to
            // onPostExecute instead of null.
            Map<String, Object> result = new HashMap<>();
            // Sale-account credentials are read on the background thread for each request, so the
            // current account is used at send time.
            AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
            Map<String, String> map = new HashMap<>();
            try {
                map.put("TRADERID", accountInfo.getTraderId());
                map.put("TRADEPWD", accountInfo.getTradePwd());
                map.put("TOKEN", params[0]);
                map.put("PICKNAME", params[1]);
                map.put("PICKCARDNO", params[2]);
                map.put("PICKTEL", params[3]);
                map.put("CARNO", params[4]);
                map.put("ISDEFAULT", params[5]);
                result = new SaleApi().addPickUpPerson(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Guarded because an earlier step may already have dismissed the dialog.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (NetUtil.isSuccess(result)) {
                String msg = "操作成功";
                // A server-supplied MSG replaces the default success text shown in the
                // confirmation dialog.
                if (result.containsKey("MSG")) {
                    msg = result.get("MSG").toString();
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(SaleAtyAddPickUpPerson.this);
                View layout = LayoutInflater.from(SaleAtyAddPickUpPerson.this).inflate(R.layout.simple_confirm_dialog, null);
                TextView tvMsg = layout.findViewById(R.id.tv_confirm_message);
                tvMsg.setText(msg);
                builder.setContentView(layout);
                builder.setTitle("提示信息");
                // PickUpDialogListener receives the activity, so the confirm button's action is
                // decided there.
                builder.setPositiveButton("确定", new PickUpDialogListener(SaleAtyAddPickUpPerson.this));
                builder.create().show();
            } else {
                // Any result that NetUtil.isSuccess rejects, including the empty map left by an
                // exception, goes to the error handler inherited from AtyBase.
                errorHandler.handleError(null, SaleAtyAddPickUpPerson.this, result, true);
            }
        }
    }

    /**
     * 类描述：修改提货人任务
     */
    private final class AlterPickUpPersonTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
            Map<String, String> map = new HashMap<>();
            try {
                map.put("TRADERID", accountInfo.getTraderId());
                map.put("TRADEPWD", accountInfo.getTradePwd());
                map.put("TOKEN", params[0]);
                map.put("PICKNAME", params[1]);
                map.put("PICKCARDNO", params[2]);
                map.put("PICKTEL", params[3]);
                map.put("CARNO", params[4]);
                map.put("ISDEFAULT", params[5]);
                // params[6] is the id carried through the token result, and it is sent as PICK_ID.
                map.put("PICK_ID", params[6]);
                result = new SaleApi().alterPickUpPerson(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (NetUtil.isSuccess(result)) {
                String msg = "操作成功";
                if (result.containsKey("MSG")) {
                    msg = result.get("MSG").toString();
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(SaleAtyAddPickUpPerson.this);
                View layout = LayoutInflater.from(SaleAtyAddPickUpPerson.this).inflate(R.layout.simple_confirm_dialog, null);
                TextView tvMsg = layout.findViewById(R.id.tv_confirm_message);
                tvMsg.setText(msg);
                builder.setContentView(layout);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new PickUpDialogListener(SaleAtyAddPickUpPerson.this));
                builder.create().show();
            } else {
                // Failures take the same path as in the add task, so both operations report errors
                // identically.
                errorHandler.handleError(null, SaleAtyAddPickUpPerson.this, result, true);
            }
        }
    }

    /**
     * 类描述：获取Token任务
     */
    private final class PickUpTokenTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, Object> result = new HashMap<>();
            try {
                // If this call throws, the caught exception leaves result as the initial empty map
                // and the put calls are skipped. onPostExecute then takes its failure branch.
                result = new ApiRequest().requestToken();
                result.put("OPT", strings[0]);
                result.put("PICK_ID", strings[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // A usable response must contain TOKEN. Otherwise the dialog is closed and a generic
            // network error toast is shown.
            if (result != null && result.size() > 0 && result.containsKey("TOKEN")) {
                ATradeApp.accountManager.getAccount(TradeType.SALE);
                if ("ADD".equals(result.get("OPT"))) {
                    String token = result.get("TOKEN").toString();
                    // The form is read here, after the token has arrived, so the values sent are
                    // those on screen when the token request completes.
                    String name = editPickUpPersonName.getText().toString().trim();
                    String pickCardNo = editPickUpPersonId.getText().toString().trim();
                    String pickTel = editPickUpPersonMobile.getText().toString().trim();
                    String carNo = editPickUpPersonCarNo.getText().toString().trim();
                    // The server expects the default flag as "Y" or "N".
                    String isDefault = tbtnSetDefaultPickUpPerson.isChecked() ? "Y" : "N";
                    if (addTask == null) {
                        addTask = new AddPickUpPersonTask();
                    }
                    // Network availability is checked again because time has passed since the
                    // click.
                    if (NetUtil.isNetworkAvailable(SaleAtyAddPickUpPerson.this)) {
                        if (addTask.getStatus() == AsyncTask.Status.PENDING) {
                            addTask.execute(token, name, pickCardNo, pickTel, carNo, isDefault);
                        } else if (addTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.debug(logTag, "请稍后，正在请求...");
                        } else if (addTask.getStatus() == AsyncTask.Status.FINISHED) {
                            addTask = new AddPickUpPersonTask();
                            addTask.execute(token, name, pickCardNo, pickTel, carNo, isDefault);
                        }
                    } else {
                        // No submit task starts on this path, so the dialog shown by the click is
                        // closed here.
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyAddPickUpPerson.this, R.string.network_except);
                    }
                } else if ("ALTER".equals(result.get("OPT"))) {
                    String token = result.get("TOKEN").toString();
                    String name = editPickUpPersonName.getText().toString().trim();
                    String pickCardNo = editPickUpPersonId.getText().toString().trim();
                    String pickTel = editPickUpPersonMobile.getText().toString().trim();
                    String carNo = editPickUpPersonCarNo.getText().toString().trim();
                    String isDefault = tbtnSetDefaultPickUpPerson.isChecked() ? "Y" : "N";
                    // In edit mode this is the PICK_ID taken from the passed map in onClick.
                    String pickId = result.get("PICK_ID").toString();
                    if (alterTask == null) {
                        alterTask = new AlterPickUpPersonTask();
                    }
                    if (NetUtil.isNetworkAvailable(SaleAtyAddPickUpPerson.this)) {
                        if (alterTask.getStatus() == AsyncTask.Status.PENDING) {
                            alterTask.execute(token, name, pickCardNo, pickTel, carNo, isDefault, pickId);
                        } else if (alterTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.debug(logTag, "请稍后，正在请求...");
                        } else if (alterTask.getStatus() == AsyncTask.Status.FINISHED) {
                            alterTask = new AlterPickUpPersonTask();
                            alterTask.execute(token, name, pickCardNo, pickTel, carNo, isDefault, pickId);
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyAddPickUpPerson.this, R.string.network_except);
                    }
                }
            } else {
                // An empty or token-less result ends the chain, so the dialog is closed here.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(SaleAtyAddPickUpPerson.this, "网络错误！");
            }
            super.onPostExecute(result);
        }

    }

}
