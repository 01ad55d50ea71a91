/*
 * Robolectric tests of the product screen (GoodsInfoActivity) and the screens it leads to:
 * text-and-image page, past periods, winning-code calculation page, buyer's page and my-codes
 * dialog. Each test first sets up server state through stub calls (/stub/buy, /stub/reveal-now),
 * opens a screen with open, and follows what that screen started with startedFrom. It then
 * compares the screen's fields with what the server reports from /stub/period or the h5 pages. All
 * tests but the my-codes one wait for the server first; that one logs a user in instead.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.db.CartManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Product detail, its periods, buy records, the winning code's calculation and a buyer's page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static JsonObject json(String s) {
        // Throws when the text is not a JSON object.
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** Sells the whole current period of the product: user 1 buys `first` codes, user 2 the rest. */
    static String sellOut(String product, int first, int total) throws Exception {
        // The first buy's reply names the period on sale. With first 4 and total 10, user 1 buys 4
        // and user 2 buys 6.
        String period = json(AppDriver.stub("/stub/buy?product=" + product + "&user=1&num=" + first)).get("period").getAsString();
        AppDriver.stub("/stub/buy?product=" + product + "&user=2&num=" + (total - first));
        return period;
    }

    static Activity open(Class<? extends Activity> c, Intent extras) throws Exception {
        // Only the extras of the passed intent are copied onto an explicit intent for the class.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
        return AppDriver.follow(i, Duration.ofSeconds(2));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static Activity startedFrom(Activity from) {
        // Takes the intent off the shadow's queue, so each call yields the next one. It builds and
        // sets up the activity without settling, so callers wait on their own where replies
        // matter.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void productOpensOnItsCurrentPeriodWithProgressAndBuyRecordsAndBuyNowLeadsToTheCart() throws Exception {
        AppDriver.awaitServer();
        // User 2 buys first, so the buy-record list is not empty; the first record carries user
        // 2's name, 幸运星.
        AppDriver.stub("/stub/buy?product=2&user=2&num=3");
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "2").putExtra("status", 0));

        assertTrue(text(a.tvName).contains("轻薄笔记本电脑"));
        assertEquals("总需200人次", text(a.tvTotalNum));
        int left = Integer.parseInt(text(a.tvResidueNum));
        assertEquals(200, a.bar.getMax());
        // The bar's max is the period's total of 200, and its progress is the sold count, 200
        // minus the number left.
        assertEquals(200 - left, a.bar.getProgress());
        assertTrue(a.adapter.getCount() > 0);
        assertEquals("幸运星", ((com.oblavik.app.bean.JoinPersonRecord) a.adapter.getList().get(0)).getUser_name());

        // The picture opens the text-and-image page of the product.
        a.onItemClick(0);
        GoodsInfo_TextImgActivity textImg = (GoodsInfo_TextImgActivity) startedFrom(a);
        String url = shadowOf(textImg.web).getLastLoadedUrl();
        // Only the path from "/h5/" onward is fetched through the stub, to check that the page the
        // web view loaded names the product.
        assertTrue(AppDriver.stub(url.substring(url.indexOf("/h5/"))).contains("轻薄笔记本电脑"));

        // "Add to cart" puts it into the (local, logged-out) cart and stays; "buy now" opens the cart tab.
        int before = CartManager.getInstance().getCartNum();
        a.tvAddCart.performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(before + 1, CartManager.getInstance().getCartNum());
        // Adding to the cart starts no other screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        a.tvGoBuy.performClick();
        AppDriver.settle(Duration.ofMillis(300));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        // "Buy now" opens the main screen on tab index 3 and does not add the product a second
        // time.
        assertEquals(3, next.getIntExtra("index", -1));
        assertEquals(before + 1, CartManager.getInstance().getCartNum());
    }

    @Test
    public void soldOutPeriodCountsDownThenShowsTheWinnerTheRuleComputedAndItsCalculation() throws Exception {
        AppDriver.awaitServer();
        String period = sellOut("5", 4, 10);
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("pId", period).putExtra("status", 1));
        // Before the reveal, the sold-out period shows the countdown layout and not the winner
        // layout.
        assertEquals(View.VISIBLE, a.layoutPublishing.getVisibility());
        assertEquals(View.GONE, a.layoutGetInfo.getVisibility());

        // The server reveals it before the app's clock reaches the countdown's end (at most the
        // server's 180 s away); the screen's countdown then ends and 3 s later it reloads the period.
        AppDriver.stub("/stub/reveal-now?id=" + period);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(180));
        // idle runs what the clock advance made due (the countdown's end); idleFor then covers the
        // 3 s delay before the reload.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A busy machine may bring the reload's reply late: wait for it.
        for (int i = 0; i < 40 && a.layoutGetInfo.getVisibility() != View.VISIBLE; i++) {
            // Up to 40 waits of 200 ms each, 8 s in all.
            AppDriver.settle(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, a.layoutGetInfo.getVisibility());

        JsonObject p = json(AppDriver.stub("/stub/period?id=" + period));
        String lucky = p.get("lucky_code").getAsString();
        // The screen shows the same lucky code as the server's period.
        assertEquals(lucky, text(a.tvLuckyNo));
        // The rule: the first code plus the sum of the last buy times modulo the code count.
        assertEquals(10000001L + p.get("rule_sum").getAsLong() % 10, Long.parseLong(lucky));
        // User 1 shows as 伙购达人 and user 2 as 幸运星.
        String winner = p.get("winner").getAsString().equals("1") ? "伙购达人" : "幸运星";
        assertTrue(text(a.tvGetUserName).contains(winner));

        a.tvCal.performClick();
        CalInfoActivity cal = (CalInfoActivity) startedFrom(a);
        String url = shadowOf(cal.web).getLastLoadedUrl();
        String page = AppDriver.stub(url.substring(url.indexOf("/h5/")));
        // The calculation page shows the same sum and lucky code, each in its own span.
        assertTrue(page.contains("<span id=\"sum\">" + p.get("rule_sum").getAsLong() + "</span>"));
        assertTrue(page.contains("<span id=\"lucky\">" + lucky + "</span>"));
    }

    @Test
    public void pastPeriodsListRevealedPeriodsAndOpenOne() throws Exception {
        AppDriver.awaitServer();
        String period = sellOut("6", 3, 10);
        AppDriver.stub("/stub/reveal-now?id=" + period);
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "6").putExtra("status", 0));
        a.layoutPublish.performClick();
        HistoryPeriodListActivity h = (HistoryPeriodListActivity) startedFrom(a);
        AppDriver.settle(Duration.ofSeconds(2));
        com.oblavik.app.bean.HistoryPeriod first = (com.oblavik.app.bean.HistoryPeriod) h.adapter.getList().get(0);
        assertEquals(period, first.getPeriod_id());
        assertEquals(json(AppDriver.stub("/stub/period?id=" + period)).get("lucky_code").getAsString(), first.getLucky_code());

        ListView lv = h.lv;
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(period, next.getStringExtra("pId"));
        assertEquals(1, next.getIntExtra("status", -1));
    }

    @Test
    public void aSeededPastPeriodHoldsTheCodeTheRuleGivesAndTheProductSellsTheNextNumber() throws Exception {
        AppDriver.awaitServer();
        // Product 4 comes with seeded past periods, one of them numbered 1.
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "4").putExtra("status", 0));
        a.layoutPublish.performClick();
        HistoryPeriodListActivity h = (HistoryPeriodListActivity) startedFrom(a);
        AppDriver.settle(Duration.ofSeconds(2));
        // Each period has its own number, and the one on sale is numbered on after the highest.
        java.util.Set<Integer> numbers = new java.util.HashSet<>();
        int seeded = -1;
        for (int i = 0; i < h.adapter.getCount(); i++) {
            int no = Integer.parseInt(((com.oblavik.app.bean.HistoryPeriod) h.adapter.getList().get(i)).getPeriod_no());
            assertTrue("twice " + no, numbers.add(no));
            // Remembers the list position of period number 1.
            seeded = no == 1 ? i : seeded;
        }
        // With past periods 1 to 3, the screen would show "期号：4".
        assertEquals("期号：" + (java.util.Collections.max(numbers) + 1), text(a.tvPeriodNo));

        // The seeded 第1期 shows the code that its calculation gives: 10000001 + A % 30.
        h.lv.performItemClick(null, seeded, 0);
        GoodsInfoActivity past = (GoodsInfoActivity) AppDriver.follow(shadowOf(h).getNextStartedActivity(), Duration.ofSeconds(2));
        past.tvCal.performClick();
        String url = shadowOf(((CalInfoActivity) startedFrom(past)).web).getLastLoadedUrl();
        String page = AppDriver.stub(url.substring(url.indexOf("/h5/")));
        // DOTALL lets the pattern span the whole page and keep only the digits of the sum span.
        // Without such a span the whole page stays, and parseLong throws.
        long sum = Long.parseLong(page.replaceAll("(?s).*<span id=\"sum\">(\\d+)</span>.*", "$1"));
        // With 30 codes, a sum of 65 gives 65 % 30 = 5, so the code is 10000006.
        assertEquals(String.valueOf(10000001L + sum % 30), text(past.tvLuckyNo));
        assertTrue(page.contains("<span id=\"lucky\">" + text(past.tvLuckyNo) + "</span>"));
    }

    @Test
    public void buyersNameOpensTheirPageWithTheirBuyRecords() throws Exception {
        AppDriver.awaitServer();
        // User 1 buys, so the first record is the buyer 伙购达人.
        AppDriver.stub("/stub/buy?product=1&user=1&num=2");
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "1").putExtra("status", 0));
        View row = a.adapter.getView(0, null, a.lv);
        // Clicking the buyer's name in a freshly built row opens that buyer's page.
        row.findViewById(com.oblavik.app.R.id.item_name).performClick();
        PersonalCenterActivity pc = (PersonalCenterActivity) startedFrom(a);
        AppDriver.settle(Duration.ofSeconds(2));
        assertEquals("伙购达人", text(pc.tvUserName));
        assertTrue(pc.adapter.getRecords().size() > 0);
        // The buyer's newest record is product 1, 智能手机 64G.
        assertEquals("智能手机 64G", pc.adapter.getRecords().get(0).getGoods_name());

        // The head picture opens a screen that shows the same name.
        pc.imgHead.performClick();
        Activity info = startedFrom(pc);
        assertTrue(AppDriver.visibleTexts(info.getWindow().getDecorView()).contains("伙购达人"));
    }

    @Test
    public void myCodesInThePeriodShowInTheirDialog() throws Exception {
        // Logs in before the buy and the open, so that the screen shows the entry to the user's
        // own codes.
        AppDriver.login("13800000001", "123456");
        // The server returns the bought codes as one comma-separated string.
        String codes = json(AppDriver.stub("/stub/buy?product=3&user=1&num=2")).get("codes").getAsString();
        GoodsInfoActivity a = (GoodsInfoActivity) open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "3").putExtra("status", 0));
        assertEquals(View.VISIBLE, a.tvMyCodes.getVisibility());
        a.tvMyCodes.performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        String dialog = AppDriver.dialogTexts();
        assertTrue(dialog, dialog.contains("共参与2人次"));
        // The codes are drawn by the dialog's code view.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) shown.findViewById(com.oblavik.app.R.id.list);
        View codeView = list.getChildAt(0).findViewById(com.oblavik.app.R.id.codes);
        // Reads the code view's private "items" field by reflection; the list must match the
        // server's codes in the same order.
        java.lang.reflect.Field items = codeView.getClass().getDeclaredField("items");
        items.setAccessible(true);
        assertEquals(java.util.Arrays.asList(codes.split(",")), items.get(codeView));
    }

    @Test
    public void pastPeriodsPageOnScrollingAndStopAtTheLastPage() throws Exception {
        AppDriver.awaitServer();
        // Sells out and reveals 11 periods of product 5, so the past periods fill more than one
        // page of 10.
        for (int i = 0; i < 11; i++) {
            AppDriver.stub("/stub/reveal-now?id=" + sellOut("5", 5, 10));
        }
        HistoryPeriodListActivity h = (HistoryPeriodListActivity) open(HistoryPeriodListActivity.class, new Intent().putExtra("goodsId", "5"));
        assertEquals(10, h.adapter.getCount());
        int all = 0;
        // One oversized page holds every past period, and counting "period_id" occurrences gives
        // their total.
        String body = AppDriver.stub("/app/get-old-period-list?id=5&page=1&perpage=1000");
        for (int i = body.indexOf("period_id"); i >= 0; i = body.indexOf("period_id", i + 1)) {
            all++;
        }
        // Scrolling to the end loads the next page until a short page ends the paging.
        for (int page = 2; page <= 5; page++) {
            ListView lv = h.lv;
            // Selecting near the end and laying the list out at its current size puts the last
            // rows in view before the idle-state call.
            lv.setSelection(lv.getCount() - 2);
            lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
            lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
            ((android.widget.AbsListView.OnScrollListener) h.pullLv).onScrollStateChanged(h.lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            AppDriver.settle(Duration.ofSeconds(1));
        }
        assertEquals(all, h.adapter.getCount());
        // After the last, short page, the list shows its end-of-data text.
        assertTrue(AppDriver.visibleTexts(h.getWindow().getDecorView()).contains("没有更多数据了"));
    }
}
