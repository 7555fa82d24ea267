/*
 * Tests three list adapters directly, without any screen: each gets rows built as string maps, a
 * bare Activity for context and a ListView as parent, and the views getView returns are read back
 * for text, colour, enabled state and posted messages.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list components that no screen of this part shows yet. */
@RunWith(RobolectricTestRunner.class)
public class ListComponentsTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own activity and
     * parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    /**
     * Arguments alternate key, value; an odd count throws on the last key.
     */
    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Name / value rows; 浮动盈亏 red above 0, white2 at 0, green below. */
    @Test
    public void fundsDetailsColourFloatingProfit() {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("NAME", "浮动盈亏", "VALUE", "1,200.50"));
        rows.add(row("NAME", "浮动盈亏", "VALUE", "0"));
        rows.add(row("NAME", "浮动盈亏", "VALUE", "-3"));
        rows.add(row("NAME", "可用资金", "VALUE", "-5"));
        FundsDetailsAdapter<Map<String, String>> adapter = new FundsDetailsAdapter<>(activity, rows);
        // Index-aligned with rows: 1,200.50 gives red, 0 white2, -3 green, and -5 under another
        // name stays white2, so only 浮动盈亏 is coloured by sign.
        int[] colours = {R.color.red, R.color.white2, R.color.green, R.color.white2};
        for (int i = 0; i < rows.size(); i++) {
            TextView value = adapter.getView(i, null, parent).findViewById(R.id.tv_value);
            assertEquals(rows.get(i).get("VALUE"), value.getText().toString());
            assertEquals(activity.getColor(colours[i]), value.getCurrentTextColor());
        }
    }

    /** Holdings above 10000 in 万, apply disabled at FORCENUM "0", apply posts the row. */
    @Test
    public void myStockRowsAndApply() {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("WARENAME", "白糖", "COSTPRICE", "5.00", "HOLDNUM", "25000", "FORCENUM", "300"));
        rows.add(row("WARENAME", "红枣", "COSTPRICE", "12.00", "HOLDNUM", "10000", "FORCENUM", "0"));
        Message[] posted = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the message once handleMessage returns.
                posted[0] = Message.obtain(msg);
            }
        };
        SaleAdapterMyStock adapter = new SaleAdapterMyStock(activity, rows, handler);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        // 25000 shows as 2万, so the division by 10000 drops the remainder; 10000 is not above the
        // threshold and stays as is.
        assertEquals("2万", text(first, R.id.tv_goods_stock));
        assertEquals("10000", text(second, R.id.tv_goods_stock));
        assertTrue(first.findViewById(R.id.btn_apply).isEnabled());
        assertFalse(second.findViewById(R.id.btn_apply).isEnabled());
        // the cached row is enabled again once the holding can be applied for
        rows.get(1).put("FORCENUM", "200");
        assertTrue(adapter.getView(1, null, parent).findViewById(R.id.btn_apply).isEnabled());

        first.findViewById(R.id.btn_apply).performClick();
        // The click posts to the handler; idling the main looper delivers it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(111111, posted[0].what);
        // The message carries the row map itself, not a copy.
        assertSame(rows.get(0), posted[0].obj);
    }

    /** ORDERDATE reformatted, a zero price is 市价, numbers to two places. */
    @Test
    public void tradeApplyRowsFormatted() {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        // The first row traces each rule: 20261215093005 becomes 2026-12-15 09:30:05, price 0
        // becomes 市价, 12 and 3.456 become 12.00 and 3.46, and the non-numeric x becomes --.
        rows.add(row("ORDERNO", "9", "ORDERDATE", "20261215093005", "PRICE", "0", "NUM", "12",
                "BAILMONEY", "3.456", "COMMMONEY", "x"));
        // The second row has only PRICE, so getView must cope with missing keys; 5.2 shows as
        // 5.20.
        rows.add(row("PRICE", "5.2"));
        TradeApplyQueryAdapter<Map<String, String>> adapter = new TradeApplyQueryAdapter<>(activity, rows);
        View first = adapter.getView(0, null, parent);
        assertEquals("2026-12-15 09:30:05", text(first, R.id.tv_time));
        assertEquals("市价", text(first, R.id.tv_price));
        assertEquals("12.00", text(first, R.id.tv_num));
        assertEquals("3.46", text(first, R.id.tv_bail_money));
        assertEquals("--", text(first, R.id.tv_comm_money));
        assertEquals("5.20", text(adapter.getView(1, null, parent), R.id.tv_price));
    }
}
