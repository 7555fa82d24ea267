/*
 * Screen that builds and sends one pick-up application for a ware passed in by the caller.
 * onCreate shows the ware and chosen norms and queues the depot and usable-funds queries; onResume
 * reloads the default consignee for the current pick-up type. Each query runs in a QueryTask,
 * whose answer fills the depot spinner, the funds text or the consignee block. Norms are chosen
 * through SaleAtyChooseNorms and come back in onActivityResult. The apply button checks the
 * inputs, then ApplyTask fetches a token and sends the application, and a success dialog closes
 * the screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberParser;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.alert.AlertDialogBuilder;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.trapattern.sale.SaleQueryApi;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货申请详情: opened with a pick-up row under "map"; norms, depot, consignee and pick-up
 * password make the application.
 */
public class SaleAtyPickUpApplyDetails extends AtyBase {

    /**
     * Views set by ButterKnife.bind in onCreate; their clicks reach onViewClicked through
     * ApplyDetailsClickListener. All are null before bind.
     */
    ImageButton ibtnBack;
    TextView tvPersonAddr;
    TextView tvTitle;
    TextView tvGoodsCode;
    TextView tvGoodsName;
    Button btnNorms;
    Button btnChooseNorms;
    Spinner spPickUpStorage;
    TextView tvUsableFnuds;
    TextView tvCanPickUpNum;
    TextView tvPickUpNum;
    RadioButton rbtnPickUp;
    RadioButton rbtnRecvAdr;
    TextView tvConsigneeName;
    TextView tvConsigneeTel;
    TextView tvIfDefault;
    TextView tvConsigneePlateNum;
    TextView tvConsigneeIdNum;
    RelativeLayout rlConsigneeInfo;
    RelativeLayout rlNoConsigneeInfo;
    EditText etPickUpPwd;
    EditText etPickUpPwdConfirm;
    LinearLayout layoutConfirmPickUpPswd;
    Button btnPickUpApply;

