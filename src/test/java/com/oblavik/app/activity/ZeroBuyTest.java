/*
 * Drives the zero-buy screens through Robolectric against a stub server. Each test logs in a fresh
 * user with an address, opens ZeroBuyActivity, moves into a product's ZeroBuyInfoActivity and the
 * screens it starts, then compares the views with server state read back from /stub/zerobuy
 * endpoints. The helpers must run in order: user before open, because the list needs a logged-in
 * user with an address. codes returns the codes a user holds in a product's current period, so the
 * test can match them against what the screens show. In these tests, goods z1 to z4 are 蓝牙耳机, 充电宝,
 * 智能手环 and 保温杯.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Zero buy — the products on offer and drawn periods, a product's detail, getting codes, invites, the draw. */
@RunWith(RobolectricTestRunner.class)
public class ZeroBuyTest {

    /**
     * Returns the refreshable list inside the pager page at index tab. Tab 0 holds the products on
     * offer and tab 1 the drawn periods.
     */
    static ListView list(Activity a, int tab) {
        return ((PullToRefreshListView) ActFixture.page(a, R.id.vp, tab).findViewById(R.id.lv_refresh)).getRefreshableView();
    }

    /** A new user with a delivery address (the zero-buy list asks for one), logged in; returns its id. */
    static String user(String extra) throws Exception {
        String id = ActFixture.login(extra);
        // Adds the address through the app's own endpoint, using the token that login stored in
        // SystemPreferences. Login therefore has to come first.
        AppDriver.stub("/app/add-address?token=" + SystemPreferences.getString(HomeConfig.KEY_TOKEN)
                + "&name=test&mobilephone=13912345678&prov=3&city=32&area=321&address=1hao");
        return id;
    }

    /** Opens the zero-buy screen and the product of that name from the first tab. */
    static ZeroBuyInfoActivity open(String name) throws Exception {
        Activity zb = ActFixture.open(ZeroBuyActivity.class);
        // Taps the button on the list row whose texts contain name, then returns the activity that
        // the tap started.
        ActFixture.row(list(zb, 0), name).findViewById(R.id.tv_btn).performClick();
        return (ZeroBuyInfoActivity) ActFixture.next(zb);
    }

