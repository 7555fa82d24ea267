/*
 * Shows the sale account's pick-up persons and runs set-default, edit and delete actions on them.
 * Each resume starts a LoadListTask that refills the pickUpPersons list shown by
 * SaleAdapterPickUpPerson. Row actions arrive as Messages and are handled by handleAdapterMessage.
 * Set-default and delete go through runOption: OptionTask first fetches a token and carries OPT
 * and PICK_ID along with it, then starts SetDefaultTask or DeleteTask, and a successful one
 * reloads the list. Each task field is reused only while PENDING and replaced once FINISHED, and
 * loadingDialog is dismissed when a task ends or a network check fails.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterPickUpPerson;
import com.quarilia.mit_atrade.xs.E323.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货人列表
 */
public class SaleAtyPickUpPerson extends AtyBase implements View.OnClickListener {

    /**
     * Tag for the info logs written when a request is dropped because its task is still running.
     */
    private static final String logTag = LogUtil.makeTag(SaleAtyPickUpPerson.class);

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lv_pick_up_person)
    ListView lvPickUpPerson;

    @BindView(R.id.btn_add_new_pick_up_person)
    Button btnAddNewPickUpPerson;
    
    @BindView(R.id.pbar_loadding)
    ProgressBar pbarLoadding;
    
    @BindView(R.id.tv_no_pick_up_person_tip)
    TextView tvNoPickUpPersonTip;
    
    /**
     * Rows shown by the adapter. The shown code only clears and refills this instance and never
     * reassigns it, so the object passed to the adapter in onCreate is the one that gets updated.
     */
    ArrayList<Map<String, String>> pickUpPersons = new ArrayList<>();
    private SaleAdapterPickUpPerson adapter;
    
    LoadingDialog loadingDialog;
    
    /**
     * Passed to the adapter so that list rows can post action messages back to this activity.
     */
    private Handler handler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_person);
        ButterKnife.bind(this);
        
        tvTitle.setText("提货人管理");
        
        // The handler must exist before the adapter is built, because the adapter takes it. The
        // list is not loaded here; onResume loads it.
        handler = new PickUpPersonHandler(this);
        loadingDialog = LoadingDialog.create(this);

        adapter = new SaleAdapterPickUpPerson(this, pickUpPersons, handler);
        lvPickUpPerson.setAdapter(adapter);
        lvPickUpPerson.setOnItemClickListener(new PickUpPersonItemClickListener(this));
    }

    /**
     * 处理列表项发来的操作消息
     */
    void handleAdapterMessage(Message message) {
        // message.what selects the action. The Bundle must hold a SerializableMap of the row under
        // "MAP".
        switch (message.what) {
            // 设置默认
            case 10010000: {
                if (message.getData() != null) {
                    try {
                        Map<String, String> map = ((SerializableMap) message.getData()
                                .getSerializable("MAP")).getMap();
                        // Only a row whose ISDEFAULT is "N" starts a request. An already-default
                        // row, or a row with no ISDEFAULT key, does nothing. For example,
                        // {"PICK_ID":"7","ISDEFAULT":"N"} leads to runOption("SET_DEFAULT","7").
                        if (map.containsKey("ISDEFAULT") && "N".equals(map.get("ISDEFAULT"))) {
                            // The dialog texts are set through static setters before show. The
                            // dialog stays up until a task or a network check dismisses it.
                            LoadingDialog.setTitleText("操作已经提交");
                            LoadingDialog.setMessageText("请稍候……");
                            loadingDialog.show();
                            runOption("SET_DEFAULT", map.get("PICK_ID"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // 编辑
            case 10010001: {
                if (message.getData() != null) {
                    try {
                        message.getData().getSerializable("MAP");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Forwards the row's map under the lowercase key "map". The add button
                        // below opens the same screen without any extras.
                        bundle.putSerializable("map", message.getData().getSerializable("MAP"));
                        intent.putExtras(bundle);
                        intent.setClass(this, SaleAtyAddPickUpPerson.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // 删除
            case 10010002: {
                if (message.getData() != null) {
                    try {
                        // The id is read now so the confirm listener can carry it. Nothing is
                        // requested in this branch until the dialog's positive button is handled.
                        String pickId = ((SerializableMap) message.getData()
                                .getSerializable("MAP")).getMap().get("PICK_ID");
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        View view = LayoutInflater.from(this).inflate(R.layout.simple_confirm_dialog, null);
                        ((TextView) view.findViewById(R.id.tv_confirm_message))
                                .setText("确定要删除该提货人信息么？");
                        builder.setContentView(view);
                        builder.setTitle("提示信息");
                        builder.setPositiveButton("确定", new DeleteConfirmListener(this, pickId));
                        builder.setNegativeButton("取消", new DeleteCancelListener(this));
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @OnClick({R.id.ibtn_back, R.id.btn_add_new_pick_up_person})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back: {
                // Routing the back button through onBackPressed makes it behave exactly like the
                // system back key.
                onBackPressed();
                break;
            }
            case R.id.btn_add_new_pick_up_person: {
                Intent intent = new Intent();
                intent.setClass(this, SaleAtyAddPickUpPerson.class);
                startActivity(intent);
                break;
            }
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // A new task runs on every resume, so the list refreshes on first display and again after
        // returning from the add/edit screen.
        new LoadListTask().execute();
    }
    
    /**
     * 操作选项
     */
    private OptionTask optionTask;
    /**
     * Fetches a token first through OptionTask; opt ("SET_DEFAULT" or "DELETE") decides which task
     * uses it. Without network the dialog shown by the caller is closed and a toast is shown.
     */
    void runOption(String opt, String id) {
        
        boolean isConnect = NetUtil.isNetworkAvailable(this);
        if (isConnect) {
            if (optionTask == null) {
                optionTask = new OptionTask();
            }
            
            // A PENDING task has never run, so it is executed directly. An AsyncTask can execute
            // only once, so a FINISHED one is replaced. While RUNNING, the new request is only
            // logged and dropped, and the dialog shown by the caller stays open.
            if (optionTask.getStatus() == AsyncTask.Status.PENDING) {
                optionTask.execute(new String[]{opt, id});
            } else if (optionTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.info(logTag, "请稍后，正在请求...");
            } else if (optionTask.getStatus() == AsyncTask.Status.FINISHED) {
                optionTask = new OptionTask();
                optionTask.execute(new String[]{opt, id});
            }
        } else {
            loadingDialog.dismiss();
            ToastUtil.show(this, R.string.network_except);
        }
    }
    
    /**
     * 加载提货人列表
     */
    private final class LoadListTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides a previous "no data" tip while loading so it does not overlap the progress
            // bar.
            tvNoPickUpPersonTip.setVisibility(View.GONE);
            pbarLoadding.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestPickUpList();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            pbarLoadding.setVisibility(View.GONE);
            Map<String, Object> resultMap = (Map<String, Object>) result;

            if (NetUtil.isSuccess(resultMap)) {
                LogUtil.info(logTag, "提货人列表：" + resultMap);

                List<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
                // Clearing first makes a reload replace the old rows instead of adding to them.
                if (pickUpPersons.size() > 0)
                    pickUpPersons.clear();
                if (list != null && list.size() > 0) {
                    pickUpPersons.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    tvNoPickUpPersonTip.setVisibility(View.VISIBLE);
                }
            } else {
                // Any result that isSuccess rejects goes to errorHandler.
                errorHandler.handleError(null, SaleAtyPickUpPerson.this, resultMap, true);
            }
        }
    }
    /**
     * Runs on the background thread. It authenticates with the SALE account's trader id and
     * password. An exception from the API is printed and leaves the empty map as the result.
     */
    private static Map<String, Object> requestPickUpList() {
        Map<String, Object> result = new HashMap<>();
        Map<String,String> params = new HashMap<>();
        AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
        params.put("TRADERID", accountInfo.getTraderId());
        params.put("TRADEPWD", accountInfo.getTradePwd());
        
        try {
            result = new SaleApi().queryPickUpPersons(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 设置默认
     */
    private SetDefaultTask setDefaultTask;
    /**
     * Expects its params as {token, pickId}, in the order OptionTask passes them.
     */
    private final class SetDefaultTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return requestSetDefault((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            loadingDialog.dismiss();
            Map<String, Object> resultMap = (Map<String, Object>) result;

            if (NetUtil.isSuccess(resultMap)) {
                if (resultMap.containsKey("MSG")) {
                    resultMap.get("MSG").toString();
                }
                
                // 刷新列表数据
                new LoadListTask().execute();
            } else {
                errorHandler.handleError(null, SaleAtyPickUpPerson.this, resultMap, true);
            }
        }
    }
    /**
     * params[0] is the token and params[1] is the pick-up id. The same order must be kept by the
     * execute calls in OptionTask.
     */
    private static Map<String, Object> requestSetDefault(String... params) {
        Map<String, Object> result = new HashMap<>();
        AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
        Map<String,String> body = new HashMap<>();
        
        try {
            body.put("TRADERID", accountInfo.getTraderId());
            body.put("TRADEPWD", accountInfo.getTradePwd());
            body.put("TOKEN", params[0]);
            body.put("PICK_ID", params[1]);
            
            result = new SaleApi().setDefaultPickUpPerson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 删除
     */
    private DeleteTask deleteTask;
    /**
     * Same flow as SetDefaultTask, but it calls the delete endpoint. A successful delete reloads
     * the list so the removed row disappears.
     */
    private final class DeleteTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return requestDelete((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            Map<String, Object> resultMap = (Map<String, Object>) result;

            if (NetUtil.isSuccess(resultMap)) {
                if (resultMap.containsKey("MSG")) {
                    resultMap.get("MSG").toString();
                }
                
                // 刷新列表数据
                new LoadListTask().execute();
            } else {
                errorHandler.handleError(null, SaleAtyPickUpPerson.this, resultMap, true);
            }
        }
    }
    /**
     * Takes params in the same order as requestSetDefault.
     */
    private static Map<String, Object> requestDelete(String... params) {
        Map<String, Object> result = new HashMap<>();
        AccountInfo accountInfo = ATradeApp.accountManager.getAccount(TradeType.SALE);
        Map<String,String> body = new HashMap<>();
        
        try {
            body.put("TRADERID", accountInfo.getTraderId());
            body.put("TRADEPWD", accountInfo.getTradePwd());
            body.put("TOKEN", params[0]);
            body.put("PICK_ID", params[1]);
            
            result = new SaleApi().deletePickUpPerson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 操作类
     */
    private final class OptionTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return requestOption((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> tokenResult = (Map<String, Object>) result;
            
            // A map without TOKEN counts as failure. If requestToken throws, the map is empty. If
            // the server omits TOKEN, the map holds only OPT and PICK_ID. Both cases end in the
            // "网络错误！" toast.
            if (tokenResult != null && tokenResult.size() > 0 && tokenResult.containsKey("TOKEN")) {
                ATradeApp.accountManager.getAccount(TradeType.SALE);
                
                // 删除
                if ("DELETE".equals(tokenResult.get("OPT"))) {
                    String token = tokenResult.get("TOKEN").toString();
                    String id = tokenResult.get("PICK_ID").toString();
                    
                    // Connectivity is checked again because the token request has taken time since
                    // runOption checked it.
                    boolean isConnect = NetUtil.isNetworkAvailable(SaleAtyPickUpPerson.this);
                    if (isConnect) {
                        if (deleteTask == null) {
                            deleteTask = new DeleteTask();
                        }
                        
                        // Uses the same reuse-or-replace rule on deleteTask as runOption uses on
                        // optionTask.
                        if (deleteTask.getStatus() == AsyncTask.Status.PENDING) {
                            deleteTask.execute(new String[]{token, id});
                        } else if (deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.info(logTag, "请稍后，正在请求...");
                        } else if (deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
                            deleteTask = new DeleteTask();
                            deleteTask.execute(new String[]{token, id});
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyPickUpPerson.this, R.string.network_except);
                    }
                }
                // 设置默认
                else if ("SET_DEFAULT".equals(tokenResult.get("OPT"))) {
                    String token = tokenResult.get("TOKEN").toString();
                    String id = tokenResult.get("PICK_ID").toString();
                    
                    boolean isConnect = NetUtil.isNetworkAvailable(SaleAtyPickUpPerson.this);
                    if (isConnect) {
                        if (setDefaultTask == null) {
                            setDefaultTask = new SetDefaultTask();
                        }
                        
                        if (setDefaultTask.getStatus() == AsyncTask.Status.PENDING) {
                            setDefaultTask.execute(new String[]{token, id});
                        } else if (setDefaultTask.getStatus() == AsyncTask.Status.RUNNING) {
                            LogUtil.info(logTag, "请稍后，正在请求...");
                        } else if (setDefaultTask.getStatus() == AsyncTask.Status.FINISHED) {
                            setDefaultTask = new SetDefaultTask();
                            setDefaultTask.execute(new String[]{token, id});
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(SaleAtyPickUpPerson.this, R.string.network_except);
                    }
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.show(SaleAtyPickUpPerson.this, "网络错误！");
            }

            super.onPostExecute(result);
        }
    }

    /**
     * params are {opt, id} from runOption. They are written into the token result map so that
     * onPostExecute receives the token, operation and id together.
     */
    private static Map<String, Object> requestOption(String... params) {
        Map<String, Object> result = new HashMap<>();

        try {
            result = new ApiRequest().requestToken();
            result.put("OPT", params[0]);
            result.put("PICK_ID", params[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
