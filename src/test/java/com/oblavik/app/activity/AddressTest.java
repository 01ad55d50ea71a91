/*
 * Robolectric tests that drive the address book screen (AddressManageActivity) and the address
 * edit screen (AddressInfoActivity) against the stub server, checking both what the list draws and
 * what the server stores. addFromBook opens the edit screen from the book's add dialog, while fill
 * and pickArea enter the fields. save clicks save, asserts the screen finished and hands its
 * result code back to the book so that it reloads. book and byName read the server's copy of the
 * user's addresses. Each test logs a new user in first, and every save on a screen started from
 * the book needs that screen's pending started-for-result intent, which save consumes.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The delivery address book: add, edit, make default, delete; the checks on input. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Picks the area through the picker's three dialogs (province, city, district: the first of each). */
    static void pickArea(Activity info, int... rows) {
        // Clicking the area row opens the first picker dialog. Each loop pass then takes the
        // latest dialog, the one the previous pick opened, so the rows are given in province,
        // city, district order.
        info.findViewById(R.id.layout_addrs).performClick();
        for (int row : rows) {
            Dialog d = ShadowDialog.getLatestDialog();
            ListView lv = (ListView) d.findViewById(R.id.dialog_lv);
            // getView with a null convert view builds a fresh row without any layout pass; the
            // same number serves as both position and id.
            lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        }
    }

    /**
     * Always picks row 0 at each level; the first test shows this as "北京市 北京市 东城区".
     */
    static void fill(Activity info, String name, String mobile, String street) {
        ((TextView) info.findViewById(R.id.et_name)).setText(name);
        ((TextView) info.findViewById(R.id.et_mobile)).setText(mobile);
        pickArea(info, 0, 0, 0);
        ((TextView) info.findViewById(R.id.et_addrs_info)).setText(street);
    }

    static JsonArray book(String user) throws Exception {
        // The server's answer holds the addresses under "goods", in the order the server keeps.
        return RecordsFixture.stub("/stub/address/books?user=" + user).getAsJsonArray("goods");
    }

    static JsonObject byName(JsonArray book, String name) {
        // Linear scan on the exact "name" that returns the first match, or null when nothing
        // matches; the last test relies on that null after a delete.
        for (int i = 0; i < book.size(); i++) {
            if (book.get(i).getAsJsonObject().get("name").getAsString().equals(name)) {
                return book.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** Saves the open address screen and hands its result back to the address book screen. */
    static void save(Activity manage, Activity info) throws Exception {
        info.findViewById(R.id.tv_save).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // Uses the latest toast as the failure message, so a save the screen refused reports its
        // validation text instead of a bare false.
        assertTrue(ShadowToast.getTextOfLatestToast(), info.isFinishing());
        // getNextStartedActivityForResult removes the book's pending intent from the queue, so
        // only one save is possible per screen the book started. The data intent is null, so the
        // book can react only to the result code.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent, shadowOf(info).getResultCode(), null);
        AppDriver.settle(Duration.ofSeconds(2));
    }

    static Activity addFromBook(Activity manage) throws Exception {
        manage.findViewById(R.id.tv_affirm).performClick();
        // The add dialog's choice starts the edit screen for a result. peek leaves that intent
        // queued so that save can consume it later.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_real_addr).performClick();
        Intent next = shadowOf(manage).peekNextStartedActivityForResult().intent;
        return WinningsTest.start(next);
    }

    static List<String> rowTexts(Activity manage, int i) {
        ListView lv = (ListView) manage.findViewById(R.id.lv_address);
        // The row is built fresh from the adapter, so its texts follow the adapter's current data
        // even without a layout pass.
        return AppDriver.visibleTexts(lv.getAdapter().getView(i, null, lv));
    }

    @Test
    public void addTwoEditMakeDefaultAndDeleteWithListAndServerAgreeing() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        Activity manage = WinningsTest.start(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class));
        // A new user has no addresses, so the empty-book layout shows.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.layout_not_address).getVisibility());

        Activity info = addFromBook(manage);
        fill(info, "张三", "13912345678", "中关村大街1号");
        save(manage, info);
        info = addFromBook(manage);
        ((TextView) info.findViewById(R.id.et_name)).setText("李四");
        ((TextView) info.findViewById(R.id.et_mobile)).setText("13812345678");
        // Rows 2, 1, 0 lead to 广东省, 深圳市, 南山区, as the server's fields below confirm.
        pickArea(info, 2, 1, 0);
        ((TextView) info.findViewById(R.id.et_addrs_info)).setText("科技园2号");
        // Marks this address as the default. The asserts below show that the server then clears
        // the flag on the other address.
        info.findViewById(R.id.layout_check).performClick();
        save(manage, info);

        JsonArray book = book(user);
        assertEquals(2, book.size());
        assertEquals("广东省", byName(book, "李四").get("provName").getAsString());
        assertEquals("南山区", byName(book, "李四").get("areaName").getAsString());
        assertEquals(1, byName(book, "李四").get("default_address_status").getAsInt());
        assertEquals(0, byName(book, "张三").get("default_address_status").getAsInt());
        ListView lv = (ListView) manage.findViewById(R.id.lv_address);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 0 holds the default address (李四 here, 张三 after the edit), shown as province, city,
        // district and street joined by spaces.
        assertTrue(rowTexts(manage, 0).toString(), rowTexts(manage, 0).contains("广东省 深圳市 南山区 科技园2号"));

        // Edit the second row (张三): a new street, made the default.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.layout_front).performClick();
        // peek again, so that save can take this intent off the queue.
        info = WinningsTest.start(shadowOf(manage).peekNextStartedActivityForResult().intent);
        // The edit screen opens already filled with the chosen row's data.
        assertEquals("张三", ((TextView) info.findViewById(R.id.et_name)).getText().toString());
        ((TextView) info.findViewById(R.id.et_addrs_info)).setText("中关村大街9号");
        info.findViewById(R.id.layout_check).performClick();
        save(manage, info);
        book = book(user);
        assertEquals("中关村大街9号", byName(book, "张三").get("address").getAsString());
        assertEquals(1, byName(book, "张三").get("default_address_status").getAsInt());
        assertEquals(0, byName(book, "李四").get("default_address_status").getAsInt());
        assertTrue(rowTexts(manage, 0).toString(), rowTexts(manage, 0).contains("北京市 北京市 东城区 中关村大街9号"));

        // Delete the second row (李四).
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_delete).performClick();
        // Deleting goes straight to the server, with no confirmation; the wait lets the reply and
        // the list refresh land.
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(1, lv.getAdapter().getCount());
        book = book(user);
        assertEquals(1, book.size());
        assertEquals("张三", book.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aMissingOrWrongFieldIsRefusedAndNothingIsStored() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // Opened directly rather than from the book, so no result is handed back here and save is
        // clicked by hand.
        Intent intent = AddressInfoActivity.newIntent(RuntimeEnvironment.getApplication(), null, 2, false, false, null);
        Activity info = WinningsTest.start(intent);
        View save = info.findViewById(R.id.tv_save);

        save.performClick();
        // Each click is refused with one message in turn: name, mobile present, mobile format,
        // area, street, then a six-digit postcode.
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_name)).setText("王五");
        save.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_mobile)).setText("12345");
        save.performClick();
        assertEquals(info.getString(R.string.error_mobile_hint), ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_mobile)).setText("13912345678");
        save.performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        // District row 1 of the first province and city, which the server later stores as 海淀区.
        pickArea(info, 0, 0, 1);
        save.performClick();
        assertEquals("请输入您的详细地址", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_addrs_info)).setText("海淀路5号");
        ((TextView) info.findViewById(R.id.et_postcode)).setText("1000");
        save.performClick();
        assertEquals("请输入您六位数邮编", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(Duration.ofSeconds(1));
        // After every refusal the screen stays open and the server still holds no address.
        assertFalse(info.isFinishing());
        assertEquals(0, book(user).size());

        ((TextView) info.findViewById(R.id.et_postcode)).setText("100080");
        save.performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(info.isFinishing());
        assertEquals("海淀区", book(user).get(0).getAsJsonObject().get("areaName").getAsString());
    }

    @Test
    public void theFirstAddressIsTheDefaultAndDeletingTheDefaultPassesItOn() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // The token lets the test add addresses straight through the app API, without the screens.
        String t = WinningsTest.token();
        String a = RecordsFixture.stub("/app/add-address?token=" + t + "&name=A&mobilephone=13912345678&prov=1&city=11&area=111&address=1").get("id").getAsString();
        // The first address the server stores becomes the default at once; adding a second leaves
        // the flag with A.
        assertEquals(1, byName(book(user), "A").get("default_address_status").getAsInt());
        RecordsFixture.stub("/app/add-address?token=" + t + "&name=B&mobilephone=13912345678&prov=1&city=11&area=112&address=2");
        assertEquals(1, byName(book(user), "A").get("default_address_status").getAsInt());
        assertEquals(0, byName(book(user), "B").get("default_address_status").getAsInt());

        Activity manage = WinningsTest.start(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class));
        assertTrue(rowTexts(manage, 0).toString(), rowTexts(manage, 0).contains("A"));
        ListView lv = (ListView) manage.findViewById(R.id.lv_address);
        // Row 0 is the default address A. Deleting it moves the default to B, the only one left.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_delete).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(1, byName(book(user), "B").get("default_address_status").getAsInt());
        assertEquals(null, byName(book(user), "A"));
        // The id that the add call returned was not empty.
        assertFalse(a.isEmpty());
    }
}
