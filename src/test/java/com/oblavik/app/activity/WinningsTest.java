/*
 * Covers what follows a win: the won-goods list, the order screen each state opens, address,
 * shipping and receipt, recharge and gift-card orders, the win announcement and the winners list.
 * RecordsFixture.win seeds a win for a goods id. RecordsFixture.stub either sends a server request
 * the way the app would or reads the stub's record of an order or balance. Tests use direct
 * requests to bring an order to a state, then check it on screen and in the stored order. start,
 * openWonGoods, token and order are shared helpers that other activity tests call through this
 * class.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Won goods, their orders (address, shipping and its trace, receipt) and recharge-card orders. */
@RunWith(RobolectricTestRunner.class)
public class WinningsTest {

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; without one, getComponent() returns null and
        // the call throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and the settle lets its
        // requests answer before the caller reads views.
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.settle(Duration.ofSeconds(2));
        return a;
    }

    /** Opens the won-goods list and clicks the newest won goods; returns the screen that opens. */
    static Activity openWonGoods(String expectText) throws Exception {
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), MyGetGoodsActivity.class));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_my_get_goods)).getRefreshableView();
        // RecordsTest.items gives the list's adapter; row 0's texts must include expectText, so
        // the state label proves which kind of order the click opens.
        View row = RecordsTest.items(lv).getView(0, null, lv);
        List<String> texts = AppDriver.visibleTexts(row);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(expectText)));
        lv.performItemClick(row, 0, 0);
        // The row starts its screen with a plain startActivity, so the intent is taken with
        // getNextStartedActivity.
        return start(shadowOf(list).getNextStartedActivity());
    }

    static String token() throws Exception {
        // URL-encoded so the token can go into query strings built by hand.
        return URLEncoder.encode(SystemPreferences.getString(HomeConfig.KEY_TOKEN), "UTF-8");
    }

    static JsonObject order(String id) throws Exception {
        // Reads the stub's stored record of one order, including its status and account.
        return RecordsFixture.stub("/stub/records/order?order=" + id);
    }

    @Test
    public void wonGoodsAreListedAndTheOrderTakesANewAddress() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "4").get("order_id").getAsString();

        Activity choice = openWonGoods("待确认地址");
        assertTrue(choice instanceof ChoiceGoodsAddressActivity);
        // With no saved address, the screen shows layout_not_address and its add button.
        assertEquals(View.VISIBLE, choice.findViewById(R.id.layout_not_address).getVisibility());
        choice.findViewById(R.id.tv_add_address).performClick();
        AddressInfoActivity info = (AddressInfoActivity) start(shadowOf(choice).getNextStartedActivityForResult().intent);

        AddressTest.fill(info, "张三", "13912345678", "中关村大街1号");
        info.findViewById(R.id.tv_save).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        assertTrue(info.isFinishing());
        // Saving finishes the address screen with result code 22, and the order moves to status 1
        // with the new address.
        assertEquals(22, shadowOf(info).getResultCode());
        JsonObject o = order(orderId);
        assertEquals(1, o.get("status").getAsInt());
        assertEquals("张三", o.getAsJsonObject("shipInfo").get("username").getAsString());
        assertEquals("北京市 北京市 东城区", o.getAsJsonObject("shipInfo").get("area").getAsString());
    }

    @Test
    public void shippedOrderShowsItsTraceAndTheUserConfirmsReceipt() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "4").get("order_id").getAsString();
        // Brings the order to shipped without the UI: add an address, submit it for the order,
        // then the stub's ship request; addr is the id the add request returns.
        String addr = RecordsFixture.stub("/app/add-address?token=" + token()
                + "&name=Li&mobilephone=13912345678&prov=3&city=32&area=321&address=X").get("id").getAsString();
        RecordsFixture.stub("/app/submit-address?token=" + token() + "&orderId=" + orderId + "&useraddressid=" + addr);
        RecordsFixture.stub("/stub/records/ship?order=" + orderId);

        MyOrderProgressActivity progress = (MyOrderProgressActivity) openWonGoods("已发货");
        List<String> texts = AppDriver.visibleTexts(progress.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("快递公司：顺丰速运"));
        ListView logs = (ListView) progress.findViewById(R.id.lv_delivery_info);
        // Four log rows come back, and the last one, index 3, carries the receipt button.
        assertEquals(4, logs.getAdapter().getCount());
        TextView button = (TextView) logs.getAdapter().getView(3, null, logs).findViewById(R.id.tv_status_btn);
        assertEquals("确认收货", button.getText().toString());

        button.performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // Receipt sets status 5 and adds a fifth row whose button reads 去晒单.
        assertEquals(5, order(orderId).get("status").getAsInt());
        TextView share = (TextView) logs.getAdapter().getView(4, null, logs).findViewById(R.id.tv_status_btn);
        assertEquals("去晒单", share.getText().toString());

        progress.findViewById(R.id.tv_delivery_detail).performClick();
        // tv_delivery_detail starts the trace screen, whose RecyclerView holds the same four
        // entries and the signed-for line.
        Activity trace = start(shadowOf(progress).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) trace.findViewById(R.id.lv_delivery_info);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(rv).toString(), AppDriver.visibleTexts(rv).contains("已签收，签收人：Li"));
    }

    @Test
    public void receiptIsRefusedBeforeShippingAndTheOrderOffersNoReceiptButton() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "4").get("order_id").getAsString();
        String addr = RecordsFixture.stub("/app/add-address?token=" + token()
                + "&name=Wu&mobilephone=13912345678&prov=2&city=21&area=211&address=Y").get("id").getAsString();
        RecordsFixture.stub("/app/submit-address?token=" + token() + "&orderId=" + orderId + "&useraddressid=" + addr);

        MyOrderProgressActivity progress = (MyOrderProgressActivity) openWonGoods("待发货");
        ListView logs = (ListView) progress.findViewById(R.id.lv_delivery_info);
        // An order with an address but no shipment shows no status button in any row and hides the
        // delivery box.
        for (int i = 0; i < logs.getAdapter().getCount(); i++) {
            assertEquals(View.GONE, logs.getAdapter().getView(i, null, logs).findViewById(R.id.tv_status_btn).getVisibility());
        }
        assertEquals(View.GONE, progress.findViewById(R.id.layout_deliveryInfo).getVisibility());
        // Confirming receipt directly is refused with code 102, and the status stays at 1.
        JsonObject refused = RecordsFixture.stub("/app/submit-goods?token=" + token() + "&id=" + orderId);
        assertEquals(102, refused.get("code").getAsInt());
        assertEquals(1, order(orderId).get("status").getAsInt());
    }

    @Test
    public void rechargeCardOrderTakesAnOperatorAndShowsTheCardsAndPasswords() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "6").get("order_id").getAsString();

        MyOrderProgressActivity progress = (MyOrderProgressActivity) openWonGoods("待选择运营商");
        ListView operators = (ListView) progress.findViewById(R.id.lv_card_pwd);
        // Four operator choices are listed; position 1 is the one saved as 中国联通.
        assertEquals(4, operators.getAdapter().getCount());
        operators.performItemClick(operators.getAdapter().getView(1, null, operators), 1, 1);
        progress.findViewById(R.id.btn_card_definite).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        assertEquals("中国联通", order(orderId).get("operator").getAsString());
        assertEquals(1, order(orderId).get("status").getAsInt());
        // The dialog is kept before its button is clicked, since the click changes what is latest.
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("派送成功"));
        // After the dialog's button and a settle, the card list and its title are shown.
        box.findViewById(R.id.btn_popwindow_operators).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        ListView cards = (ListView) progress.findViewById(R.id.kami_listview);
        assertEquals(2, cards.getAdapter().getCount());
        // 京东卡 100元 is seeded with its face value of 100, dispatched in two cards.
        assertEquals("您获得2张50元话费充值卡", ((TextView) progress.findViewById(R.id.card_title)).getText().toString());
        assertTrue(((TextView) progress.findViewById(R.id.tv_card_operators)).getText().toString().contains("中国联通"));
        View card = cards.getAdapter().getView(0, null, cards);
        // Before card_show_kami is clicked, no text in the row matches three groups of four digits
        // joined by dashes; the row built again afterwards does.
        assertFalse(AppDriver.visibleTexts(card).toString(), AppDriver.visibleTexts(card).toString().matches(".*\\d{4}-\\d{4}-\\d{4}.*"));
        card.findViewById(R.id.card_show_kami).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        String shown = AppDriver.visibleTexts(cards.getAdapter().getView(0, null, cards)).toString();
        assertTrue(shown, shown.matches(".*\\d{4}-\\d{4}-\\d{4}.*"));
    }

    @Test
    public void aCardPrizeExchangedForCoinsCreditsItsFaceValueToTheBalance() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        RecordsFixture.win(user, "6");
        long before = RecordsFixture.stub("/stub/money?user=" + user).get("money").getAsLong();

        MyOrderProgressActivity progress = (MyOrderProgressActivity) openWonGoods("待选择运营商");
        ListView operators = (ListView) progress.findViewById(R.id.lv_card_pwd);
        // Position 3 is the last operator choice, the one that exchanges the prize for coins; 确定
        // in the dialog confirms it.
        operators.performItemClick(operators.getAdapter().getView(3, null, operators), 3, 3);
        progress.findViewById(R.id.btn_card_definite).performClick();
        ActFixture.clickInDialog("确定");

        // 京东卡 100元 is worth its face value of 100 coins.
        assertEquals(before + 100, RecordsFixture.stub("/stub/money?user=" + user).get("money").getAsLong());
    }

    @Test
    public void aNewWinIsAnnouncedOnceAndTheWinnersListShowsIt() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        JsonObject w = RecordsFixture.win(user, "3");

        Intent main = new Intent(RuntimeEnvironment.getApplication(), com.oblavik.app.activity.tabhost.TabHostActivity.class);
        // The first screen reached from the main screen within three seconds must be the win
        // announcement.
        Activity notice = AppDriver.follow(main, Duration.ofSeconds(3));
        assertTrue(notice.getClass().getName(), notice instanceof WinningActivity);
        List<String> texts = AppDriver.visibleTexts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("恭喜您获得了1件商品"));
        notice.findViewById(R.id.immediately_getgoods).performClick();
        // immediately_getgoods starts the won-goods list.
        assertEquals(MyGetGoodsActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());

        // Opening the main screen again does not repeat the announcement.
        Activity again = AppDriver.follow(main, Duration.ofSeconds(3));
        assertFalse(again instanceof WinningActivity);

        Activity winners = start(new Intent(RuntimeEnvironment.getApplication(), WinningRecordActivity.class).putExtra("id", "2"));
        ListView lv = ((PullToRefreshListView) winners.findViewById(R.id.lv_winning_record)).getRefreshableView();
        String first = AppDriver.visibleTexts(RecordsTest.items(lv).getView(0, null, lv)).toString();
        // The first row names the won goods together with the period_number that win returned.
        assertTrue(first, first.contains("获得 (第" + w.get("period_number").getAsString() + "期)无线蓝牙耳机"));
    }

    @Test
    public void aClaimedJdCardIsListedAndItsDetailShowsTheCardAndPassword() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "6").get("order_id").getAsString();
        // Claiming the card directly answers code 100 and sets the order to status 1.
        assertEquals(100, RecordsFixture.stub("/app/get-jd-card?token=" + token() + "&type=jd&id=" + orderId).get("code").getAsInt());
        assertEquals(1, order(orderId).get("status").getAsInt());

        Activity msgs = start(new Intent(RuntimeEnvironment.getApplication(), JdcardMsgListActivity.class));
        // The all entry lists every card message; it must settle before the list is read.
        msgs.findViewById(R.id.all).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        ListView lv = (ListView) msgs.findViewById(R.id.list);
        assertEquals(1, lv.getAdapter().getCount());
        String row = AppDriver.visibleTexts(lv.getAdapter().getView(0, null, lv)).toString();
        // The row shows a card number of JD followed by 12 digits and a password of 16 digits.
        assertTrue(row, row.matches(".*卡号：JD\\d{12}.*卡密：\\d{16}.*"));

        // The card's delivery message opens the card; from there 所有京东E卡 lists the user's cards.
        Activity delivers = start(new Intent(RuntimeEnvironment.getApplication(), DeliverMsgListActivity.class));
        // The desc view of the first delivery message opens JdCardInfoActivity.
        ActFixture.rows(MessageTest.list(delivers, R.id.list)).get(0).findViewById(R.id.desc).performClick();
        Activity info = ActFixture.next(delivers);
        assertTrue(info instanceof JdCardInfoActivity);
        List<String> texts = AppDriver.visibleTexts(info.getWindow().getDecorView());
        // Card and password are fetched from the server for the order id and the id followed by
        // -1; the screen shows the password with its dashes removed.
        String card = RecordsFixture.stub("/app/get-jd-card-list?token=" + token() + "&id=" + orderId).getAsJsonObject("list").get("card").getAsString();
        String pwd = RecordsFixture.stub("/app/get-jd-card-pwd?token=" + token() + "&id=" + orderId + "-1").get("result").getAsString();
        assertTrue(texts.toString(), texts.contains("卡号：" + card) && texts.contains("卡密：" + pwd.replace("-", "")));
        assertTrue(texts.toString(), texts.contains("京东卡 100元"));
        // all on the card screen opens a list that holds this user's one card.
        info.findViewById(R.id.all).performClick();
        RecyclerView all = (RecyclerView) ActFixture.next(info).findViewById(R.id.list);
        assertEquals(1, all.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(all).toString(), AppDriver.visibleTexts(all).contains("卡号：" + card));
    }

    @Test
    public void aJdCardOrderConfirmedToAMobileDispatchesTheCardOnce() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        String orderId = RecordsFixture.win(user, "6").get("order_id").getAsString();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson's fromJson accepts the unquoted keys and single quotes here, so the beans can be
        // built from short inline JSON.
        com.oblavik.app.bean.GetGoods goods = gson.fromJson("{order_id:'" + orderId + "',face_value:'100',delivery_id:8}", com.oblavik.app.bean.GetGoods.class);
        com.oblavik.app.bean.VirtualAddress address = gson.fromJson("{id:'1',account:'13912345678',name:'Zhao'}", com.oblavik.app.bean.VirtualAddress.class);

        Activity submit = start(SubmitAccountNumberActivity.newIntent(RuntimeEnvironment.getApplication(), 2, 1008, address, goods));
        submit.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        // Submitting with confirmation starts the AccountNumberSuccess screen.
        assertEquals(AccountNumberSuccess.class.getName(), shadowOf(submit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        JsonObject o = order(orderId);
        assertEquals("13912345678", o.get("account").getAsString());
        // The order holds the mobile number and status 1.
        assertEquals(1, o.get("status").getAsInt());
        // A second confirm-order for the same order is refused with code 102, and only one
        // delivery message exists, so the card went out once.
        assertEquals(102, RecordsFixture.stub("/app/confirm-order?token=" + token() + "&mobile=13912345678&id=" + orderId).get("code").getAsInt());
        assertEquals(1, RecordsFixture.stub("/app/delivery-msg-list?type=1&token=" + token()).getAsJsonArray("list").size());
    }
}
