/*
 * Covers the receive address manager and its add and edit form against the server's address rows.
 * The list test follows the same path as the pick-up persons: set default, edit by button and by
 * row, delete with cancel and with confirm, then add. The form test fills the area through the
 * city picker popup, and the address is saved as area, one space, then detail. Editing splits a
 * stored address back at its first space and keeps typed text across pause and resume.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.quarilia.mit_atrade.ServerSupport;
import com.quarilia.mit_atrade.commons.widget.city.CityPicker;
import com.quarilia.mit_atrade.trapattern.common.bean.SerializableMap;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAdrTest extends ServerSupport {

    private static View rowButton(ListView list, int position, int id) {
        // Builds a fresh row view for each call. There is no header in this list, so positions are
        // data indices.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static Map<String, String> address(String recvId) {
        List<Map<String, String>> rows = server.rows("address", "RECV_ID", recvId);
        // The first row for that RECV_ID, or null once it has been deleted.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** List, set the default, edit by button and by row, keep after 取消, delete after 确定, add. */
    @Test
    public void listsAndManagesReceiveAddresses() throws Exception {
        SaleAtyReceiveAdr screen = openFromLauncher(R.id.btn_open_receive_adr, SaleAtyReceiveAdr.class);
        waitFor(() -> screen.receiveAdrList.size() == 2);
        ListView list = screen.lvReceiveAdr;

        // without network 设置默认 only warns, and its loading dialog closes
        setNetwork(false);
        click(rowButton(list, 1, R.id.tv_set_default_recv_adr));
        // The failure has closed the dialog by the time the click returns.
        assertFalse(screen.loadingDialog.isShowing());
        setNetwork(true);
        rowButton(list, 1, R.id.tv_set_default_recv_adr).performClick();
        // The default moves from the first address to the second in the screen's list.
        waitFor(() -> "Y".equals(screen.receiveAdrList.get(1).get("ISDEFAULT")));
        assertEquals("N", screen.receiveAdrList.get(0).get("ISDEFAULT"));

        rowButton(list, 0, R.id.tv_edit_recv_adr).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("王五", ((SerializableMap) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("map")).getMap().get("RECV_NAME"));
        // A row tap passes that row's address as a SerializableMap under map.
        list.performItemClick(null, 1, 1);
        assertEquals("赵六", ((SerializableMap) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("map")).getMap().get("RECV_NAME"));

        rowButton(list, 0, R.id.tv_delete_recv_adr).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // 取消 keeps address 1 on the server.
        assertTrue(address("1") != null);

        rowButton(list, 0, R.id.tv_delete_recv_adr).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen.receiveAdrList.size() == 1);
        // 确定 removes address 1 from the server as well as from the list.
        assertNull(address("1"));

        click(screen.btnAddNewReceiveAdr);
        startNext(screen, SaleAtyAddReceiveAdr.class);
    }

    /** The required fields, the area from the city picker, adding; edit fills area and detail apart, alters. */
    @Test
    public void addsAndAltersReceiveAddress() throws Exception {
        SaleAtyReceiveAdr list = openFromLauncher(R.id.btn_open_receive_adr, SaleAtyReceiveAdr.class);
        // The list is awaited first because row 1 is edited later in this test.
        waitFor(() -> list.receiveAdrList.size() == 2);
        click(list.btnAddNewReceiveAdr);
        SaleAtyAddReceiveAdr add = startNext(list, SaleAtyAddReceiveAdr.class);

        add.editRecvName.setText("钱七");
        add.editRecvAddressDetail.setText("解放路3号");
        click(add.btnAddReceiveAdr);
        // A name and detail without an area and a phone are refused before any request.
        assertEquals("填写信息不完整，请检查后重试！", ShadowToast.getTextOfLatestToast());

        click(add.tvRecvAddressMain);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Its three child lists are clicked at positions 2, 1 and 2, and sure_btn writes the
        // joined area.
        CityPicker picker = popup.findViewById(R.id.citypicker);
        ((ListView) picker.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) picker.getChildAt(1)).performItemClick(null, 1, 1);
        ((ListView) picker.getChildAt(2)).performItemClick(null, 2, 2);
        click(popup.findViewById(R.id.sure_btn));
        assertEquals("浙江省宁波市鄞州区", add.tvRecvAddressMain.getText().toString());

        add.editRecvTel.setText("13900000003");
        // without network saving only warns, and the loading dialog closes
        setNetwork(false);
        click(add.btnAddReceiveAdr);
        // The loading dialog is closed again by the time the click returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        setNetwork(true);
        click(add.btnAddReceiveAdr);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(add.isFinishing());
        // Stored as area, one space, then detail.
        assertEquals("浙江省宁波市鄞州区 解放路3号",
                server.rows("address", "RECV_NAME", "钱七").get(0).get("RECV_ADDRESS"));

        // a detail with a space of its own is kept whole
        list.receiveAdrList.get(1).put("RECV_ADDRESS", "江苏省南京市玄武区 中山路2号 3楼");
        // Row 1's address is overwritten in the screen's list first, so the editor receives the
        // three-part text.
        list.lvReceiveAdr.performItemClick(null, 1, 1);
        ActivityController<SaleAtyAddReceiveAdr> editing = launch(SaleAtyAddReceiveAdr.class,
                shadowOf(list).getNextStartedActivity());
        SaleAtyAddReceiveAdr edit = editing.get();
        // Split at the first space only: the area is what comes before it, and everything after
        // stays as the detail.
        assertEquals("江苏省南京市玄武区", edit.tvRecvAddressMain.getText().toString());
        assertEquals("中山路2号 3楼", edit.editRecvAddressDetail.getText().toString());
        // what is typed stays when the screen is left and resumed
        edit.editRecvAddressDetail.setText("中山路8号");
        editing.pause().resume();
        assertEquals("中山路8号", edit.editRecvAddressDetail.getText().toString());
        click(edit.btnAddReceiveAdr);
        // Saving joins the area and the new detail with one space into address 2.
        waitFor(() -> "江苏省南京市玄武区 中山路8号".equals(address("2").get("RECV_ADDRESS")));
    }
}
