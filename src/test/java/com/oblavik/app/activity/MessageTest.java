/*
 * Tests the message centre and the screens behind it against the stub server, with users set up by
 * ActFixture and RecordsFixture. The centre's list shows per-kind rows with an unread dot. Opening
 * a kind's list is expected to clear that dot on the next visit. The prize test drives the
 * activity-prize screens as far as the intents they start. It submits the address and the receipt
 * through the record helper, which calls RecordImpl directly by reflection. The server's resulting
 * prize state is then read back.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre and its lists, system messages, and activity prizes with their address and receipt. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The lists sit inside PullToRefreshListView, so the inner ListView is unwrapped before rows
     * are looked up.
     */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void theMessageCentreCountsUnreadMessagesAndReadingAListClearsItsCount() throws Exception {
        ActFixture.login("");
        Activity centre = ActFixture.open(MscActivity.class);
        ListView lv = list(centre, R.id.list);
        View notices = ActFixture.row(lv, "活动消息");
        assertTrue(ActFixture.texts(notices).contains("双十二伙购节"));
        // The activity-messages row shows the latest notice and a visible dot while it is unread.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.dot).getVisibility());
        assertTrue(ActFixture.texts(ActFixture.row(lv, "发货消息")).contains("暂无消息"));

        // Clicks the item at position 1, which is expected to open ActivityMsgListActivity.
        lv.performItemClick(null, 1, 1);
        Activity msgs = ActFixture.next(centre);
        assertTrue(msgs instanceof ActivityMsgListActivity);
        ListView nl = list(msgs, R.id.list);
        assertEquals(2, ActFixture.adapter(nl).getCount());
        View first = ActFixture.row(nl, "双十二伙购节");
        assertTrue(ActFixture.texts(first).contains("12月12日全场红包翻倍"));
        // Clicking a notice's description starts MyWebActivity with a URL ending in /h5/rules.
        first.findViewById(R.id.desc).performClick();
        Intent web = shadowOf(msgs).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/rules"));

        Activity again = ActFixture.open(MscActivity.class);
        // Reopening the centre after the list was read hides the dot on that row.
        assertEquals(View.GONE, ActFixture.row(list(again, R.id.list), "活动消息").findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void deliveryMessagesListTheUsersShippedGoodsAndOpenTheirTracking() throws Exception {
        // The user wins 电饭煲 4L, gives an address and the shop ships it.
        com.google.gson.JsonObject won = RecordsFixture.win(RecordsFixture.newUserLoggedIn(), "4");
        // Query prefix with the stored token, shared by the address and submit calls below.
        String token = "?token=" + SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        String order = won.get("order_id").getAsString();
        // Creates an address on the server and keeps its id for attaching it to the won order.
        String addr = ActFixture.json("/app/add-address" + token + "&name=Li&mobilephone=13912345678&prov=3&city=32&area=321&address=X").get("id").getAsString();
        ActFixture.json("/app/submit-address" + token + "&orderId=" + order + "&useraddressid=" + addr);
        // Marks the order shipped on the stub server, so a delivery message exists when the list
        // opens.
        ActFixture.json("/stub/records/ship?order=" + order);
        Activity a = ActFixture.open(DeliverMsgListActivity.class);
        View row = ActFixture.row(list(a, R.id.list), "电饭煲 4L");
        assertTrue(ActFixture.texts(row).contains("期号：" + won.get("period_number").getAsString()));
        row.findViewById(R.id.desc).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // The tracking start is read from the application's shadow rather than from the list
        // screen.
        Intent track = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(order, track.getStringExtra("orderId"));
    }

    @Test
    public void systemMessagesShowTheServersListForTheUser() throws Exception {
        ActFixture.login("");
        Activity a = ActFixture.open(SystemMsgActivity.class);
        String url = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
        // The web view must load the message list with the token and the fixed tokenSource and
        // source parameters.
        assertEquals(HomeConfig.H5_MSG_LIST + "?token=" + SystemPreferences.getString(HomeConfig.KEY_TOKEN)
                + "&tokenSource=__android__&source=4", url);
        // Passes only the part from /h5/ on to the stub, which takes a path and query.
        String page = AppDriver.stub(url.substring(url.indexOf("/h5/")));
        assertTrue(page, page.contains("账户安全提醒") && page.contains("欢迎加入"));
        Activity centre = ActFixture.open(MscActivity.class);
        // Opening the system messages hides the dot on the centre's system row.
        assertEquals(View.GONE, ActFixture.row(list(centre, R.id.list), "系统消息").findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void activityPrizesListAndTheirAddressAndReceiptAreSubmittedOnce() throws Exception {
        // The user is created with two prizes, which the count text below reflects.
        String user = ActFixture.login("prizes=2");
        Activity a = ActFixture.open(ActPrizeActivity.class);
        assertEquals("您总共获得了2个商品", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        ListView lv = list(a, R.id.lv_my_get_goods);
        assertTrue(ActFixture.texts(ActFixture.row(lv, "签到抽奖：蓝牙音箱")).contains("商品状态：确认收货地址"));

        lv.performItemClick(null, 0, 0);
        // The address chooser is started for a result, so it is read from the for-result list.
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddressManageActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("A1002", choose.getStringExtra("orderId"));
        assertTrue(choose.getBooleanExtra("isAct", false) && choose.getBooleanExtra("isConfirmAdrs", false));
        // The address screens confirm one of the user's addresses for the prize as AddressInfoActivity sends it.
        assertEquals("请选择收货地址", record("actSubmitAddress", "orderId", "A1002", "useraddressid", "999", "ship_time", "不限", "mark_text", "").get("msg"));
        String address = ActFixture.json("/app/add-address?token=" + SystemPreferences.getString(HomeConfig.KEY_TOKEN)
                + "&name=Li&mobilephone=13912345678&prov=1&city=11&area=111&address=Road1").get("id").getAsString();
        Map<String, Object> r = record("actSubmitAddress", "orderId", "A1002", "useraddressid", address, "ship_time", "不限", "mark_text", "");
        assertEquals(true, r.get("isSubmitSuc"));
        // A second submit for the same prize is refused with its own message, so the address can
        // be set only once.
        assertEquals("该奖品已确认过收货地址",
                record("actSubmitAddress", "orderId", "A1002", "useraddressid", address, "ship_time", "不限", "mark_text", "").get("msg"));

        // A shipped prize opens its progress screen (the prize's details from the server), where receipt is confirmed once.
        lv.performItemClick(null, 1, 1);
        // The shipped prize's item opens the progress screen for a result, carrying A1001 and
        // isAct.
        Intent progress = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyOrderProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("A1001", progress.getStringExtra("orderId"));
        assertTrue(progress.getBooleanExtra("isAct", false));
        Activity order = ActFixture.start(progress);
        assertTrue(ActFixture.texts(order.getWindow().getDecorView()).contains("邀请有礼：保温杯"));
        assertEquals(true, record("actSubmitGoods", "id", "A1001").get("isSubmitSuc"));
        // A repeated receipt confirmation returns a message instead of success.
        assertEquals("已确认收货", record("actSubmitGoods", "id", "A1001").get("msg"));

        Activity again = ActFixture.open(ActPrizeActivity.class);
        ListView lv2 = list(again, R.id.lv_my_get_goods);
        // A fresh screen shows both new states. The confirmed address moves the first prize to
        // awaiting shipment.
        assertTrue(ActFixture.texts(ActFixture.row(lv2, "签到抽奖：蓝牙音箱")).contains("商品状态：待发货"));
        assertTrue(ActFixture.texts(ActFixture.row(lv2, "邀请有礼：保温杯")).contains("商品状态：已签收"));
        // The server stores the chosen address on the first prize's shipInfo.
        assertEquals("Road1", ActFixture.user(user).getAsJsonArray("prizes").get(0).getAsJsonObject().getAsJsonObject("shipInfo").get("addr").getAsString());
    }

    /** Calls the app's own record request (RecordImpl) with the user's token and waits for its result map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> record(String method, String... kv) throws Exception {
        // An array cell, because the callback lambda can only write to an effectively final
        // variable.
        final Map<String, Object>[] out = new Map[1];
        HashMap<String, String> params = new HashMap<>();
        // Reads kv as name, value pairs. An odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // The stored token is put after the pairs, so it replaces any token passed in kv.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // Looks up the public RecordImpl method of that name taking a HashMap and an IHttpResult.
        // The callback keeps the map found at index 2 of the result.
        RecordImpl.class.getMethod(method, HashMap.class, com.oblavik.app.api.IHttpResult.class)
                .invoke(new RecordImpl(), params, (com.oblavik.app.api.IHttpResult) res -> out[0] = (Map<String, Object>) res[2]);
        // Polls at most 40 times at 100 ms, about four seconds. If no result arrives it returns
        // null.
        for (int i = 0; i < 40 && out[0] == null; i++) {
            AppDriver.settle(Duration.ofMillis(100));
        }
        return out[0];
    }
}