    /**
     * Walks the period's codes array of {user, code} pairs and keeps the codes belonging to user,
     * in the order the server lists them. The result is empty if the user holds none.
     */
    static List<String> codes(String goods, String user) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement e : ActFixture.json("/stub/zerobuy/period?goods=" + goods).getAsJsonArray("codes")) {
            if (e.getAsJsonObject().get("user").getAsString().equals(user)) {
                out.add(e.getAsJsonObject().get("code").getAsString());
            }
        }
        return out;
    }

    /** The code screen's texts, with every code its grid shows. */
    static String gridTexts(Activity a) {
        android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.gv_code);
        StringBuilder out = new StringBuilder(ActFixture.texts(grid.getRootView()));
        // Each code's view is built straight from the adapter, so the result holds every code the
        // adapter has, not only the grid's current child views.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(ActFixture.texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out.toString();
    }

    static void shareToMoments(ZeroBuyInfoActivity info) throws Exception {
        // Once a code has been taken, the buy button reads as sharing for more codes. The helper
        // therefore fails if it is called before the first code is taken.
        assertEquals("分享得更多伙购码", ((TextView) info.findViewById(R.id.tv_buy)).getText().toString());
        info.findViewById(R.id.tv_buy).performClick();
        assertTrue(info.shareBoard.isShowing());
        info.shareBoard.getContentView().findViewById(R.id.wechat_circle).performClick();
        // Waits for the share's request to the server, so the server's codes and toasts are
        // updated before the caller checks them.
        AppDriver.settle(Duration.ofSeconds(2));
    }

    @Test
    public void listsProductsOnOfferAndDrawnPeriodsByTab() throws Exception {
        user("");
        Activity a = ActFixture.open(ZeroBuyActivity.class);

        String onOffer = ActFixture.texts(list(a, 0));
        assertTrue(onOffer, onOffer.contains("0元伙购 蓝牙耳机") && onOffer.contains("0元伙购 充电宝"));
        // The ended 智能手环 must appear only on the drawn tab (tab 1), never among the products on
        // offer.
        assertTrue(onOffer, !onOffer.contains("0元伙购 智能手环"));
        View drawn = ActFixture.row(list(a, 1), "0元伙购 智能手环");
        assertNotNull(ActFixture.texts(list(a, 1)), drawn);
        assertTrue(ActFixture.texts(drawn), AppDriver.visibleTexts(drawn).contains("已结束"));

        drawn.findViewById(R.id.tv_btn).performClick();
        Activity past = ActFixture.next(a);
        // The drawn period's lucky code is read from the server, so the check below does not
        // depend on a fixed value.
        String lucky = ActFixture.json("/stub/zerobuy/period?goods=z3").get("lucky_code").getAsString();
        assertEquals(View.VISIBLE, past.findViewById(R.id.layout_publish_getinfo).getVisibility());
        assertEquals(lucky, ((TextView) past.findViewById(R.id.tv_info_lucky_num)).getText().toString());
    }

    @Test
    public void aProductOpensWithPicturesCountdownAndRulesAndGivesACode() throws Exception {
        String me = user("");
        ZeroBuyInfoActivity info = open("0元伙购 蓝牙耳机");

        ViewGroup banner = (ViewGroup) info.findViewById(R.id.banner_view);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        TextView countdown = (TextView) info.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown must be under two hours, for example 01:59:30. The hours can only be 00 or
        // 01.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0[01]:[0-5]\\d:\\d\\d"));
        String rules = shadowOf((WebView) info.findViewById(R.id.web)).getLastLoadedUrl();
        // Fetches the rules page from its /h5/ path and checks that it states the draw rule of
        // taking a remainder on division by the period's total code count.
        assertTrue(rules, AppDriver.stub(rules.substring(rules.indexOf("/h5/"))).contains("除以本期伙购码总数取余数"));

        info.findViewById(R.id.tv_buy).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        Activity mine = ActFixture.next(info);

        List<String> held = codes("z1", me);
        assertEquals(1, held.size());
        // A first code lies between 10000000 and 10000099. The first alternative covers 10000000
        // to 10000009 and the second covers 10000010 to 10000099.
        assertTrue(held.get(0).matches("1000000\\d|100000[1-9]\\d"));
        String shown = gridTexts(mine);
        assertTrue(shown, shown.contains("恭喜您，参与成功") && shown.contains(held.get(0)));
    }

    @Test
    public void aSecondTryWithoutInvitedFriendsIsRefused() throws Exception {
        String me = user("");
        ZeroBuyInfoActivity info = open("0元伙购 充电宝");
        info.findViewById(R.id.tv_buy).performClick();
        AppDriver.settle(Duration.ofSeconds(2));

        // The second tap comes after a code is already held and no friend has been invited yet, so
        // the server refuses it. The toast says this, and the count stays at 1.
        shareToMoments(info);

        assertEquals("本期您已领取过伙购码，邀请好友注册可再得伙购码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, codes("z2", me).size());
    }

    @Test
    public void eachInvitedFriendBringsOneMoreCodeAndIsListed() throws Exception {
        String me = user("");
        ZeroBuyInfoActivity info = open("0元伙购 充电宝");
        info.findViewById(R.id.tv_buy).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // Registers a friend whose inviter is this user. Each share after that can turn one such
        // friend into one more code.
        ActFixture.newUser("inviter=" + me + "&nickname=zbfriend" + me);

        shareToMoments(info);
        List<String> held = codes("z2", me);
        assertEquals(2, held.size());
        // A second share with still only one invited friend brings no third code.
        shareToMoments(info);
        assertEquals(2, codes("z2", me).size());

        info.findViewById(R.id.tv_my_code).performClick();
        Activity mine = ActFixture.next(info);
        String shown = gridTexts(mine);
        assertTrue(shown, shown.contains(held.get(0)) && shown.contains(held.get(1)) && shown.contains("(已成功邀请1位好友注册，"));
        mine.findViewById(R.id.tv_invite_record).performClick();
        Activity records = ActFixture.next(mine);
        View row = ActFixture.row(((PullToRefreshListView) records.findViewById(R.id.lv_refresh)).getRefreshableView(), "zbfriend" + me);
        assertNotNull(row);
        // The invite record row for the friend shows the code that friend's registration brought,
        // which is the second one held.
        assertTrue(AppDriver.visibleTexts(row).contains(held.get(1)));
    }

    @Test
    public void anEndedProductIsDrawnAndShowsItsResult() throws Exception {
        String me = user("");
        ZeroBuyInfoActivity info = open("0元伙购 保温杯");
        info.findViewById(R.id.tv_buy).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        String code = codes("z4", me).get(0);

        JsonObject drawn = ActFixture.json("/stub/zerobuy/end?goods=z4");
        JsonArray given = drawn.getAsJsonArray("codes");
        String lucky = drawn.get("lucky_code").getAsString();
        String winner = drawn.get("winner").getAsString();
        boolean held = false;
        for (JsonElement e : given) {
            // Confirms that the lucky code sits in the period's codes and belongs to the reported
            // winner.
            held |= e.getAsJsonObject().get("code").getAsString().equals(lucky)
                    && e.getAsJsonObject().get("user").getAsString().equals(winner);
        }
        assertTrue(drawn.toString(), held);
        // With a single code in the period, the draw has no other choice, so the lucky code must
        // be this user's.
        if (given.size() == 1) {
            assertEquals(code, lucky);
        }

        // Calls the screen's refresh directly, without a pull view. It then reloads the period the
        // server has just drawn.
        info.onPullDownToRefresh(null);
        AppDriver.settle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_publish_getinfo).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(lucky, ((TextView) info.findViewById(R.id.tv_info_lucky_num)).getText().toString());

        // getNextStartedActivity removes each intent it returns, so the loop ends with the
        // application's queue of started activities empty.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the code screens the join opened
        }
        Activity zb = ActFixture.open(ZeroBuyActivity.class);
        // After the draw, 保温杯 has moved to the drawn tab.
        assertNotNull(ActFixture.texts(list(zb, 1)), ActFixture.row(list(zb, 1), "0元伙购 保温杯"));
    }
}
