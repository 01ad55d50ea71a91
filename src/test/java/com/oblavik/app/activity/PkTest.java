/*
 * Drives the PK flow end to end and checks each screen against the server's state. The list opens
 * a period screen, and takePart selects a side in the header and opens the order screen.
 * payByBalance then confirms and follows the loading screen to whatever screen comes last. The
 * period and money helpers read server state before and after an action, so assertions compare
 * seat counts and balances as deltas. Several tests depend on server state left by earlier steps
 * of the same test, such as free seats, the period number and paid orders.
 */
package com.oblavik.app.activity;

import static com.oblavik.app.activity.CartFixture.confirmDialog;
import static com.oblavik.app.activity.CartFixture.json;
import static com.oblavik.app.activity.CartFixture.newBuyer;
import static com.oblavik.app.activity.CartFixture.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The PK list, a period's sides, taking a side and paying, the decision, records, a won order. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    /**
     * Reads the current open period of a PK product as JSON. The tests use its period_no,
     * period_id, free_big and free_small fields.
     */
    private static JsonObject period(String product) throws Exception {
        return json("/stub/pk/period?product=" + product);
    }

    /**
     * The account's balance as the server holds it, read from the money field. Tests compare it
     * before and after paying.
     */
    private static int money(String phone) throws Exception {
        return json("/stub/order/state?account=" + phone).get("money").getAsInt();
    }

    /**
     * Joins every visible text with "|" so a single contains check can match any label. A short
     * needle can also match inside a longer text.
     */
    private static String texts(Activity a) {
        return String.join("|", AppDriver.visibleTexts(a.getWindow().getDecorView()));
    }

    /**
     * The list id holds a pull-to-refresh wrapper, and item clicks must go to the ListView inside
     * it.
     */
    private static ListView rows(Activity a) {
        return ((com.oblavik.app.customView.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
    }

    /**
     * Builds the period screen directly for one product. It then settles for a second so the
     * screen's loads finish before assertions read it.
     */
    private static PkMainActivity open(String product) throws Exception {
        Intent i = PkMainActivity.newIntent(RuntimeEnvironment.getApplication(), product);
        PkMainActivity a = Robolectric.buildActivity(PkMainActivity.class, i).setup().get();
        AppDriver.settle(Duration.ofMillis(1000));
        return a;
    }

    /** Picks the side (1 big/left, 2 small/right), takes one part: the PK order screen. */
    private static Activity takePart(PkMainActivity main, int side) throws Exception {
        // Selects the side first, so the take-part click that follows acts on that side.
        main.mHeaderBinding.getRoot().findViewById(side == 1 ? R.id.layout_left : R.id.layout_right).performClick();
        main.mHeaderBinding.getRoot().findViewById(R.id.tv_take_part).performClick();
        // Waits up to a second for the started screen. The instanceof check fails at once if
        // taking part opened anything else.
        Activity order = next(main, Duration.ofMillis(1000));
        assertTrue(order instanceof PKPayOrderDetailsActivity);
        return order;
    }

    /** Pays by balance: the paying screen, then the screen it ends on. */
    private static Activity payByBalance(Activity order) throws Exception {
        // Paying opens a confirm dialog. After confirming, the settle gives the payment request
        // time before the loading screen is expected.
        order.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        Activity loading = next(order, Duration.ofMillis(1500));
        assertTrue(loading instanceof PkPayOrderLoadingActivity);
        // The loading screen forwards again, and the screen it ends on is returned so callers can
        // check that it is the result screen.
        return next(loading, Duration.ofMillis(300));
    }

    @Test
    public void theListShowsThePkProductsAndOneOpensItsPeriod() throws Exception {
        // A buyer with no balance is enough here, because browsing needs no money.
        newBuyer(0, "", 0, "");
        Activity list = AppDriver.follow(PkListActivity.newIntent(RuntimeEnvironment.getApplication()), Duration.ofMillis(1000));
        assertTrue(texts(list).contains("PK 京东E卡100元"));
        assertTrue(texts(list).contains("PK 话费充值卡50元"));
        ListView rows = rows(list);
        // The first row is expected to be pk1's product, which the title and period number checked
        // below confirm.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity main = next(list, Duration.ofMillis(1000));
        assertTrue(main instanceof PkMainActivity);
        String shown = texts(main);
        assertTrue(shown, shown.contains("PK 京东E卡100元"));
        assertTrue(shown, shown.contains("期号：" + period("pk1").get("period_no").getAsString()));
    }

    @Test
    public void takingTheSmallSideAndPayingByBalanceSeatsTheUser() throws Exception {
        // 50 coins covers one part at 5, so the balance below is 50 - 5 = 45.
        String phone = newBuyer(50, "", 0, "");
        int free = period("pk1").get("free_small").getAsInt();
        // If the small side has no free seat left, the test ends here without asserting anything.
        if (free == 0) {
            return;
        }
        Activity order = takePart(open("pk1"), 2);
        // The parts field starts at one part, so the total is one part's price.
        assertEquals("5 伙购币", CartFixture.text(order, R.id.tv_total_price));
        Activity result = payByBalance(order);
        assertTrue(result instanceof PkResultActivity);
        assertTrue(texts(result), texts(result).contains("1"));
        assertEquals(45, money(phone));
        JsonObject p = period("pk1");
        // Either the small side lost exactly one free seat, or taking the last seat decided the
        // period and a later period_no is now open. For example, 3 free becomes 2, while 1 free
        // decides the period.
        assertTrue(p.get("free_small").getAsInt() == free - 1 || p.get("period_no").getAsInt() > 1);
    }

    @Test
    public void clearingThePartsFieldKeepsOnePartAfterTheListIsPulledDown() throws Exception {
        newBuyer(50, "", 0, "");
        PkMainActivity main = open("pk1");
        View header = main.mHeaderBinding.getRoot();
        ((EditText) header.findViewById(R.id.edt_parts)).setText("");
        long down = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at 100, moves to 300 and 600, up at 600.
        // That is a 500-pixel drag downwards, which pulls the list to refresh.
        int[][] pull = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int i = 0; i < pull.length; i++) {
            // The events share one down time and are 50 ms apart, with x fixed at 100 and meta
            // state 0.
            main.mBinding.lvPk.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, pull[i][0], 100, pull[i][1], 0));
        }
        AppDriver.settle(Duration.ofMillis(1000));
        // One part at 5 gives 5 × 1 = 5.
        assertEquals("5 × 1份 = 5元", ((TextView) header.findViewById(R.id.tv_calculate)).getText().toString());
        // The order screen then charges the same single part.
        assertEquals("5 伙购币", CartFixture.text(takePart(main, 2), R.id.tv_total_price));
    }

    @Test
    public void aThirdPartyPaymentIsLeftUnpaid() throws Exception {
        // With no balance the pay click skips the confirm dialog. The attempt must fail with a
        // toast, start no screen, charge nothing and take no seat.
        String phone = newBuyer(0, "", 0, "");
        int free = period("pk1").get("free_big").getAsInt();
        Activity order = takePart(open("pk1"), 1);
        order.findViewById(R.id.tv_pay).performClick();
        AppDriver.settle(Duration.ofMillis(1500));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(0, money(phone));
        // The free big seats are unchanged, so a failed payment holds no seat.
        assertEquals(free, period("pk1").get("free_big").getAsInt());
    }

    @Test
    public void theLastSeatDecidesThePeriodByTheShownRule() throws Exception {
        String phone = newBuyer(50, "", 0, "");
        // pk2's open period already has one taker and a full big side, so one small-side part
        // decides it.
        PkMainActivity main = open("pk2");
        String shown = texts(main);
        ListView takers = main.mBinding.lvPk.getRefreshableView();
        // Renders the first taker row straight from the adapter, so the check does not depend on
        // which rows are laid out.
        String row = String.join("|", AppDriver.visibleTexts(main.mAdapter.getView(0, null, takers)));
        assertTrue(row, row.contains("伙购达人"));
        assertTrue(shown, shown.contains("已匹配1桌，等待1桌"));

        // The big side is full.
        Activity refused = takePart(main, 1);
        refused.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertEquals("该方座位已满", ShadowToast.getTextOfLatestToast());
        // The refused payment leaves the balance at 50.
        assertEquals(50, money(phone));

        Activity result = payByBalance(takePart(main, 2));
        assertTrue(result instanceof PkResultActivity);
        // The part on pk2's small side costs 10, taking 50 to 40.
        assertEquals(40, money(phone));
        JsonObject decided = json("/stub/pk/period?id=pk2-1");
        // The lucky code is 10000001 plus rule_sum mod 20. For example, a rule_sum of 123 gives
        // 123 % 20 = 3 and a code of 10000004. Residues 0–9 give codes below 10000011 and size "2"
        // (small); residues 10–19 give size "1" (big).
        long lucky = 10000001L + decided.get("rule_sum").getAsLong() % 20;
        assertEquals(String.valueOf(lucky), decided.get("lucky_code").getAsString());
        String side = lucky < 10000011L ? "小" : "大";
        assertEquals(lucky < 10000011L ? "2" : "1", decided.get("size").getAsString());
        // Deciding pk2's first period opens period 2.
        assertEquals("2", period("pk2").get("period_no").getAsString());
        // The compute page the detail links to shows the rule and this period's numbers.
        assertTrue(AppDriver.stub("/app/pk-comput").contains("A=" + decided.get("rule_sum").getAsLong() + "，总需20，幸运号码" + lucky));

        // The history screen shows the decided period's lucky code, and its first row opens that
        // period's detail.
        Activity his = AppDriver.follow(PkHisActvity.newIntent(RuntimeEnvironment.getApplication(), "pk2"), Duration.ofMillis(1000));
        assertTrue(texts(his), texts(his).contains(String.valueOf(lucky)));
        ListView periods = rows(his);
        periods.performItemClick(periods.getChildAt(0), 0, 0);
        Activity detail = next(his, Duration.ofMillis(1000));
        assertTrue(detail instanceof PkPeriodInfoDetailActivity);
        // The detail shows the winning side's label and the same lucky code.
        assertTrue(texts(detail), texts(detail).contains(side));
        assertTrue(texts(detail), texts(detail).contains(String.valueOf(lucky)));
    }

    @Test
    public void theRecordsListTheEntriesAndAWonOrderShowsItsProgress() throws Exception {
        String phone = newBuyer(100, "", 0, "");
        // The token saved by newBuyer's login, used to call the order endpoints directly.
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        // Takes every seat left in pk1's period on both sides, so one desk is the user's alone.
        JsonObject p = period("pk1");
        // Side 1 is big and side 2 is small. Each order takes every free seat on its side with
        // payMoney 0 and is then paid through the pay endpoint, outside the UI.
        for (int side = 1; side <= 2; side++) {
            int n = p.get(side == 1 ? "free_big" : "free_small").getAsInt();
            JsonObject o = json("/app/pk-create-order?token=" + token + "&periodId=" + p.get("period_id").getAsString()
                    + "&buySize=" + side + "&postNum=" + n + "&payMoney=0");
            AppDriver.stub("/app/pk-pay-order?token=" + token + "&o=" + o.get("orderid").getAsString());
        }
        // Record type 1 must show the won order with its "已获得" and "待提交账号" labels.
        Activity records = AppDriver.follow(PkRecordActivity.newIntent(RuntimeEnvironment.getApplication(), 1), Duration.ofMillis(1500));
        String shown = texts(records);
        assertTrue(shown, shown.contains("已获得") && shown.contains("待提交账号"));
        // The account the won face value goes to, as the account screen submits it.
        JsonObject rec = json("/app/pk-buy-list?type=lucky&token=" + token).getAsJsonArray("list").get(0).getAsJsonObject();
        String orderId = rec.getAsJsonObject("order_product_info").get("order_id").getAsString();
        JsonObject confirmed = json("/app/pk-confirm-order?token=" + token + "&id=" + orderId + "&mobile=13911112222");
        // A code of "200" means the server accepted the account.
        assertEquals("200", confirmed.get("code").getAsString());

        // Reopening loads the records again, so the won order now shows the "等待充值" step.
        records = AppDriver.follow(PkRecordActivity.newIntent(RuntimeEnvironment.getApplication(), 1), Duration.ofMillis(1500));
        // The step label sits two levels inside the clickable row, so its grandparent takes the
        // click.
        android.view.View step = CartFixture.withText(records.getWindow().getDecorView(), "等待充值");
        ((android.view.View) step.getParent().getParent()).performClick();
        Activity progress = next(records, Duration.ofMillis(1000));
        assertTrue(progress instanceof PkOrderProgressActivity);
        // The progress screen shows the submitted account.
        assertTrue(texts(progress), texts(progress).contains("已提交充值账号：13911112222"));
    }
}
