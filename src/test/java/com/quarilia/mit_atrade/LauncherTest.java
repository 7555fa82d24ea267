/*
 * Drives the launcher end to end under Robolectric, with ServerSupport's per-test server running:
 * it checks the hosted trade fragments, the tab switch between them, and that each entry button
 * starts the screen its tag names. Every screen it opens goes through launch, so the base class
 * tears it down after the test.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.sale.trade.SaleGpTradeFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.SalePreOrderTradeFragment;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends ServerSupport {

    /**
     * The launcher (with the system bar) shows the listing trade, switches to pre-orders, and
     * opens every screen (each with its own title only).
     */
    @Test
    public void hostsTradeFragmentsAndOpensEveryScreen() throws Exception {
        MainActivity main = launch(MainActivity.class, null).get();
        assertNotNull(main.getActionBar());
        Fragment gp = main.getFragmentManager().findFragmentById(R.id.trade_container);
        assertTrue(gp instanceof SaleGpTradeFragment && gp.isVisible());

        click(main.findViewById(R.id.tab_sale_pre_order_trade));
        Fragment preOrder = main.getFragmentManager()
                .findFragmentByTag(SalePreOrderTradeFragment.class.getName());
        // Checking both shows the tab hides the listing fragment rather than leaving both on
        // screen.
        assertTrue(preOrder.isVisible());
        assertFalse(gp.isVisible());

        int[] entries = {R.id.btn_open_pick_up_person, R.id.btn_open_receive_adr,
                R.id.btn_open_pick_up_apply, R.id.btn_open_today_pick_up, R.id.btn_open_hisy_pick_up,
                R.id.btn_open_agreement_makeover};
        for (int id : entries) {
            View entry = main.findViewById(id);
            // getNextStartedActivity takes intents off a queue, and the earlier ones were already
            // taken, so the next one is the intent this click started.
            entry.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Each entry view's tag holds the class name of the screen it opens.
            assertEquals(entry.getTag(), intent.getComponent().getClassName());
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Activity screen = launch(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).get();
            assertFalse(screen.isFinishing());
            // one title: the screen's own bar, no system action bar over it
            assertNull(screen.getActionBar());
        }
    }
}
