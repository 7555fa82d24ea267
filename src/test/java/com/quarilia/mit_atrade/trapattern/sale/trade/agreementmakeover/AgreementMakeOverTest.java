/*
 * Drives the agreement transfer screen under Robolectric and checks both what it shows and the
 * rows held by the inherited server. Every test starts from a screen opened by its launcher
 * button. That screen loads asynchronously, so setup waits for the first ware's gift rule and
 * pushed price before anything is asserted. Buying goes through a chooser activity whose result is
 * handed back by hand, and it then changes the server's book and hold rows. Selling uses the price
 * the screen keeps for each ware from pushes, and pushes take effect only once the main looper is
 * idled.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.agreementmakeover;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.commons.util.NetUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.AccountInfo;
import com.quarilia.mit_atrade.trapattern.type.TradeType;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementMakeOverTest extends ServerSupport {

    /**
     * Opened fresh before every test. Tests read its fields, such as price, largess text, the ware
     * and price maps and its views, directly instead of going through the UI.
     */
    private AtyAgreementMakeOver screen;

    /** 协议转让 from the launcher: the wares load, the first one's gift rule and pushed price show. */
    @Before
    public void openScreen() throws Exception {
        screen = openFromLauncher(R.id.btn_open_agreement_makeover, AtyAgreementMakeOver.class);
        // Both values come from the asynchronous load, and asserting earlier would race it. 5.20
        // is the first ware's pushed price, which later tests compare against.
        waitFor(() -> "(买100送1)".equals(screen.largessText) && "5.20".equals(screen.price));
    }

    private static String text(View parent, int id) {
        // Casts to TextView, so an id that names another view kind throws ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so the whole window is covered and not only the content
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private AtyChooseAgreementMakeOver openChooser() throws Exception {
        click(screen.findViewById(R.id.btn_choose_gp));
        AtyChooseAgreementMakeOver chooser = startNext(screen, AtyChooseAgreementMakeOver.class);
        // The chooser loads its listings asynchronously. The tests expect exactly two, a named one
        // and an anonymous one, and later taps assume both exist.
        waitFor(() -> chooser.dataList.size() == 2);
        return chooser;
    }

    private static ListView listings(AtyChooseAgreementMakeOver chooser) {
        // The rows live in the refreshable view inside the pull-to-refresh wrapper, and that view
        // also carries a header row.
        return ((PullToRefreshListView) chooser.findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
    }

    /** Taps a listing (the list's header row comes first). */
    private static void tap(AtyChooseAgreementMakeOver chooser, int row) {
        ListView list = listings(chooser);
        // Adapter positions include the header, so data row 0 is position getHeaderViewsCount(),
        // and the id argument carries the data row index. This fires the chooser's item listener
        // just as a user tap would.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
    }

    /** Buy a listing picked in the chooser (the cost averages), then sell at the pushed price; gaps only warn. */
    @Test
    public void buysThroughTheChooserAndSells() throws Exception {
        click(screen.zhaiPaiButton);
        // With no listing picked yet, the trade button refuses before it looks at the quantity.
        assertEquals("请选择协议单", ShadowToast.getTextOfLatestToast());
        AtyChooseAgreementMakeOver chooser = openChooser();
        tap(chooser, 0);
        // Robolectric does not deliver a finished activity's result to its caller, so the
        // chooser's result code and intent are passed to the screen by hand.
        shadowOf(screen).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        // The picked listing's price, quantity and counterparty replace the pushed price in the
        // form.
        assertEquals("5.25", screen.priceView.getText().toString());
        assertEquals("1000", text(screen, R.id.tv_gp_num));
        assertEquals("李四", text(screen, R.id.tv_gp_order));

        click(screen.zhaiPaiButton);
        // The second check in order: a listing is now picked, but the quantity is still empty.
        assertEquals("请输入协议数量", ShadowToast.getTextOfLatestToast());
        screen.numInput.setText("300");
        // The estimate follows each text change. Under (买100送1), 300 holds three full lots of 100,
        // so 3 x 1 = 3.
        assertEquals("3(买100送1)", screen.largessView.getText().toString());
        // This map is the server's own row, so setting COSTPRICE here fixes the starting cost, and
        // the reads after the trade see the server's update.
        Map<String, String> holding = server.rows("hold", "TRADERID", "T0001", "WAREID", "W001").get(0);
        holding.put("COSTPRICE", "4.00");
        click(screen.zhaiPaiButton);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picked listing, SERIALNO 2, had 1000 left, and buying 300 leaves 700.
        assertEquals("700", server.rows("book", "SERIALNO", "2").get(0).get("SYNUM"));
        // 20300 = 20000 held before + 300 bought. The average below works out as 81575 / 20300 ≈
        // 4.0185, stored as 4.02.
        assertEquals("20300", holding.get("HOLDNUM"));
        // The cost is the weighted average: (20000 x 4.00 + 300 x 5.25) / 20300.
        assertEquals("4.02", holding.get("COSTPRICE"));

        // The trade is the ware's last price now, and the push port sends it.
        waitFor(() -> "5.25".equals(screen.priceByWare.get("W001")));
        // Switching to sell reloads the form for the holding. The quantity therefore waits for
        // 20300, and the price is the selected ware's stored push.
        click(screen.findViewById(R.id.rbtn_sale));
        waitFor(() -> "20300".equals(text(screen, R.id.tv_gp_num)));
        assertEquals("5.25", screen.priceView.getText().toString());
        screen.numInput.setText("500");
        click(screen.zhaiPaiButton);
        // Once the sale is accepted the holding drops to 19800 = 20300 − 500.
        waitFor(() -> "19800".equals(text(screen, R.id.tv_gp_num)));
        // The sell path's toast ends with a full-width mark and the buy path's does not, so each
        // one is matched exactly.
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        // The sale appears as the trader's own book row at the pushed price, with all 500 still
        // open.
        Map<String, String> listing = server.rows("book", "TRADERID", "T0001").get(0);
        assertEquals("5.25", listing.get("PRICE"));
        assertEquals("500", listing.get("SYNUM"));
        assertEquals("M", listing.get("ORDETYPE"));
    }

    /** The sell listings with name or 匿名 in their colours; refresh reloads; a tap returns the row. */
    @Test
    public void choosesACounterparty() throws Exception {
        AtyChooseAgreementMakeOver chooser = openChooser();
        // The chooser heads its list with the ware it was opened for.
        assertEquals("W001", text(chooser, R.id.tv_ware_id));
        ListView list = listings(chooser);
        // Rows are built straight from the adapter at header-offset positions, so the check does
        // not depend on what the list has laid out.
        View named = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View anonymous = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("5.25", text(named, R.id.tv_price));
        assertEquals("1000", text(named, R.id.tv_num));
        assertEquals("李四", text(named, R.id.tv_company));
        // Named and anonymous listings use the two colours NetUtil defines. Anonymous rows show 匿名
        // in place of the counterparty.
        assertEquals(NetUtil.namedColor, ((TextView) named.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals("匿名", text(anonymous, R.id.tv_company));
        assertEquals(NetUtil.anonymousColor, ((TextView) anonymous.findViewById(R.id.tv_num)).getCurrentTextColor());

        // A change to the server row shows up only after the refresh button reloads. dataList
        // index 1 is that same listing.
        server.rows("book", "SERIALNO", "3").get(0).put("SYNUM", "1500");
        click(chooser.findViewById(R.id.ibtnRefresh));
        waitFor(() -> "1500".equals(chooser.dataList.get(1).get("SYNUM")));

        // Tapping the second listing finishes the chooser with result code 2 and that row's map,
        // which holds SERIALNO 3.
        tap(chooser, 1);
        assertTrue(chooser.isFinishing());
        assertEquals(2, shadowOf(chooser).getResultCode());
        assertEquals("3", ((Map<?, ?>) shadowOf(chooser).getResultIntent().getSerializableExtra("map")).get("SERIALNO"));
    }

    /** The gift: RETNUM for each full BNUM typed; under BNUM, or RETNUM 0, only the notice. */
    @Test
    public void estimatesTheGift() {
        // No waits are needed because the estimate is recomputed synchronously on each change. 250
        // holds two full lots of 100, so the estimate is 2.
        screen.numInput.setText("250");
        assertEquals("2(买100送1)", screen.largessView.getText().toString());
        // 99 is short of one full lot, so only the notice shows.
        screen.numInput.setText("99");
        assertEquals("请以实际赠送量为准", screen.largessView.getText().toString());
        // largessDetail is the screen's live rule map. With RETNUM at 0, even full lots yield only
        // the notice.
        screen.largessDetail.put("RETNUM", "0");
        screen.numInput.setText("250");
        assertEquals("请以实际赠送量为准", screen.largessView.getText().toString());
    }

    /**
     * A ware with no pushed price only warns on a sell; with no ware loaded (the trader is
     * refused) the buy / sell switch and 选择协议方 do nothing.
     */
    @Test
    public void warnsWithoutAPriceOrAWare() throws Exception {
        // Removing W002's stored price before selecting it makes W002 a ware with no pushed price.
        screen.priceByWare.remove("W002");
        ((Spinner) screen.findViewById(R.id.sp_choose_good)).setSelection(1);
        // Spinner selection callbacks are posted, so the looper must run them before the sell
        // switch is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.findViewById(R.id.rbtn_sale));
        screen.numInput.setText("100");
        click(screen.zhaiPaiButton);
        // The sale is stopped on the client, so no book row for T0001 reaches the server.
        assertEquals("暂无点价", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("book", "TRADERID", "T0001").isEmpty());

        // Replacing the stored sale account makes the next launch log in as a trader the server
        // refuses.
        ATradeApp.accountManager.putAccount(TradeType.SALE, new AccountInfo("T9999", "999999", "20240101"));
        AtyAgreementMakeOver empty = launch(AtyAgreementMakeOver.class, null).get();
        waitFor(() -> "交易员或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the load refused the ware list stays empty. The three clicks below must neither
        // fail nor start another activity.
        assertTrue(empty.wareList.isEmpty());
        click(empty.findViewById(R.id.rbtn_sale));
        click(empty.findViewById(R.id.rbtn_buy));
        click(empty.findViewById(R.id.btn_choose_gp));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** A push keeps every ware's price, but only one for the selected ware changes the price shown. */
    @Test
    public void onlyAPushForTheSelectedWareChangesThePrice() {
        // An empty push is accepted and changes nothing.
        push("{}");
        // Pushes are a {ware=price, ...} text, and one line may carry several wares.
        push("{W002=12.60, W003=88.10}");
        assertEquals("12.60", screen.priceByWare.get("W002"));
        // W001 is still the selected ware, so the shown price keeps 5.20.
        assertEquals("5.20", screen.priceView.getText().toString());
        push("{W001=5.31}");
        assertEquals("5.31", screen.priceView.getText().toString());
    }

    /** A line as BackGoService broadcasts it. */
    private void push(String line) {
        // Sent through LocalBroadcastManager with the action and the message extra that the
        // screen's receiver listens for.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(
                new Intent("SOCKET_PUSH_DATA_ACTION_XYZR").putExtra("message", line));
        // Local broadcasts are delivered on the main looper, so idling it runs the receiver before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
