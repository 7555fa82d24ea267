/*
 * Exercises the sale pick-up screens under Robolectric: the holdings list, the details form with
 * its depot, consignee and password fields, the norms chooser that turns per-bag counts into a
 * pick-up quantity, and the lists of today's and past pick-ups. Helpers open the list from the
 * launcher, step into the details for its first row and then into the norms chooser. The chooser's
 * result is handed back by hand because Robolectric does not deliver it. Every list read skips the
 * pull-to-refresh header, and each step waits for the asynchronous load it depends on. One test
 * drives the norms adapter alone with a recording handler, and another drives the history screen's
 * date wheels with raw touch events.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickUpApplyTest extends ServerSupport {

    /** The list's data rows (the pull-to-refresh list's header row comes first). */
    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading laid-out children. Position
        // 0 is the first data row after the headers.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static int rows(ListView list) {
        // The adapter count minus the headers. It is 0 while loading, which the waits rely on.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the apply list and the details of its first row (W001). */
    private static SaleAtyPickUpApplyDetails openDetails() throws Exception {
        // Used by tests that need the details of W001, so it assumes W001 is the first holding.
        SaleAtyPickUpApply apply = openFromLauncher(R.id.btn_open_pick_up_apply, SaleAtyPickUpApply.class);
        ListView list = apply.lvPickUpApply.getRefreshableView();
        waitFor(() -> rows(list) > 0);
        // Clicks the 提货 button of a row built from the adapter, which starts the details activity.
        click(row(list, 0).findViewById(R.id.btn_pick_up));
        SaleAtyPickUpApplyDetails details = startNext(apply, SaleAtyPickUpApplyDetails.class);
        // The depot spinner fills asynchronously, and the tests expect two depots.
        waitFor(() -> details.spPickUpStorage.getCount() == 2);
        return details;
    }

    /** Opens the norms chooser from the details and waits for the ware's norms. */
    private static SaleAtyChooseNorms openNorms(SaleAtyPickUpApplyDetails details) throws Exception {
        click(details.btnChooseNorms);
        SaleAtyChooseNorms norms = startNext(details, SaleAtyChooseNorms.class);
        // Norm rows are real children here and later steps call getChildAt, so the wait is on
        // laid-out children rather than on the adapter count.
        waitFor(() -> norms.lvNorms.getChildCount() == 2);
        return norms;
    }

    /** 确定 in the chooser, its result handed back to the details. */
    private static void returnNorms(SaleAtyChooseNorms norms, SaleAtyPickUpApplyDetails details) {
        // 确定 sets the chooser's result, and receiveResult passes it into the details'
        // onActivityResult path.
        click(norms.btn_sure_norm);
        shadowOf(details).receiveResult(norms.getIntent(),
                shadowOf(norms).getResultCode(), shadowOf(norms).getResultIntent());
    }

    /** Holdings with their pick-up quantities; 提货 opens the details for that row. */
    @Test
    public void listsHoldingsForPickUp() throws Exception {
        SaleAtyPickUpApply apply = openFromLauncher(R.id.btn_open_pick_up_apply, SaleAtyPickUpApply.class);
        ListView list = apply.lvPickUpApply.getRefreshableView();
        // Two holdings load, with W001 first and 红枣 (W002) second.
        waitFor(() -> rows(list) == 2);
        View second = row(list, 1);
        assertEquals("商品名称：红枣", text(second, R.id.tv_goods_name));
        assertEquals("可提货量：2900", text(second, R.id.tv_pick_up_num));
        assertEquals("1500.00", text(second, R.id.tv_profit_and_loss));

        click(second.findViewById(R.id.btn_pick_up));
        SaleAtyPickUpApplyDetails details = startNext(apply, SaleAtyPickUpApplyDetails.class);
        // The details take the ware code and available quantity of the row that was clicked, not
        // of the first row.
        assertEquals("商品代码：W002", details.tvGoodsCode.getText().toString());
        assertEquals("可提数量：2900", details.tvCanPickUpNum.getText().toString());
    }

    /** Self pick-up: depot, funds, default person, password check, submit; then in today's pick-ups. */
    @Test
    public void appliesForPickUpThatShowsToday() throws Exception {
        SaleAtyPickUpApplyDetails details = openDetails();
        // The default pick-up person arrives separately from the depots, so its name is awaited on
        // its own.
        waitFor(() -> details.tvConsigneeName.getText().toString().equals("王五"));
        assertEquals("可用资金：500000.00", details.tvUsableFnuds.getText().toString());

        SaleAtyChooseNorms norms = openNorms(details);
        click(norms.lvNorms.getChildAt(0).findViewById(R.id.btn_add));
        returnNorms(norms, details);
        // One 50 bag gives 1 x 50 = 50.
        assertEquals("提货数量：50", details.tvPickUpNum.getText().toString());

        details.etPickUpPwd.setText("123456");
        details.etPickUpPwdConfirm.setText("654321");
        click(details.btnPickUpApply);
        // The two passwords are compared on the client before anything is sent.
        assertEquals("两次输入的提货密码不一致", ShadowToast.getTextOfLatestToast());

        details.etPickUpPwdConfirm.setText("123456");
        click(details.btnPickUpApply);
        // A matching pair submits the form, and the success dialog's positive button closes the
        // details.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(details.isFinishing());

        SaleAtyTodayPickUp today = openFromLauncher(R.id.btn_open_today_pick_up, SaleAtyTodayPickUp.class);
        ListView list = today.mPullListView.getRefreshableView();
        // The new application is the second row, after the one already listed. It shows as self
        // pick-up and not yet reviewed.
        waitFor(() -> rows(list) == 2);
        View applied = row(list, 1);
        assertEquals("白糖", text(applied, R.id.tv_ware_name));
        assertEquals("50", text(applied, R.id.tv_pick_up_num));
        assertEquals("自提", text(applied, R.id.tv_pick_up_type));
        assertEquals("未审核", text(applied, R.id.tv_status));
    }

    /** Delivery for a trader with no receive address: the no-consignee row opens its manager. */
    @Test
    public void noConsigneeRowOpensItsManager() throws Exception {
        // T0002 is the trader whose default person is 孙八 and who has no receive address.
        ATradeApp.accountManager.putAccount(TradeType.SALE, new AccountInfo("T0002", "222222", "20240101"));
        SaleAtyPickUpApplyDetails details = openDetails();
        waitFor(() -> details.tvConsigneeName.getText().toString().equals("孙八"));
        // Choosing delivery swaps the consignee block. With no address, the placeholder row shows
        // and the details row is GONE.
        click(details.rbtnRecvAdr);
        waitFor(() -> details.rlNoConsigneeInfo.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.rlConsigneeInfo.getVisibility());
        click(details.rlNoConsigneeInfo);
        // Tapping the placeholder starts the receive address manager.
        assertEquals(SaleAtyReceiveAdr.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** − / + and typed counts give count × NUM summed; chosen counts show again and count on. */
    @Test
    public void choosesNormsAndShowsThemAgain() throws Exception {
        SaleAtyPickUpApplyDetails details = openDetails();
        SaleAtyChooseNorms norms = openNorms(details);
        // The chooser shows the quantity the details passed in.
        assertEquals("可提数量：20000", norms.tv_enable_pick_num.getText().toString());
        View bag50 = norms.lvNorms.getChildAt(0);
        click(bag50.findViewById(R.id.btn_add));
        click(bag50.findViewById(R.id.btn_add));
        // Two adds and one reduce leave one 50 bag. The 125 total then means the second row's NUM
        // is 25: 1 x 50 + 3 x 25 = 125.
        click(bag50.findViewById(R.id.btn_reduce));
        ((TextView) norms.lvNorms.getChildAt(1).findViewById(R.id.et_num)).setText("3");
        // A typed count reaches the total through a posted handler message, so the label has to be
        // awaited.
        waitFor(() -> norms.tv_pick_num.getText().toString().endsWith("125"));
        returnNorms(norms, details);
        assertEquals("提货数量：125", details.tvPickUpNum.getText().toString());

        click(details.btnChooseNorms);
        // The intent the details started is launched by hand, so the chooser receives the earlier
        // counts as extras.
        ActivityController<SaleAtyChooseNorms> reopened = launch(SaleAtyChooseNorms.class,
                shadowOf(details).getNextStartedActivity());
        SaleAtyChooseNorms again = reopened.get();
        waitFor(() -> again.lvNorms.getChildCount() == 2);
        // On reopening, both the total and the typed count are restored from those counts.
        assertEquals("提货数量：125", again.tv_pick_num.getText().toString());
        assertEquals("3", text(again.lvNorms.getChildAt(1), R.id.et_num));
        click(again.lvNorms.getChildAt(0).findViewById(R.id.btn_add));
        // One more 50 bag adds to the restored total: 125 + 50 = 175.
        assertEquals("提货数量：175", again.tv_pick_num.getText().toString());

        // a resume starts again from the counts chosen before, and counts them once
        reopened.pause().resume();
        waitFor(() -> again.lvNorms.getChildCount() == 2);
        // 125 again, not 250 (the earlier counts added twice) and not 175 (the add that was never
        // returned).
        assertEquals("提货数量：125", again.tv_pick_num.getText().toString());
    }

    /** A norm row drawn again reports a typed count once. */
    @Test
    public void redrawnNormRowReportsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        // A mutable copy, because the adapter writes the typed count back into the row under num.
        rows.add(new HashMap<>(Map.of("STYLEID", "S1", "STYLENAME", "50kg/袋", "NUM", "50")));
        List<Message> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept.
                posted.add(Message.obtain(msg));
            }
        };
        SaleAtyChooseNormsAdapter adapter = new SaleAtyChooseNormsAdapter(activity, rows, handler, "100");
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        // Drawing position 0 twice more with fresh views must not leave extra listeners firing for
        // the first row's field.
        adapter.getView(0, null, parent);
        adapter.getView(0, null, parent);
        ((TextView) row.findViewById(R.id.et_num)).setText("3");
        // Runs the posted work before the messages are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // One edit gives exactly one message, and the count is stored in the row map.
        assertEquals(1, posted.size());
        assertEquals("3", rows.get(0).get("num"));
    }

    /** Today's applications with type and status in words. */
    @Test
    public void listsTodaysPickUps() throws Exception {
        SaleAtyTodayPickUp today = openFromLauncher(R.id.btn_open_today_pick_up, SaleAtyTodayPickUp.class);
        ListView list = today.mPullListView.getRefreshableView();
        // Today's list holds a single application, P0001.
        waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("P0001", text(row, R.id.tv_pick_up_order));
        // The type and status codes are shown as words.
        assertEquals("代运", text(row, R.id.tv_pick_up_type));
        assertEquals("已审核", text(row, R.id.tv_status));
        assertEquals("天津港库", text(row, R.id.tv_pick_up_adr));
    }

    /**
     * The default range (8 days before yesterday to yesterday) loads; the wheels pick a new
     * start (the day kept inside the month: January 31st, then a drag to February gives the 29th
     * of 2024).
     */
    @Test
    public void loadsPastPickUpsByDateRange() throws Exception {
        SaleAtyHisyPickUp history = openFromLauncher(R.id.btn_open_hisy_pick_up, SaleAtyHisyPickUp.class);
        ListView list = history.mPullListView.getRefreshableView();
        waitFor(() -> rows(list) == 2);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The label joins the start and end dates with " · · ".
        assertEquals(yesterday.minusDays(8).format(shown) + " · · " + yesterday.format(shown),
                history.mTvStartEndDate.getText().toString());
        assertEquals("P0002", text(row(list, 0), R.id.tv_pick_up_order));

        click(history.mTvStartEndDate);
        // The date picker opens as a popup window, which is found through the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dates = popup.getContentView();
        // the popup dims its own backdrop, not the title bar
        assertEquals(255, ((View) history.findViewById(R.id.ibtn_back).getParent()).getBackground().getAlpha());
        ((WheelView) dates.findViewById(R.id.year0)).setCurrentItem(2024 - SaleAtyHisyPickUp.minYear);
        WheelView month = dates.findViewById(R.id.month0);
        // Month item 0 is January. With the year wheel on 2024 and the day wheel on item 30, the
        // date is January 31st.
        month.setCurrentItem(0);
        ((WheelView) dates.findViewById(R.id.day0)).setCurrentItem(30);
        // a drag up of the wheel's height steps it to the next month
        shadowOf(Looper.getMainLooper()).idle();
        // A press at the wheel's bottom and a move to its top drag the month wheel up by its own
        // height.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, month.getHeight(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        // February 2024 has 29 days, so the 31st is clamped to 29 and the start date becomes
        // 20240229.
        assertEquals("20240229", history.startDate);
        // The day wheel's child 0 follows the clamp.
        assertEquals("29", ((TextView) ((WheelView) dates.findViewById(R.id.day0)).getChildAt(0)).getText().toString());
        click(dates.findViewById(R.id.btn_ok));
        // btn_ok closes the popup and keeps the new start date.
        assertTrue(!popup.isShowing());
        assertEquals("2024-02-29 · · " + yesterday.format(shown), history.mTvStartEndDate.getText().toString());
        // The wider range reloads the list, and P0004 comes third.
        waitFor(() -> rows(list) == 3);
        assertEquals("P0004", text(row(list, 2), R.id.tv_pick_up_order));
    }
}