    /**
     * The SALE account; its trader id and password go into every request through accountParams.
     */
    private AccountInfo account;
    /** The pick-up row: WAREID, WARENAME, ENABLEPICKNUM. */
    private HashMap<String, String> ware;
    /** The norms chosen so far, each with its count as "num". */
    ArrayList<Map<String, String>> norms = new ArrayList<>();
    /**
     * The total quantity from showNorms, as text. It stays "0" until norms are chosen, is sent as
     * NUM, and must be above zero before applying.
     */
    String pickNum = "0";
    /**
     * Filled from the depot answer in the same order as the spinner's names, so a spinner position
     * indexes the matching DEPOTID here.
     */
    private final List<Map<String, String>> depots = new ArrayList<>();
    /** "0" self pick-up (the default pick-up person), "1" delivery (the default receive address). */
    String pickType = "0";
    /** The default person or address, null when there is none. */
    Map<String, String> consignee;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_apply_details);
        ButterKnife.bind(this);
        account = ATradeApp.accountManager.getAccount(TradeType.SALE);
        // The row arrives as a HashMap. Without the "map" extra, ware is null and the next lines
        // throw.
        ware = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        tvTitle.setText("提货申请");
        tvGoodsCode.setText("商品代码：" + ware.get("WAREID"));
        tvGoodsName.setText("商品名称：" + ware.get("WARENAME"));
        tvCanPickUpNum.setText("可提数量：" + ware.get("ENABLEPICKNUM"));
        // With no norms yet, this shows a quantity of 0 and the 请选择规格 prompt.
        showNorms();
        // The depot and usable-funds answers each arrive in their own QueryTask.onPostExecute.
        new QueryTask("queryDepots").execute();
        new QueryTask("queryUsableFunds").execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The consignee may have been changed in its managing screen.
        loadConsignee();
    }

    /**
     * Runs from onResume, on first show and on return from the consignee screens, and again
     * whenever the pick-up type changes.
     */
    private void loadConsignee() {
        new QueryTask(consigneeCall()).execute();
    }

    /** The call that lists the consignees of the pick-up type. */
    private String consigneeCall() {
        // Also tells QueryTask whether an answer still applies. A queryPickUpPersons answer that
        // arrives after a switch to delivery no longer matches and is not shown.
        return pickType.equals("0") ? "queryPickUpPersons" : "queryReceiveAdrList";
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_norms:
            case R.id.btn_choose_norms:
                Intent intent = new Intent(this, SaleAtyChooseNorms.class);
                // The chooser gets the ware and the norms chosen so far, under request code 0; its
                // result is read in onActivityResult.
                intent.putExtra("map", ware);
                intent.putExtra("list", norms);
                startActivityForResult(intent, 0);
                break;
            case R.id.rbtn_pick_up:
            case R.id.rbtn_recv_adr:
                // consignee keeps the previous type's row until showConsignee shows the new list.
                pickType = view.getId() == R.id.rbtn_pick_up ? "0" : "1";
                loadConsignee();
                break;
            case R.id.rl_consignee_info:
            case R.id.rl_no_consignee_info:
                // The managing screen is started without a result; onResume reloads the default on
                // return.
                startActivity(new Intent(this, pickType.equals("0")
                        ? SaleAtyPickUpPerson.class : SaleAtyReceiveAdr.class));
                break;
            case R.id.btn_pick_up_apply:
                String pwd = etPickUpPwd.getText().toString();
                // Checks run in screen order and stop at the first failure, each with its own
                // toast. The application is built only when all of them pass.
                if (NumberParser.toDouble(pickNum) <= 0) {
                    ToastUtil.show(this, "请选择提货规格");
                } else if (spPickUpStorage.getSelectedItemPosition() < 0) {
                    ToastUtil.show(this, "请选择提货仓库");
                } else if (consignee == null) {
                    ToastUtil.show(this, pickType.equals("0") ? "请设置默认提货人" : "请设置默认收货地址");
                } else if (pwd.isEmpty()) {
                    ToastUtil.show(this, "请输入提货密码");
                } else if (!pwd.equals(etPickUpPwdConfirm.getText().toString())) {
                    ToastUtil.show(this, "两次输入的提货密码不一致");
                } else {
                    new ApplyTask().execute(applyParams(pwd));
                }
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data replaces the norms; a back press leaves them unchanged.
        if (resultCode == 1 && data != null) {
            norms = (ArrayList<Map<String, String>>) data.getSerializableExtra("norms");
            showNorms();
        }
    }

    /**
     * Shows the chosen norms and the quantity they make: count × NUM summed.
     */
    private void showNorms() {
        double total = 0;
        StringBuilder names = new StringBuilder();
        for (Map<String, String> norm : norms) {
            // Example: STYLENAME A with num 2 and NUM 50 adds 100, and B with num 1 and NUM 25.5
            // adds 25.5. pickNum becomes "125.5" and the button reads A×2，B×1.
            total += NumberParser.toDouble(norm.get("num")) * NumberParser.toDouble(norm.get("NUM"));
            names.append(names.length() > 0 ? "，" : "").append(norm.get("STYLENAME")).append("×").append(norm.get("num"));
        }
        // #.## keeps at most two decimals and drops trailing zeros, so 100.0 shows as "100".
        pickNum = new DecimalFormat("#.##").format(total);
        tvPickUpNum.setText("提货数量：" + pickNum);
        btnNorms.setText(names.length() > 0 ? names : "请选择规格");
    }

    private void showConsignee(List<Map<String, String>> rows) {
        // Reset first, so an empty or failed list shows the no-consignee row.
        consignee = null;
        for (Map<String, String> row : rows) {
            // If several rows are marked Y, the last one wins.
            if ("Y".equals(row.get("ISDEFAULT"))) {
                consignee = row;
            }
        }
        rlConsigneeInfo.setVisibility(consignee == null ? View.GONE : View.VISIBLE);
        rlNoConsigneeInfo.setVisibility(consignee == null ? View.VISIBLE : View.GONE);
        if (consignee == null) {
            return;
        }
        boolean self = pickType.equals("0");
        tvConsigneeName.setText(consignee.get(self ? "PICKNAME" : "RECV_NAME"));
        tvConsigneeTel.setText(consignee.get(self ? "PICKTEL" : "RECV_TEL"));
        tvIfDefault.setText("默认");
        tvConsigneePlateNum.setText(self ? "车牌号：" + consignee.get("CARNO") : "");
        tvConsigneeIdNum.setText(self ? "身份证号：" + consignee.get("PICKCARDNO") : "");
        tvPersonAddr.setVisibility(self ? View.GONE : View.VISIBLE);
        // Set for both types, though the address line is visible only for delivery.
        tvPersonAddr.setText("收货地址：" + consignee.get("RECV_ADDRESS"));
    }

    /**
     * A new map on each call, so applyParams and the queries can add keys freely.
     */
    private Map<String, String> accountParams() {
        Map<String, String> params = new HashMap<>();
        params.put("TRADERID", account.getTraderId());
        params.put("TRADEPWD", account.getTradePwd());
        return params;
    }

    private Map<String, String> applyParams(String pwd) {
        Map<String, String> params = accountParams();
        params.put("WAREID", ware.get("WAREID"));
        params.put("NUM", pickNum);
        StringBuilder chosen = new StringBuilder();
        for (Map<String, String> norm : norms) {
            // Example: styles S1 ×2 and S2 ×1 give NORMS "S1:2,S2:1", built from STYLEID and the
            // chosen count.
            chosen.append(chosen.length() > 0 ? "," : "").append(norm.get("STYLEID")).append(':').append(norm.get("num"));
        }
        params.put("NORMS", chosen.toString());
        // Relies on the position check in onViewClicked and on depots matching the spinner order.
        params.put("DEPOTID", depots.get(spPickUpStorage.getSelectedItemPosition()).get("DEPOTID"));
        params.put("PICKTYPE", pickType);
        // Self pick-up sends the person's PICK_ID and delivery sends the address's RECV_ID, each
        // read from the default row under the same key.
        String idKey = pickType.equals("0") ? "PICK_ID" : "RECV_ID";
        params.put(idKey, consignee.get(idKey));
        params.put("PICKPWD", pwd);
        return params;
    }

    /**
     * 查询: depots, usable funds, or the pick-up persons / receive addresses (the call's name).
     */
    private final class QueryTask extends AsyncTask<Object, Object, Map<String, Object>> {
        /**
         * The query to run; its name picks the API call and decides how onPostExecute uses the
         * answer.
         */
        final String call;

        QueryTask(String call) {
            this.call = call;
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            try {
                switch (call) {
                    case "queryDepots":
                        return new SaleQueryApi().queryDepots(accountParams());
                    case "queryUsableFunds":
                        return new SaleQueryApi().queryUsableFunds(accountParams());
                    case "queryPickUpPersons":
                        return new SaleApi().queryPickUpPersons(accountParams());
                    // Reached by queryReceiveAdrList, the only other name that consigneeCall
                    // gives.
                    default:
                        return new SaleApi().queryReceiveAdrList(accountParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception gives an empty map, never null, which onPostExecute reads like any
                // other answer.
                return new HashMap<>();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Map<String, Object> result) {
            // No answer about the consignee shows the no-consignee row.
            if (call.equals(consigneeCall())) {
                showConsignee(NetUtil.isSuccess(result) ? (List<Map<String, String>>) result.get("DATAS")
                        : new ArrayList<Map<String, String>>());
            }
            // Failures of every query, consignee lists included, go to the inherited errorHandler.
            if (!NetUtil.isSuccess(result)) {
                errorHandler.handleError(null, SaleAtyPickUpApplyDetails.this, result, true);
            } else if (call.equals("queryUsableFunds")) {
                tvUsableFnuds.setText("可用资金：" + NumberParser.format((String) result.get("USABLEFUNDS"), 2));
            } else if (call.equals("queryDepots")) {
                // depots is filled only here, and the depot query runs once from onCreate, so
                // spinner positions and list indexes line up.
                depots.addAll((List<Map<String, String>>) result.get("DATAS"));
                List<String> names = new ArrayList<>();
                for (Map<String, String> depot : depots) {
                    names.add(depot.get("DEPOTNAME"));
                }
                spPickUpStorage.setAdapter(new ArrayAdapter<>(SaleAtyPickUpApplyDetails.this,
                        android.R.layout.simple_spinner_item, names));
            }
        }
    }

    /**
     * 提交提货申请: a token, then the application.
     */
    private final class ApplyTask extends AsyncTask<Map<String, String>, Object, Map<String, Object>> {

        @Override
        @SafeVarargs
        protected final Map<String, Object> doInBackground(Map<String, String>... applyParams) {
            // The map from applyParams; the TOKEN is added to it in place.
            Map<String, String> params = applyParams[0];
            try {
                Map<String, Object> token = new ApiRequest().requestToken();
                // A failed token answer is returned unchanged, so onPostExecute reports the token
                // error and no application is sent.
                if (!NetUtil.isSuccess(token)) {
                    return token;
                }
                params.put("TOKEN", (String) token.get("TOKEN"));
                return new SaleApi().applyPickUp(params);
            } catch (Exception e) {
                e.printStackTrace();
                return new HashMap<>();
            }
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            if (NetUtil.isSuccess(result)) {
                // On success, the server's MSG is shown in a confirm dialog whose 确定 also finishes
                // this screen through PickUpDialogListener.
                View layout = LayoutInflater.from(SaleAtyPickUpApplyDetails.this).inflate(R.layout.simple_confirm_dialog, null);
                ((TextView) layout.findViewById(R.id.tv_confirm_message)).setText((String) result.get("MSG"));
                AlertDialogBuilder builder = new AlertDialogBuilder(SaleAtyPickUpApplyDetails.this);
                builder.setContentView(layout);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new PickUpDialogListener(SaleAtyPickUpApplyDetails.this));
                builder.create().show();
            } else {
                // On failure, the screen stays open with its inputs for another try.
                errorHandler.handleError(null, SaleAtyPickUpApplyDetails.this, result, true);
            }
        }
    }
}
