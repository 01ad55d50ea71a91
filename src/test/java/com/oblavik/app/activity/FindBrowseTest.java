/*
 * Checks the find tab's extra pages in Robolectric: the web page screen is driven by calling its
 * WebViewClient as if a link were followed, and the started activity or the share popup is
 * inspected. The rich lists are read as the window's visible texts and checked for order, rules
 * and the buyer's own line, and the honour rules are reached from a product page. Server counts
 * and purchases go through AppDriver.stub.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Beyond the find tab itself: its web pages with their links and sharing, the rich lists and the honour rules. */
@RunWith(RobolectricTestRunner.class)
public class FindBrowseTest {

    static List<String> texts(Activity a) {
        // All visible texts in the activity's window, in the order AppDriver returns them.
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void findPageLinksOpenTheirScreensAndASharedPageIsReported() throws Exception {
        AppDriver.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindWedActivity.class)
                .putExtra("title", "晒单分享").putExtra("url", HomeConfig.SITE + "/h5/share?type=3");
        FindWedActivity find = (FindWedActivity) AppDriver.follow(intent, Duration.ofSeconds(1));
        WebView web = (WebView) find.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HomeConfig.SITE + "/h5/share"));

        // A product link in the page opens the product.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HomeConfig.SITE + "/h5/x?type=1&go=product&goid=3");
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("goodsId"));

        // A share link opens the share board; sharing reports it to the server.
        int before = AppDriver.stub("/stub/shares?user=1").contains("\"count\":0") ? 0 : Integer.parseInt(AppDriver.stub("/stub/shares?user=1").replaceAll("\\D", ""));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HomeConfig.SITE + "/h5/x?type=3");
        // A share link opens the share board as the latest popup window.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.qq).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertEquals("{\"count\":" + (before + 1) + "}", AppDriver.stub("/stub/shares?user=1"));
    }

    @Test
    public void richListsShowTheDayAndMonthRankingsWithTheirRules() throws Exception {
        AppDriver.awaitServer();
        // A 150 buy through the stub puts user 1 on today's list.
        AppDriver.stub("/stub/buy?product=2&user=1&num=150");
        Activity rich = AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), LocalTyrantListActivity.class), Duration.ofSeconds(3));
        List<String> shown = texts(rich);
        String all = String.join("|", shown);
        assertTrue(all, shown.contains("每日土豪榜") && shown.contains("每月土豪榜"));
        // Day: ranked by the biggest single buy today, largest first; this user's is at least the 150 just bought.
        assertTrue(all, descending(shown, "单笔消费："));
        assertTrue(all, shown.contains("按当天单笔消费金额排名"));
        // Month: ranked by the total spent this month, largest first.
        assertTrue(all, descending(shown, "消费：") && shown.contains("按当月累计消费金额排名"));
        boolean found = false;
        // Finds the "伙购达人" line followed by a single-buy line; substring(5) drops the
        // five-character prefix, so "单笔消费：180" gives 180, and a later match overwrites an earlier
        // one.
        for (int i = 0; i < shown.size() - 1; i++) {
            if (shown.get(i).equals("伙购达人") && shown.get(i + 1).startsWith("单笔消费：")) {
                found = Integer.parseInt(shown.get(i + 1).substring(5)) >= 150;
            }
        }
        assertTrue(all, found);
    }

    /** Whether the amounts after the prefix appear in descending order (at least one). */
    static boolean descending(List<String> shown, String prefix) {
        // Starting at the largest int lets the first amount pass; equal neighbours are allowed,
        // and a list with no matching line returns false.
        int last = Integer.MAX_VALUE;
        int n = 0;
        for (String t : shown) {
            if (t.startsWith(prefix)) {
                int money = Integer.parseInt(t.substring(prefix.length()));
                if (money > last) {
                    return false;
                }
                last = money;
                n++;
            }
        }
        return n > 0;
    }

    @Test
    public void honourRulesOpenFromAProduct() throws Exception {
        Activity goods = AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class)
                .putExtra("goodsId", "4").putExtra("status", 0), Duration.ofSeconds(2));
        ((GoodsInfoActivity) goods).tvRule.performClick();
        // Clicking the rule link on the product screen starts the rules screen, which is followed
        // here.
        Intent next = shadowOf(goods).getNextStartedActivity();
        Activity rules = AppDriver.follow(next, Duration.ofSeconds(2));
        List<String> shown = texts(rules);
        // The rules screen names all three honour titles and the sentence on when they are given.
        assertTrue(shown.toString(), shown.contains("土豪") && shown.contains("沙发") && shown.contains("包尾"));
        assertTrue(shown.contains("每期商品揭晓后，土豪、沙发、包尾三位用户将获得荣誉称号。"));
    }
}
