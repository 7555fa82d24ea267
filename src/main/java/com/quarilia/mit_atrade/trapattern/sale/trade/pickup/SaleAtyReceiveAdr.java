/*
 * Shows the sale account's receive addresses in a ListView and lets the user add, edit, delete or
 * mark one as default. Each onResume runs LoadListTask, which fetches the list with the account's
 * trader id and password and refills receiveAdrList, the list the adapter reads. The adapter posts
 * row actions through the Handler to handleAdapterMessage. Set-default and delete go through
 * submitOption, whose DispatchTask first fetches a token and then starts SetDefaultTask or
 * DeleteTask with that token and the record id. On success either task starts a fresh
 * LoadListTask; failures go to the inherited errorHandler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.api.ApiRequest;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.alert.AlertDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterReceiveAdr;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaleAtyReceiveAdr extends AtyBase implements View.OnClickListener {
    private static final String LOG_TAG = LogUtil.makeTag(SaleAtyReceiveAdr.class);

    /**
     * Shared with the adapter by reference. LoadListTask clears and refills this same instance and
     * then notifies the adapter, so the field must not be reassigned.
     */
    ArrayList<Map<String, String>> receiveAdrList = new ArrayList<>();
    /**
     * The three request tasks are kept in fields so submitOption and DispatchTask can see whether
     * one is still running before starting another.
     */
    private DispatchTask dispatchTask;
    private DeleteTask deleteTask;
    private SetDefaultTask setDefaultTask;
    /**
     * Created in onCreate on the main thread and handed to the adapter, so row buttons reach
     * handleAdapterMessage on the UI thread, where dialogs and startActivity are allowed.
     */
    private Handler handler;
    /**
     * Shown before a set-default or delete request. It is dismissed by the finishing task, by a
     * failed token step, or when the network check fails.
     */
    LoadingDialog loadingDialog;

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_receive_adr)
    ListView lvReceiveAdr;
    @BindView(R.id.pbar_loadding)
    ProgressBar pbarLoadding;
    @BindView(R.id.btn_add_new_receive_adr)
    Button btnAddNewReceiveAdr;
    @BindView(R.id.tv_no_receive_adr_tip)
    TextView tvNoReceiveAdrTip;

    private SaleAdapterReceiveAdr adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both buttons are wired through the binding class. The add button starts SaleAtyAddReceiveAdr
     * with no "map" extra, unlike the edit and row-click paths.
     */
    @Override
    @OnClick({R.id.ibtn_back, R.id.btn_add_new_receive_adr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_add_new_receive_adr:
                Intent intent = new Intent();
                intent.setClass(this, SaleAtyAddReceiveAdr.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_adr);
        ButterKnife.bind(this);

        tvTitle.setText("收货地址管理");

        // Handler() with no looper argument binds to the looper of the calling thread, which is
        // the main thread here in onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleAdapterMessage(msg);
            }
        };

        loadingDialog = LoadingDialog.create(this);
        // The adapter gets the same list instance and the handler, so it can post set-default,
        // edit and delete messages back to this activity.
        adapter = new SaleAdapterReceiveAdr(SaleAtyReceiveAdr.this, receiveAdrList, handler);
        lvReceiveAdr.setAdapter(adapter);
        lvReceiveAdr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map is passed as the "map" extra wrapped in a SerializableMap, as the
                // edit button's path does: the edit screen reads that wrapper.
                Map<String, String> data = (Map<String, String>) adapter.getItem(position);
                Intent intent = new Intent(SaleAtyReceiveAdr.this, SaleAtyAddReceiveAdr.class);
                intent.putExtra("map", new SerializableMap(data));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including on return from the add or edit screen,
        // so changes made there appear. A new task is created each time because an AsyncTask
        // instance can execute only once.
        new LoadListTask().execute();
    }

    // Handles the set-default, edit and delete requests posted by the adapter
    private void handleAdapterMessage(Message msg) {
        switch (msg.what) {
            // Set default: msg.obj is the row map. The request is sent only when ISDEFAULT is "N",
            // so tapping the row that is already default does nothing. RECV_ID must be in the map
            // because its toString() is called with no null check.
            case 20010000:
                if (msg.obj != null) {
                    Map data = (Map) msg.obj;
                    if (data.containsKey("ISDEFAULT") && "N".equals(data.get("ISDEFAULT"))) {
                        LoadingDialog.setTitleText("操作已经提交");
                        LoadingDialog.setMessageText("请稍候……");
                        loadingDialog.show();
                        submitOption("SET_DEFAULT", data.get("RECV_ID").toString());
                    }
                }
                break;
            // Edit: the serializable stored under "MAP" in the message Bundle is forwarded
            // unchanged as the "map" extra, the same key the row-click path uses. Any exception is
            // printed and the screen is not opened.
            case 20010001:
                if (msg.getData() != null) {
                    try {
                        msg.getData().getSerializable("MAP");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("map", msg.getData().getSerializable("MAP"));
                        intent.putExtras(bundle);
                        intent.setClass(this, SaleAtyAddReceiveAdr.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Delete: RECV_ID is read before the dialog is built and captured as final for the
            // confirm button. A missing or wrongly typed "MAP" ends in the catch, and no dialog
            // appears.
            case 20010002:
                if (msg.getData() != null) {
                    try {
                        final String recvId = ((SerializableMap) msg.getData()
                                .getSerializable("MAP")).getMap().get("RECV_ID");
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.simple_confirm_dialog, null);
                        ((TextView) view.findViewById(R.id.tv_confirm_message))
                                .setText("确定要删除该提货人信息么？");
                        builder.setContentView(view);
                        builder.setTitle("提示信息");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only confirming starts the request. Cancel just closes the
                                // dialog, and nothing is sent.
                                loadingDialog.show();
                                submitOption("DELETE", recvId);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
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
     * Raw AsyncTask: doInBackground does the network call off the UI thread, and the pre- and
     * post-execute methods update views on the main thread.
     */
    private final class LoadListTask extends AsyncTask {

        /**
         * If the API call throws, the empty map created above is returned, and NetUtil.isSuccess
         * then decides how onPostExecute treats it.
         */
        private Map<String, Object> requestReceiveList() {
            Map<String, Object> results = new HashMap<>();

            Map<String, String> params = new HashMap<>();
            AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
            params.put("TRADERID", accountInfo.getTraderId());
            params.put("TRADEPWD", accountInfo.getTradePwd());

            try {
                results = new SaleApi().queryReceiveAdrList(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestReceiveList();
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String, Object> resultVal = (Map<String, Object>) o;
            super.onPostExecute(resultVal);
            // The progress bar is hidden on both success and failure.
            pbarLoadding.setVisibility(View.GONE);

            if (NetUtil.isSuccess(resultVal)) {
                // 获取数据列表
                LogUtil.info(LOG_TAG, "收货列表：" + resultVal);
                // DATAS is expected to be a list of row maps; the raw cast is unchecked.
                ArrayList dataList = (ArrayList) resultVal.get("DATAS");

                // The list is cleared in place before the refill so rows do not pile up across
                // reloads.
                if (receiveAdrList.size() > 0) {
                    receiveAdrList.clear();
                }

                if (dataList != null && (dataList.size() > 0)) {
                    receiveAdrList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    tvNoReceiveAdrTip.setVisibility(View.VISIBLE);
                }
            } else {
                errorHandler.handleError(null, SaleAtyReceiveAdr.this, resultVal, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tvNoReceiveAdrTip.setVisibility(View.GONE);
            pbarLoadding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects params[0] to be the token and params[1] to be RECV_ID, in the order DispatchTask
     * passes them.
     */
    private final class SetDefaultTask extends AsyncTask {

        /**
         * A missing array element or a null account throws inside the try, so the caller then
         * receives the empty map.
         */
        private Map<String, Object> requestSetDefault(String... params) {
            Map<String, Object> results = new HashMap<>();

            AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
            Map<String, String> reqParams = new HashMap<>();

            try {
                reqParams.put("TRADERID", accountInfo.getTraderId());
                reqParams.put("TRADEPWD", accountInfo.getTradePwd());
                reqParams.put("TOKEN", params[0]);
                reqParams.put("RECV_ID", params[1]);

                results = new SaleApi().setDefaultReceiveAdr(reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSetDefault((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String, Object> resultVal = (Map<String, Object>) o;
            super.onPostExecute(resultVal);

            // The dialog is dismissed before the result is checked, so it closes on both outcomes.
            loadingDialog.dismiss();

            if (NetUtil.isSuccess(resultVal)) {
                String msg = null;

                if (resultVal.containsKey("MSG")) {
                    msg = resultVal.get("MSG").toString();
                }

                // On success the whole list is fetched again so the new default flag shows.
                new LoadListTask().execute();
            } else {
                errorHandler.handleError(null, SaleAtyReceiveAdr.this, resultVal, true);
            }
        }
    }

    /**
     * Same shape and parameter order as SetDefaultTask (token, then RECV_ID), but it calls
     * deleteReceiveAdr.
     */
    private final class DeleteTask extends AsyncTask {

        private Map<String, Object> requestDelete(String... params) {
            Map<String, Object> results = new HashMap<>();

            AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
            Map<String, String> reqParams = new HashMap<>();

            try {
                reqParams.put("TRADERID", accountInfo.getTraderId());
                reqParams.put("TRADEPWD", accountInfo.getTradePwd());
                reqParams.put("TOKEN", params[0]);
                reqParams.put("RECV_ID", params[1]);

                results = new SaleApi().deleteReceiveAdr(reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestDelete((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String, Object> resultVal = (Map<String, Object>) o;
            super.onPostExecute(resultVal);

            loadingDialog.dismiss();

            if (NetUtil.isSuccess(resultVal)) {
                String msg = null;

                if (resultVal.containsKey("MSG")) {
                    msg = resultVal.get("MSG").toString();
                }

                // On success the list is reloaded so the deleted row disappears.
                new LoadListTask().execute();
            } else {
                errorHandler.handleError(null, SaleAtyReceiveAdr.this, resultVal, true);
            }
        }
    }

    /**
     * Starts the token step for opt ("SET_DEFAULT" or "DELETE") and recvId. A single DispatchTask
     * is kept. If PENDING it executes. If RUNNING it only logs, and this request is not sent. If
     * FINISHED it is replaced, because an AsyncTask can execute only once. With no network, the
     * loading dialog is closed and a toast is shown.
     */
    private void submitOption(String opt, String recvId) {
        if (NetUtil.isNetworkAvailable(this)) {
            if (dispatchTask == null) {
                dispatchTask = new DispatchTask();
            }

            if (dispatchTask.getStatus() == AsyncTask.Status.PENDING) {
                dispatchTask.execute(new String[]{opt, recvId});
            } else if (dispatchTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.info(LOG_TAG, "请稍后，正在请求...");
            } else if (dispatchTask.getStatus() == AsyncTask.Status.FINISHED) {
                dispatchTask = new DispatchTask();
                dispatchTask.execute(new String[]{opt, recvId});
            }
        } else {
            loadingDialog.dismiss();
            ToastUtil.show(this, R.string.network_except);
        }
    }

    // Fetches a token first, then runs the requested option with it
    private final class DispatchTask extends AsyncTask {
        /**
         * The token response map also carries OPT and RECV_ID to onPostExecute. If requestToken
         * throws, the empty map is returned; if it returns null, put throws and null is returned.
         * Both cases fail the TOKEN check in onPostExecute.
         */
        private Map<String, Object> requestOption(String... params) {
            Map<String, Object> results = new HashMap<>();

            try {
                results = new ApiRequest().requestToken();
                results.put("OPT", params[0]);
                results.put("RECV_ID", params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestOption((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String, Object> resultVal = (Map<String, Object>) o;
            // The operation goes ahead only for a non-null, non-empty result that holds TOKEN.
            // Otherwise the loading dialog is closed and a generic network-error toast is shown.
            if ((resultVal != null) && (resultVal.size() > 0) && (resultVal.containsKey("TOKEN"))) {
                ATradeApp.accountManager.getAccount(TradeType.SALE);

                // Uses the same PENDING/RUNNING/FINISHED reuse as submitOption, applied to
                // deleteTask. The array order token, recvId matches what requestDelete reads.
                if ("DELETE".equals(resultVal.get("OPT"))) {
                    String token = resultVal.get("TOKEN").toString();
                    String recvId = resultVal.get("RECV_ID").toString();

                    if (NetUtil.isNetworkAvailable(SaleAtyReceiveAdr.this)) {
                        if (deleteTask == null) {
                            deleteTask = new DeleteTask();
                        }

                        if (deleteTask.getStatus() == AsyncTask.Status.PENDING) {
                            deleteTask.execute(new String[]{token, recvId});
                        } else if (deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.info(LOG_TAG, "请稍后，正在请求...");
                        } else if (deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
                            deleteTask = new DeleteTask();
                            deleteTask.execute(new String[]{token, recvId});
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyReceiveAdr.this, R.string.network_except);
                    }
                } else if ("SET_DEFAULT".equals(resultVal.get("OPT"))) {
                    String token = resultVal.get("TOKEN").toString();
                    String recvId = resultVal.get("RECV_ID").toString();

                    if (NetUtil.isNetworkAvailable(SaleAtyReceiveAdr.this)) {
                        if (setDefaultTask == null) {
                            setDefaultTask = new SetDefaultTask();
                        }

                        if (setDefaultTask.getStatus() == AsyncTask.Status.PENDING) {
                            setDefaultTask.execute(new String[]{token, recvId});
                        } else if (setDefaultTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.info(LOG_TAG, "请稍后，正在请求...");
                        } else if (setDefaultTask.getStatus() == AsyncTask.Status.FINISHED) {
                            setDefaultTask = new SetDefaultTask();
                            setDefaultTask.execute(new String[]{token, recvId});
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyReceiveAdr.this, R.string.network_except);
                    }
                }

            } else {
                loadingDialog.dismiss();
                ToastUtil.show(SaleAtyReceiveAdr.this, "网络错误！");
            }

            super.onPostExecute(resultVal);
        }
    }
}
