/*
 * Tests the pre-order tab of the launcher against ServerSupport's server and the app's local order
 * store. An order saved with 下单 is kept in pendingOrders and listed through preOrderAdapter; its
 * state goes from 0 to 1 when 提交 succeeds, or to 2 when 作废 succeeds. Other tests cover the price
 * checks before the confirmation dialog, the clearing of stored orders from another trade date,
 * and the ware filter from saved preferences.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.MainActivity;
import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.commons.util.OrderDbHelper;
import com.quarilia.mit_atrade.commons.util.pref.PrefUtil;
import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalePreOrderTradeTest extends ServerSupport {

    private ActivityController<MainActivity> launcher;
    private SalePreOrderTradeFragment trade;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's 预下单 tab shows the fragment: the wares load and the first one's info. */
    private void openPreOrders() throws Exception {
        launcher = launch(MainActivity.class, null);
        click(launcher.get().findViewById(R.id.tab_sale_pre_order_trade));
        trade = (SalePreOrderTradeFragment) launcher.get().getFragmentManager()
                .findFragmentByTag(SalePreOrderTradeFragment.class.getName());
        // currentWare stays null until the wares load; LIMITUP marks that the selected ware's info
        // has arrived.
        waitFor(() -> trade.currentWare != null && trade.currentWare.containsKey("LIMITUP"));
    }

    private void chooseWare(int position, String wareId) throws Exception {
        trade.wareSpinner.setSelection(position);
        waitFor(() -> wareId.equals(trade.currentWare.get("WAREID")) && trade.currentWare.containsKey("LIMITUP"));
    }

    /**
     * orders is the expected total in pendingOrders after this save, not a count of new ones.
     */
    private void saveOrder(String num, int orders) throws Exception {
        trade.numInput.setText(num);
        click(trade.btnOrder);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> trade.pendingOrders.size() == orders);
    }

    private View row(int position, int id) {
        // A null convertView builds a fresh row from the current data each call, so buttons
        // clicked on it act on the order now at that position.
        return trade.preOrderAdapter.getView(position, null, trade.preOrderList).findViewById(id);
    }

    /** A market pre-order (price 0) is saved, listed and submitted (it trades); another is voided. */
    @Test
    public void savesSubmitsAndVoidsPreOrders() throws Exception {
        openPreOrders();
        chooseWare(2, "W003");
        assertEquals("涨停: 96.8", trade.limitUpText.getText().toString());
        // the quantity steps by MINPICKUPNUM (1 for W003)
        trade.numInput.setText("9");
        click(trade.getView().findViewById(R.id.trade_btn_num_raise));
        assertEquals("10", trade.numInput.getText().toString());
        click(trade.getView().findViewById(R.id.trade_btn_num_raise));
        assertEquals("11", trade.numInput.getText().toString());
        // Switches to the market price type: the box is disabled and the saved price is 0, which
        // the row shows as 市价.
        click(trade.getView().findViewById(R.id.trade_wfi_img_switch_price_type));
        assertFalse(trade.priceInput.isEnabled());
        saveOrder("10", 1);
        assertEquals("0", trade.pendingOrders.get(0).getPrice());
        assertEquals("市价", ((TextView) row(0, R.id.tv_pre_order_price)).getText().toString());

        click(row(0, R.id.btn_pre_order_submit));
        waitFor(() -> "1".equals(trade.pendingOrders.get(0).getState()));
        assertEquals("10", server.rows("hold", "TRADERID", "T0001", "WAREID", "W003").get(0).get("HOLDNUM"));
        // The submitted row's 提交 button is disabled afterwards.
        assertFalse(row(0, R.id.btn_pre_order_submit).isEnabled());

        // An order is known by its create time, to the second.
        Thread.sleep(1000);
        // Switching back to a limit price lets a price be entered again.
        click(trade.getView().findViewById(R.id.trade_wfi_img_switch_price_type));
        // The five levels refresh; a tap on 卖1 puts its price in the box.
        waitFor(() -> "88.10".equals(((Map<?, ?>) trade.sellAdapter.getItem(4)).get("PRICE")));
        // The sell levels sit in the list with id trade_lview_buy_five_speed; position 4 is the
        // item read from sellAdapter above.
        ListView sellLevels = trade.getView().findViewById(R.id.trade_lview_buy_five_speed);
        sellLevels.performItemClick(null, 4, 4);
        // The level's 88.10 goes into the box as 88.1, trailing zero dropped.
        assertEquals("88.1", trade.priceInput.getText().toString());
        saveOrder("5", 2);
        // The new order is listed at position 0, so this voids it; the submitted one has moved to
        // position 1.
        click(row(0, R.id.btn_pre_order_cancel));
        waitFor(() -> "2".equals(trade.pendingOrders.get(0).getState()));
        assertEquals("作废成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", trade.pendingOrders.get(1).getState());
    }

    /** A second 提交 while one runs is dropped: the first tapped pre-order is the one submitted. */
    @Test
    public void submitsTheFirstTappedPreOrder() throws Exception {
        openPreOrders();
        chooseWare(2, "W003");
        click(trade.getView().findViewById(R.id.trade_wfi_img_switch_price_type));
        saveOrder("1", 1);
        // An order is known by its create time, to the second.
        Thread.sleep(1000);
        saveOrder("2", 2);
        // Both taps happen before the main looper runs, so the second arrives while the first is
        // in flight.
        row(0, R.id.btn_pre_order_submit).performClick();
        row(1, R.id.btn_pre_order_submit).performClick();
        waitFor(() -> "1".equals(trade.pendingOrders.get(0).getState())
                || "1".equals(trade.pendingOrders.get(1).getState()));
        // Position 0 holds the newer order of 2, the first tapped, and it is the one submitted.
        assertEquals("2", trade.pendingOrders.get(0).getNum());
        assertEquals("1", trade.pendingOrders.get(0).getState());
        assertEquals("0", trade.pendingOrders.get(1).getState());
    }

    /** 下单 checks the limits and that the price is a multiple of MINPRICE before it confirms. */
    @Test
    public void checksLimitsAndPriceStep() throws Exception {
        openPreOrders();
        chooseWare(1, "W002");
        trade.numInput.setText("1");
        // W002 steps by 0.05: 12.37 / 0.05 = 247.4 is not whole, so the step message is shown.
        trade.priceInput.setText("12.37");
        click(trade.btnOrder);
        assertEquals("价格必须为最小变动价位:0.05的整数倍", ShadowToast.getTextOfLatestToast());
        // 13.80 = 276 × 0.05 passes the step rule but fails the limits; unlike the listing
        // fragment, this clears the price box.
        trade.priceInput.setText("13.80");
        click(trade.btnOrder);
        assertEquals("输入价格必须介于涨停价与跌停价之间！", ShadowToast.getTextOfLatestToast());
        assertEquals("", trade.priceInput.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(trade.btnOrder.isEnabled());
    }

    /** The saved pre-orders of another trade date are cleared when the fragment starts. */
    @Test
    public void clearsPreOrdersOfAnotherTradeDate() throws Exception {
        // A saved, unsubmitted order and a stored date for T0001, both from 20000101, so the
        // fragment sees a different trade date on start.
        PendingOrder old = new PendingOrder();
        old.setCreateTime("20000101093000");
        old.setState("0");
        OrderDbHelper.getInstance(app).insertOrder(old);
        PrefUtil.putString(app, "T0001DbDate", "20000101");
        openPreOrders();
        // Afterwards queryOrders(1) returns no orders and the stored date has been rewritten.
        assertTrue(OrderDbHelper.getInstance(app).queryOrders(1).isEmpty());
        assertFalse("20000101".equals(PrefUtil.getString(app, "T0001DbDate")));
    }

    /** With saleDefaultOrderKinds "2" only the saved default kinds are offered. */
    @Test
    public void offersOnlyTheDefaultKinds() throws Exception {
        PrefUtil.putString(app, "saleDefaultOrderKinds", "2");
        PrefUtil.putString(app, "SALEDefaultKinds", "W003,W001");
        openPreOrders();
        assertEquals(2, trade.wareList.size());
        // The fragment lists W001 first, so the order of the saved string is not kept.
        assertEquals("W001", trade.wareList.get(0).get("WAREID"));
        assertEquals("W003", trade.wareList.get(1).get("WAREID"));
    }
}
