/*
 * Runs the listing-trade fragment inside the real launcher against ServerSupport's server: each
 * test waits for the three wares and a quote, then drives the fragment's widgets and checks the
 * result in toasts, dialogs and the server's tables. The server is fresh per test, so the first
 * rows it returns for T0001 belong to this test.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.quarilia.mit_atrade.MainActivity;
import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.commons.util.CommonUtil;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleGpTradeTest extends ServerSupport {

    private ActivityController<MainActivity> launcher;
    private SaleGpTradeFragment trade;

    /** The launcher shows the listing-trade fragment: the wares and the first one's quote load. */
    @Before
    public void openLauncher() throws Exception {
        launcher = launch(MainActivity.class, null);
        trade = (SaleGpTradeFragment) launcher.get().getFragmentManager()
                .findFragmentByTag(SaleGpTradeFragment.class.getName());
        // The LIMITUP key is taken as the sign that the selected ware's quote has loaded.
        waitFor(() -> trade.goodList.size() == 3 && trade.selectedGood.containsKey("LIMITUP"));
    }

    private View view(int id) {
        return trade.getView().findViewById(id);
    }

    /**
     * Submit opens a confirmation dialog, its positive button sends the order, and the success
     * toast marks the reply.
     */
    private void confirmOrder() throws Exception {
        click(trade.submitButton);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "下单成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Choose a ware, step the price from yesterday's close, confirm: 下单成功, it trades. */
    @Test
    public void listsAnOrderThatTrades() throws Exception {
        ((Spinner) view(R.id.sp_choose_good)).setSelection(2);
        // Position 2 of the spinner is W003; the wait covers both its selection and its quote.
        waitFor(() -> "W003".equals(trade.selectedGood.get("WAREID"))
                && trade.selectedGood.containsKey("LIMITUP"));
        // Limit up is shown to two places while the sale price shows as given, 88.1, in the rise
        // colour.
        assertEquals("96.80", trade.raiseStopView.getText().toString());
        assertEquals("88.1", trade.salePriceView.getText().toString());
        assertEquals(CommonUtil.riseColor, trade.salePriceView.getCurrentTextColor());
        assertEquals("5681.00", trade.maxNumView.getText().toString());
        click(view(R.id.btn_display_price));
        assertEquals(View.VISIBLE, view(R.id.ll_display_price).getVisibility());

        // Stepping traced: the first raise on an empty box fills in 88.00 without stepping, the
        // second adds 0.10 to give 88.10.
        click(view(R.id.trade_btn_price_raise));
        assertEquals("88.00", trade.priceInput.getText().toString());
        click(view(R.id.trade_btn_price_raise));
        assertEquals("88.10", trade.priceInput.getText().toString());
        trade.numInput.setText("100");
        confirmOrder();
        // A successful order clears the price box, which the reduce check below relies on.
        assertEquals("", trade.priceInput.getText().toString());
        assertEquals("100", server.rows("hold", "TRADERID", "T0001", "WAREID", "W003").get(0)
                .get("HOLDNUM"));
        assertEquals("491190.00", server.rows("trader", "TRADERID", "T0001").get(0).get("FUNDS"));

        // The quote reloads with the trade as the last price, which now seeds the price.
        waitFor(() -> "88.10".equals(trade.selectedGood.get("NEWPRICE")));
        // With the box empty, reduce fills in the reloaded price, 88.10, and does not step down
        // from it.
        click(view(R.id.trade_btn_price_reduce));
        assertEquals("88.10", trade.priceInput.getText().toString());
    }

    /** Shown again (a tab switch), the fragment polls the quote with one task, not one more each time. */
    @Test
    public void pollsWithOneTaskAfterATabSwitch() throws Exception {
        // The task is captured before the tabs switch away and back, so it can be checked after it
        // is replaced.
        TimerTask first = trade.refreshTask;
        click(launcher.get().findViewById(R.id.tab_sale_pre_order_trade));
        click(launcher.get().findViewById(R.id.tab_sale_gp_trade));
        waitFor(() -> trade.refreshTask != first);
        // cancel() is true only for a task still scheduled
        assertFalse(first.cancel());
    }

    /** An empty price or quantity only warns; a step past a limit warns and keeps the price. */
    @Test
    public void warnsOfEmptyInputsAndLimits() throws Exception {
        // Price is checked before quantity; neither failure opens the dialog or disables submit.
        click(trade.submitButton);
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        trade.priceInput.setText("5.72");
        click(trade.submitButton);
        assertEquals("请输入挂牌数量", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(trade.submitButton.isEnabled());

        // From 5.72 one raise passes the first ware's limit, so only the toast appears and the box
        // keeps its value.
        click(view(R.id.trade_btn_price_raise));
        assertEquals("输入价格无效，须介于涨停价与跌停价之间！", ShadowToast.getTextOfLatestToast());
        assertEquals("5.72", trade.priceInput.getText().toString());
    }

    /** 卖出 relabels the order types; 一键甩货 sends KIND 1, AUTOCANCEL N, and 实名 GUEST 0. */
    @SuppressWarnings("unchecked")
    @Test
    public void sendsTheTypeFlags() throws Exception {
        click(view(R.id.rbtn_sale));
        // After 卖出 the type spinner's item 2 carries the label 一键甩货 in its AUTOCANCEL entry.
        Spinner types = (Spinner) view(R.id.sp_gp_type);
        assertEquals("一键甩货",
                ((Map<String, String>) types.getAdapter().getItem(2)).get("AUTOCANCEL"));
        types.setSelection(2);
        click(view(R.id.tgbtn_anonymous));
        trade.priceInput.setText("5.50");
        trade.numInput.setText("300");
        confirmOrder();

        // BSFLAG S shows the 卖出 choice reached the server together with the kind flags.
        Map<String, String> order = server.rows("book", "TRADERID", "T0001").get(0);
        assertEquals("S", order.get("BSFLAG"));
        assertEquals("1", order.get("KIND"));
        assertEquals("N", order.get("AUTOCANCEL"));
        assertEquals("0", order.get("GUEST"));
    }
}
