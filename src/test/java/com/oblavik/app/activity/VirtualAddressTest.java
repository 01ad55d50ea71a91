/*
 * Runs the virtual-account screens end to end: adding accounts through the address book and the
 * kind chooser, editing, deleting, the edit screen's input checks, and choosing an account for won
 * virtual goods. Screens are built with WinningsTest.start from the intents their parents
 * recorded. confirm walks each result back up that chain by hand, since Robolectric leaves it to
 * the test. What the server holds is read back through RecordsFixture.stub, with virtuals
 * returning one user's accounts and byType picking one kind, stored as qb, dh or tb.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Virtual addresses (QQ, phone, Alipay): add, edit, delete, the format checks, and choosing one for won virtual goods. */
@RunWith(RobolectricTestRunner.class)
public class VirtualAddressTest {

    /**
     * Reads the user's address-book record from the stub and returns its virtuals array, the
     * accounts the server holds.
     */
    static JsonArray virtuals(String user) throws Exception {
        return RecordsFixture.stub("/stub/address/books?user=" + user).getAsJsonArray("virtuals");
    }

    /**
     * Scans in order and returns the first entry whose type equals the given kind, or null when
     * none matches; the delete checks rely on that null.
     */
    static JsonObject byType(JsonArray book, String type) {
        for (int i = 0; i < book.size(); i++) {
            if (book.get(i).getAsJsonObject().get("type").getAsString().equals(type)) {
                return book.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** From the address book: add, virtual account, the kind's row; returns the chooser and the edit screen. */
    static Activity[] addVirtual(Activity manage, int kind) throws Exception {
        // tv_affirm opens a dialog whose tv_choose_vir_addr entry starts the chooser for a result.
        // peek leaves that intent recorded, so confirm can still take it with
        // getNextStartedActivityForResult.
        manage.findViewById(R.id.tv_affirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_vir_addr).performClick();
        Activity chooser = WinningsTest.start(shadowOf(manage).peekNextStartedActivityForResult().intent);
        // kind is the chooser's row id for the account kind, such as R.id.qb.
        chooser.findViewById(kind).performClick();
        // Index 0 is the chooser and index 1 is the edit screen it starts; confirm needs this
        // order, with the edit screen last.
        return new Activity[] {chooser, WinningsTest.start(shadowOf(chooser).peekNextStartedActivityForResult().intent)};
    }

    /** Confirms the edit screen and hands the results back along the screens that started it. */
    static void confirm(Activity manage, Activity... chain) throws Exception {
        Activity edit = chain[chain.length - 1];
        edit.findViewById(R.id.confirm).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // If the edit screen stays open, the latest toast becomes the failure message, showing
        // which input check stopped it.
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // Walks back from the edit screen to manage: each parent takes the intent it started and
        // receives the child's result code, so every screen in the chain sees the result.
        for (int i = chain.length - 1; i >= 0; i--) {
            Activity parent = i == 0 ? manage : chain[i - 1];
            shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                    shadowOf(chain[i]).getResultCode(), null);
        }
        AppDriver.settle(Duration.ofSeconds(2));
    }

    /**
     * Fills both fields; the kinds without a name field are given an empty name.
     */
    static void type(Activity edit, String account, String name) {
        ((TextView) edit.findViewById(R.id.et_account)).setText(account);
        ((TextView) edit.findViewById(R.id.et_name)).setText(name);
    }

    @Test
    public void addQqPhoneAndAlipayThenEditAndDeleteThemOnTheServer() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        Activity manage = WinningsTest.start(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class));

        Activity[] add = addVirtual(manage, R.id.qb);
        type(add[1], "123456789", "");
        confirm(manage, add);
        // Once its child's result reaches it, the chooser finishes as well.
        assertTrue(add[0].isFinishing());
        add = addVirtual(manage, R.id.dh);
        type(add[1], "13712345678", "");
        confirm(manage, add);
        add = addVirtual(manage, R.id.tb);
        type(add[1], "pay@example.com", "赵六");
        confirm(manage, add);

        JsonArray book = virtuals(user);
        assertEquals(3, book.size());
        assertEquals("123456789", byType(book, "qb").get("account").getAsString());
        assertEquals("13712345678", byType(book, "dh").get("account").getAsString());
        assertEquals("赵六", byType(book, "tb").get("name").getAsString());
        ListView lv = (ListView) manage.findViewById(R.id.lv_address);
        // The address book lists all three accounts without being reopened, so the results passed
        // back by confirm are enough for it to show them.
        assertEquals(3, lv.getAdapter().getCount());

        // Edit the QQ number from its row.
        int qq = -1;
        for (int i = 0; i < 3; i++) {
            if (AppDriver.visibleTexts(lv.getAdapter().getView(i, null, lv)).contains("123456789")) {
                qq = i;
            }
        }
        // layout_front on the row starts the edit screen for a result, with the account filled in.
        lv.getAdapter().getView(qq, null, lv).findViewById(R.id.layout_front).performClick();
        Activity edit = WinningsTest.start(shadowOf(manage).peekNextStartedActivityForResult().intent);
        assertEquals("123456789", ((TextView) edit.findViewById(R.id.et_account)).getText().toString());
        type(edit, "987654321", "");
        // A chain of one, since the edit screen was started by manage directly.
        confirm(manage, edit);
        assertEquals("987654321", byType(virtuals(user), "qb").get("account").getAsString());
        // The number is changed in place; no fourth account appears.
        assertEquals(3, virtuals(user).size());

        // Delete the phone number from its edit screen (title bar, then the dialog).
        String phoneId = byType(virtuals(user), "dh").get("id").getAsString();
        JsonObject phone = byType(virtuals(user), "dh");
        // Gson turns the stored JSON into the app's Address bean, so the edit screen opens through
        // newIntent with kind 2 (the same code that opens the phone form in the format test),
        // false, and this address.
        com.oblavik.app.bean.Address a = new com.google.gson.Gson().fromJson(phone, com.oblavik.app.bean.Address.class);
        edit = WinningsTest.start(EditVertualAddressActivity.newIntent(manage, 2, false, a));
        // The title bar's right button asks first; tv_right in that dialog carries out the delete.
        edit.findViewById(R.id.right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(edit.isFinishing());
        assertEquals(null, byType(virtuals(user), "dh"));
        assertFalse(phoneId.isEmpty());

        // Delete the Alipay account from the list (the address book opened again).
        manage = WinningsTest.start(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class));
        lv = (ListView) manage.findViewById(R.id.lv_address);
        assertEquals(2, lv.getAdapter().getCount());
        // With only two rows, checking row 0 is enough to tell which one holds the account.
        int ali = AppDriver.visibleTexts(lv.getAdapter().getView(0, null, lv)).contains("pay@example.com") ? 0 : 1;
        // The row's tv_delete removes the account without opening another screen.
        lv.getAdapter().getView(ali, null, lv).findViewById(R.id.tv_delete).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(1, virtuals(user).size());
        assertEquals("qb", virtuals(user).get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void aWrongFormatIsRefusedAsTheCodeSays() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // newIntent with kind 1, true and no address gives an empty QQ form.
        Activity qq = WinningsTest.start(EditVertualAddressActivity.newIntent(RuntimeEnvironment.getApplication(), 1, true, null));
        qq.findViewById(R.id.confirm).performClick();
        // With the account empty, the toast repeats the field's own hint.
        assertEquals(((TextView) qq.findViewById(R.id.et_account)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(qq, "12ab", "");
        qq.findViewById(R.id.confirm).performClick();
        // A QQ number with letters is refused.
        assertEquals("请输入正确的QQ号", ShadowToast.getTextOfLatestToast());

        Activity phone = WinningsTest.start(EditVertualAddressActivity.newIntent(RuntimeEnvironment.getApplication(), 2, true, null));
        // A phone number that is too short is refused.
        type(phone, "1371234", "");
        phone.findViewById(R.id.confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        Activity ali = WinningsTest.start(EditVertualAddressActivity.newIntent(RuntimeEnvironment.getApplication(), 0, true, null));
        // A name made only of a space counts as empty, so the toast repeats the name field's hint.
        type(ali, "pay@example.com", " ");
        ali.findViewById(R.id.confirm).performClick();
        assertEquals(((TextView) ali.findViewById(R.id.et_name)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(ali, "not-an-account", "赵六");
        ali.findViewById(R.id.confirm).performClick();
        // A well-formed name with an unacceptable account shows error_account_hint.
        assertEquals(ali.getString(R.string.error_account_hint), ShadowToast.getTextOfLatestToast());

        AppDriver.settle(Duration.ofSeconds(1));
        // All three forms stay open, and the server stores no account.
        assertFalse(qq.isFinishing() || phone.isFinishing() || ali.isFinishing());
        assertEquals(0, virtuals(user).size());
    }

    @Test
    public void wonPhoneCreditOffersThePhoneBookAndTheChosenNumberIsSubmitted() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // The URL-encoded token is used in the requests built by hand below.
        String t = WinningsTest.token();
        // Adds both accounts directly through add-virtual-address, with addressId 0 marking a new
        // entry; only the dh one should be offered for phone credit.
        RecordsFixture.stub("/app/add-virtual-address?token=" + t + "&type=dh&account=13787654321&name=&addressId=0");
        RecordsFixture.stub("/app/add-virtual-address?token=" + t + "&type=qb&account=55555555&name=&addressId=0");
        String orderId = RecordsFixture.win(user, "5").get("order_id").getAsString();

        Activity choice = WinningsTest.openWonGoods("待提交账号");
        assertTrue(choice instanceof ChoiceVirtualAddressActivity);
        ListView lv = (ListView) choice.findViewById(R.id.lv_adds);
        // Only one row is listed, the dh account, even though a qb account exists too.
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(AppDriver.visibleTexts(row).toString(), AppDriver.visibleTexts(row).contains("13787654321"));
        row.findViewById(R.id.layout_front).performClick();
        // Choosing the account starts SubmitAccountNumberActivity for a result.
        Activity submit = WinningsTest.start(shadowOf(choice).getNextStartedActivityForResult().intent);
        assertTrue(submit instanceof SubmitAccountNumberActivity);
        submit.findViewById(R.id.tv_submit).performClick();
        // 话费充值 50元 is seeded with its face value of 50.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("充值面额：50元"));
        // tv_right_btn in the confirmation dialog submits the account.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        JsonObject o = WinningsTest.order(orderId);
        // The order now holds status 3 and the chosen number.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("13787654321", o.get("account").getAsString());

        // The same row now reads 充值成功 and opens the progress screen, which lists the number and
        // the submit step.
        Activity progress = WinningsTest.openWonGoods("充值成功");
        assertTrue(progress instanceof QqTbHfOrderProgressActivity);
        List<String> texts = AppDriver.visibleTexts(progress.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("充值信息：13787654321"));
        assertTrue(texts.toString(), texts.contains("提交充值账号"));
    }

    @Test
    public void wonQqCoinsAreExchangedOnTheServersPageThatLeadsToTheResultAddress() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // Only a qb account exists for this win.
        RecordsFixture.stub("/app/add-virtual-address?token=" + WinningsTest.token() + "&type=qb&account=55555555&name=&addressId=0");
        String orderId = RecordsFixture.win(user, "7").get("order_id").getAsString();

        // QQ币 30个 is exchanged on a partner page: choosing the account opens the page the server answers with.
        Activity choice = WinningsTest.openWonGoods("待提交账号");
        ListView lv = (ListView) choice.findViewById(R.id.lv_adds);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.layout_front).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        Intent open = shadowOf(choice).getNextStartedActivityForResult().intent;
        // The started intent opens ExchangeWebActivity, whose web view has loaded the address the
        // server answered with.
        ExchangeWebActivity web = (ExchangeWebActivity) WinningsTest.start(open);
        String url = shadowOf(web.web).getLastLoadedUrl();
        // Fetches that page through the stub from its /h5/ path, so the test can read the HTML the
        // web view would render; a URL without /h5/ would make substring throw.
        String page = AppDriver.stub(url.substring(url.indexOf("/h5/")));
        assertTrue(page, page.contains("兑换到：55555555"));

        // The script follows the page's link to the result address, where the exchange is done.
        assertTrue(open.getStringExtra("js").contains("getElementById('exchange').click()"));
        // Pulls the exchange element's href out of the whole page ((?s) lets . match newlines) and
        // turns &amp; back into &; if nothing matches, replaceAll leaves the page unchanged.
        String next = page.replaceAll("(?s).*id=\"exchange\" href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
        assertTrue(AppDriver.stub(next).contains("兑换成功"));
        // Gives the absolute result address to the WebViewClient, as a click on the link would, so
        // the activity can see that the result was reached.
        shadowOf(web.web).getWebViewClient().shouldOverrideUrlLoading(web.web, HomeConfig.SITE + next);
        web.onBackPressed();
        // After reaching the result, backing out finishes the screen with result code 88.
        assertEquals(88, shadowOf(web).getResultCode());
        JsonObject o = WinningsTest.order(orderId);
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("55555555", o.get("account").getAsString());
    }
}
