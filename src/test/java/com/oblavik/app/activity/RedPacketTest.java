/*
 * Tests the red-packet screens for a user logged in through ActFixture, comparing what
 * MyRedPacketActivity shows with the coupons the server stores for that user. The list helper
 * reads a pull-to-refresh list from a view-pager page, and packet finds one server coupon by name.
 * The exchange helper calls CouponsImpl directly and waits for its callback. The tests cover the
 * usable and used/expired pages, exchanging from the list and from the detail screen, refusal of a
 * repeat or a wrong code, and the rules web page.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.api.impl.CouponsImpl;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My red packets (usable, used and expired), exchanging a gift packet, its detail and the rules. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * The tests read pager page 0 as usable packets and page 1 as used or expired ones.
     */
    static ListView list(Activity a, int page) {
        return ((PullToRefreshListView) ActFixture.page(a, R.id.vp, page).findViewById(R.id.lv_red_packet)).getRefreshableView();
    }

    /**
     * Returns the first coupon whose name matches exactly, or null when none does.
     */
    static JsonObject packet(String user, String name) throws Exception {
        for (JsonElement e : ActFixture.user(user).getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsUsablePacketsAndUsedOrExpiredOnesFromTheServer() throws Exception {
        ActFixture.login("");
        Activity a = ActFixture.open(MyRedPacketActivity.class);

        String usable = ActFixture.texts(list(a, 0));
        // A fresh user's usable page lists five packets.
        assertEquals(5, ActFixture.adapter(list(a, 0)).getCount());
        assertNotNull(ActFixture.row(list(a, 0), "满20减5红包"));
        View gift = ActFixture.row(list(a, 0), "福分红包");
        // The gift packet's row offers an exchange button.
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_exchange).getVisibility());

        assertEquals(2, ActFixture.adapter(list(a, 1)).getCount());
        View expired = ActFixture.row(list(a, 1), "过期满50减8红包");
        android.widget.ImageView mark = (android.widget.ImageView) expired.findViewById(R.id.iv_red_packet_use);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // On the used/expired page the two kinds differ by the drawable set on the mark;
        // getCreatedFromResId gives the resource the image came from.
        assertEquals(R.drawable.red_pack_overdue, shadowOf(mark.getDrawable()).getCreatedFromResId());
        View used = ActFixture.row(list(a, 1), "已用满10减3红包");
        assertEquals(R.drawable.hb_icon_ysy, shadowOf(((android.widget.ImageView) used.findViewById(R.id.iv_red_packet_use)).getDrawable()).getCreatedFromResId());
        // Expired packets must not appear in the usable page's text.
        assertFalse(usable, usable.contains("过期"));
    }

    @Test
    public void exchangingAGiftPacketCreditsItsPointsOnce() throws Exception {
        String user = ActFixture.login("");
        Activity a = ActFixture.open(MyRedPacketActivity.class);

        // Exchanging from the list goes through a confirm dialog, clicked by its button text.
        ActFixture.row(list(a, 0), "福分红包").findViewById(R.id.tv_exchange).performClick();
        ActFixture.clickInDialog("兑换");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));
        // The exchange adds 50 points on the server and sets the coupon's status to 1.
        assertEquals("50", ActFixture.user(user).get("point").getAsString());
        assertEquals(1, packet(user, "福分红包").get("status").getAsInt());
        // The list is read again: the packet is now among the used ones.
        assertEquals(null, ActFixture.row(list(a, 0), "福分红包"));

        // The same packet exchanged again (e.g. from a detail screen opened before) is refused.
        Map<String, Object> again = exchange(packet(user, "福分红包").get("user_code_id").getAsString(),
                packet(user, "福分红包").get("coupon_code").getAsString());
        // A false isExchangeSuc with a message means the server refused the repeat, and the points
        // stay at 50.
        assertEquals(false, again.get("isExchangeSuc"));
        assertEquals("该红包已兑换", again.get("msg"));
        assertEquals("50", ActFixture.user(user).get("point").getAsString());
    }

    @Test
    public void aWrongExchangeCodeIsRefused() throws Exception {
        String user = ActFixture.login("");
        JsonObject p = packet(user, "伙购币红包");
        // A real packet with a made-up code is rejected: its status stays 0 and the money stays 0.
        Map<String, Object> r = exchange(p.get("user_code_id").getAsString(), "HB0000000");
        assertEquals(false, r.get("isExchangeSuc"));
        assertEquals("兑换码不正确", r.get("msg"));
        assertEquals(0, packet(user, "伙购币红包").get("status").getAsInt());
        assertEquals("0", ActFixture.user(user).get("money").getAsString());
    }

    @Test
    public void aPacketsDetailExchangesItAndTheRulesPageOpens() throws Exception {
        String user = ActFixture.login("");
        Activity a = ActFixture.open(MyRedPacketActivity.class);
        ListView lv = list(a, 0);
        // The position is found by name among the adapter's RedPacket items; the last match wins
        // and -1 remains if none matches.
        int pos = -1;
        for (int i = 0; i < ActFixture.adapter(lv).getCount(); i++) {
            if (((RedPacket) ActFixture.adapter(lv).getItem(i)).getName().equals("伙购币红包")) {
                pos = i;
            }
        }
        // The item click starts the detail screen for a result, so it is taken from the
        // started-for-result queue and built by hand.
        lv.performItemClick(null, pos, pos);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RedPacketInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity info = ActFixture.start(started.intent);
        String texts = ActFixture.texts(info.getWindow().getDecorView());
        assertTrue(texts, texts.contains("伙购币红包") && texts.contains("点击兑换") && texts.contains("兑换后10伙购币直接充值进账户"));

        info.findViewById(R.id.tv_red_packet_exchange_info).performClick();
        ActFixture.clickInDialog("兑换");
        assertTrue(info.isFinishing());
        // After the exchange the detail screen finishes with result code 11, and the user's money
        // on the server reads 10.
        assertEquals(11, shadowOf(info).getResultCode());
        assertEquals("10", ActFixture.user(user).get("money").getAsString());

        // The rules link sits on the usable page and opens a web screen that loads
        // HomeConfig.RED_PACK_HELP; the help page is fetched from the server separately to check
        // its content.
        View rules = ActFixture.page(a, R.id.vp, 0).findViewById(R.id.red_packet_regular);
        assertEquals(View.VISIBLE, rules.getVisibility());
        rules.performClick();
        Activity web = ActFixture.next(a);
        assertTrue(web instanceof RedPacketRegularWebActivity);
        assertEquals(HomeConfig.RED_PACK_HELP, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(AppDriver.stub("/app/red-pack-help").contains("每个红包只能兑换一次"));
    }

    static Map<String, Object> exchange(String userCodeId, String code) throws Exception {
        // A one-slot array lets the lambda hand the reply out; it stays null until the callback
        // runs.
        final Map<String, Object>[] out = new Map[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("user_code_id", userCodeId);
        params.put("coupon_code", code);
        // The callback's argument array carries the reply map at index 2.
        new CouponsImpl().usercouponsExchange(params, r -> out[0] = (Map<String, Object>) r[2]);
        // Waits up to 40 rounds of 100 ms, about four seconds, and returns null if no reply came.
        for (int i = 0; i < 40 && out[0] == null; i++) {
            AppDriver.settle(Duration.ofMillis(100));
        }
        return out[0];
    }
}
