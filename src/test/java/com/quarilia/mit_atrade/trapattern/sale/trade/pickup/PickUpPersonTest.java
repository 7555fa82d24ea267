/*
 * Covers the pick-up person manager, its add and edit form, and the single-use token that changing
 * calls need, all against the server's person rows. The list test works the adapter's row buttons
 * in turn: set default, edit, delete with cancel and with confirm, until the list is empty and the
 * no-person tip shows. The form test checks the required fields, a network loss while saving,
 * adding a person and then editing one. The last test calls SaleApi directly to show that a token
 * is refused unless it is fresh, and that it is spent on first use.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.trapattern.sale.SaleApi;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickUpPersonTest extends ServerSupport {

    private static View rowButton(ListView list, int position, int id) {
        // Each call builds a new row view for the position, so clicks go through listeners bound
        // to that row's data. This list has no header, so positions are data indices.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static Map<String, String> person(String pickId) {
        // Returns the first server row with that PICK_ID, or null when there is none.
        for (Map<String, String> row : server.rows("person", "PICK_ID", pickId)) {
            return row;
        }
        return null;
    }

    /** List, set the default, edit by button and by row, delete after 确定, keep after 取消, add. */
    @Test
    public void listsAndManagesPickUpPersons() throws Exception {
        SaleAtyPickUpPerson screen = openFromLauncher(R.id.btn_open_pick_up_person, SaleAtyPickUpPerson.class);
        // pickUpPersons is the screen's own list behind the adapter, and two persons load.
        waitFor(() -> screen.pickUpPersons.size() == 2);
        ListView list = screen.lvPickUpPerson;
        // a row recycled for a person without a car number shows none
        View first = list.getAdapter().getView(0, null, list);
        // CARNO is removed from the second person before that person is drawn into the first row's
        // view. The car number must be blanked, not left showing the first person's.
        screen.pickUpPersons.get(1).remove("CARNO");
        View recycled = list.getAdapter().getView(1, first, list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_pick_up_person_car_no)).getText().toString());

        // without network 设置默认 only warns, and its loading dialog closes
        setNetwork(false);
        click(rowButton(list, 1, R.id.tv_set_default_pick_up_person));
        // Checked right after the click with no wait, so the failure path must close the dialog
        // synchronously.
        assertFalse(screen.loadingDialog.isShowing());
        setNetwork(true);
        rowButton(list, 1, R.id.tv_set_default_pick_up_person).performClick();
        // The default moves: the second person becomes Y and the first is set back to N in the
        // screen's list.
        waitFor(() -> "Y".equals(screen.pickUpPersons.get(1).get("ISDEFAULT")));
        assertEquals("N", screen.pickUpPersons.get(0).get("ISDEFAULT"));

        rowButton(list, 0, R.id.tv_edit_pick_up_person).performClick();
        // The edit start is awaited with peek, which leaves it in place for the get below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("王五", ((SerializableMap) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("map")).getMap().get("PICKNAME"));
        // A row tap opens the same editor with that row's person, passed as a SerializableMap
        // under map.
        list.performItemClick(null, 1, 1);
        assertEquals("赵六", ((SerializableMap) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("map")).getMap().get("PICKNAME"));

        rowButton(list, 0, R.id.tv_delete_pick_up_person).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // 取消 leaves person 1 on the server.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(person("1") != null);

        rowButton(list, 0, R.id.tv_delete_pick_up_person).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After 确定 the row is gone from both the screen's list and the server, while person 2
        // stays.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen.pickUpPersons.size() == 1);
        assertNull(person("1"));
        assertTrue(person("2") != null);

        rowButton(list, 0, R.id.tv_delete_pick_up_person).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting the last person shows the empty-list tip.
        waitFor(() -> screen.tvNoPickUpPersonTip.getVisibility() == View.VISIBLE);
        assertTrue(screen.pickUpPersons.isEmpty());

        click(screen.btnAddNewPickUpPerson);
        startNext(screen, SaleAtyAddPickUpPerson.class);
    }

    /** The required fields, then adding and altering a person. */
    @Test
    public void addsAndAltersPickUpPerson() throws Exception {
        SaleAtyPickUpPerson list = openFromLauncher(R.id.btn_open_pick_up_person, SaleAtyPickUpPerson.class);
        click(list.btnAddNewPickUpPerson);
        SaleAtyAddPickUpPerson add = startNext(list, SaleAtyAddPickUpPerson.class);

        add.editPickUpPersonName.setText("钱七");
        click(add.btnAddPickUpPerson);
        // A name alone is incomplete, and the check runs before any request.
        assertEquals("填写信息不完整，请检查后重试！", ShadowToast.getTextOfLatestToast());

        add.editPickUpPersonId.setText("110101198003031234");
        add.editPickUpPersonMobile.setText("13900000003");
        // the network drops while the token is fetched: a warning, and the loading dialog closes
        add.btnAddPickUpPerson.performClick();
        setNetwork(false);
        // The loading dialog opened by the click must close when the request fails.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        setNetwork(true);
        click(add.btnAddPickUpPerson);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The success dialog's positive button finishes the form, and the server then holds the
        // new person with the typed mobile.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(add.isFinishing());
        Map<String, String> added = server.rows("person", "PICKNAME", "钱七").get(0);
        assertEquals("13900000003", added.get("PICKTEL"));

        // Position 0 is person 1, whose mobile and id fill the edit form.
        list.lvPickUpPerson.performItemClick(null, 0, 0);
        SaleAtyAddPickUpPerson edit = startNext(list, SaleAtyAddPickUpPerson.class);
        assertEquals("13800000001", edit.editPickUpPersonMobile.getText().toString());
        assertEquals("110101199001011234", edit.editPickUpPersonId.getText().toString());
        edit.editPickUpPersonMobile.setText("13800000009");
        click(edit.btnAddPickUpPerson);
        // Saving an edit changes person 1's PICKTEL in place instead of adding a row.
        waitFor(() -> "13800000009".equals(person("1").get("PICKTEL")));
    }

    /** A changing call needs a token that was handed out and not used yet. */
    @Test
    public void changingCallNeedsFreshToken() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("TRADERID", "T0001");
        params.put("TRADEPWD", "111111");
        params.put("PICK_ID", "2");
        params.put("TOKEN", "made-up");
        // A token the server never handed out gives RETCODE -1.
        assertEquals("-1", new SaleApi().setDefaultPickUpPerson(params).get("RETCODE"));
        params.put("TOKEN", (String) new SaleApi().requestToken().get("TOKEN"));
        // A fresh token is accepted once and refused on reuse, so each changing call needs a new
        // one.
        assertEquals("0", new SaleApi().setDefaultPickUpPerson(params).get("RETCODE"));
        assertEquals("-1", new SaleApi().setDefaultPickUpPerson(params).get("RETCODE"));
    }
}
