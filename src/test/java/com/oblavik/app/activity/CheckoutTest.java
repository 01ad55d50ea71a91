/*
 * Runs the checkout flow in Robolectric against a stub server: fixture calls create a buyer and
 * fill the cart, checkout() opens the order details screen from the cart tab, and each test then
 * clicks pay, answers a confirmation or password dialog, and calls paying() to follow the loading
 * screen to the screen it ends on. After paying, a test reads the account back from the stub
 * through state() and codes() to check money, points, codes per period, orders, coupons and the
 * cart. checkout() must come before paying(), and paying() only works once pay has been clicked
 * and any dialog answered, since it waits for the order screen to start the loading screen.
 */
package com.oblavik.app.activity;

import static com.oblavik.app.activity.CartFixture.addToCart;
import static com.oblavik.app.activity.CartFixture.confirmDialog;
import static com.oblavik.app.activity.CartFixture.json;
import static com.oblavik.app.activity.CartFixture.newBuyer;
import static com.oblavik.app.activity.CartFixture.next;
import static com.oblavik.app.activity.CartFixture.openCart;
import static com.oblavik.app.activity.CartFixture.period;
import static com.oblavik.app.activity.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.db.SystemPreferences;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart, red packets, payment password, balance and third-party payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** From the cart tab, "go buy" opens the order details with the cart, balance and red packets. */
    private Activity checkout() throws Exception {
        TabHostActivity main = openCart();
        main.findViewById(R.id.tv_go_buy).performClick();
        // The click only queues work, so the 800 ms settle gives it time to start the order screen
        // before next takes the started activity.
        AppDriver.settle(Duration.ofMillis(800));
        Activity order = next(main, Duration.ofMillis(100));
        assertTrue(order instanceof PayOrderDetailsActivity);
        // Loaded once the red packets, the last of its requests, came back.
        CartFixture.until(() -> text(order, R.id.tv_my_red_pack).length() > 0, Duration.ofSeconds(4));
        // Returned only once the red-packet line is non-empty, so callers read balance, price and
        // packet texts that are already filled.
        return order;
    }

    /** Pays: the paying screen, then the screen it ends on. */
    private Activity paying(Activity order) throws Exception {
        // Waits up to 3 s for the order screen to start the loading screen, then up to 4 s for the
        // loading screen to start its own next screen; that last screen can be the success or the
        // failure screen, so callers check its type.
        CartFixture.until(() -> shadowOf(order).peekNextStartedActivity() != null, Duration.ofSeconds(3));
        Activity loading = next(order, Duration.ofMillis(100));
        assertTrue(loading instanceof PayOrderLoadingActivity);
        CartFixture.until(() -> shadowOf(loading).peekNextStartedActivity() != null, Duration.ofSeconds(4));
        return next(loading, Duration.ofMillis(300));
    }

    private static JsonObject state(String phone) throws Exception {
        // The account state as JSON; the tests read money, point, codes, orders and coupons from
        // it.
        return json("/stub/order/state?account=" + phone);
    }

    /**
     * The codes object maps a period id to an array of codes; a period with no entry counts as 0,
     * which the unpaid and failed payment checks rely on.
     */
    private static int codes(JsonObject state, String periodId) {
        JsonObject codes = state.getAsJsonObject("codes");
        return codes.has(periodId) ? codes.getAsJsonArray(periodId).size() : 0;
    }

    @Test
    public void payingByBalanceFromTheCartBuysTheCodesAndShowsTheSuccessScreen() throws Exception {
        String phone = newBuyer(50, "", 0, "");
        String periodId = period("1").get("id").getAsString();
        // n is the number of codes put in the cart, which at one coin per code is also the order
        // total, as the total-price check below shows.
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        assertEquals(n + " 伙购币", text(order, R.id.tv_total_price));
        assertEquals("您的账户余额为50 伙购币", text(order, R.id.tv_my_balance));
        order.findViewById(R.id.tv_pay).performClick();
        // With no payment password set, pay first asks for confirmation in a dialog, and
        // confirmDialog accepts it.
        assertTrue(AppDriver.dialogTexts().contains("您确定使用账户余额支付？"));
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));

        Activity done = paying(order);
        assertTrue(done instanceof PayOrderSucActivity);
        assertEquals("成功支付1件商品！", text(done, R.id.tv_by_suc_hint));
        assertEquals("1件商品拼单成功", text(done, R.id.tv_suc_num));

        JsonObject s = state(phone);
        // The balance drops by exactly n, the buyer holds n codes for the period, and the cart
        // stub answers "{}", so the bought items left the cart.
        assertEquals(50 - n, s.get("money").getAsInt());
        assertEquals(n, codes(s, periodId));
        assertEquals("{}", AppDriver.stub("/stub/cart?account=" + phone));
    }

    @Test
    public void pointsEarnedBySigningInAndSpentAtCheckoutShowInThePointsLog() throws Exception {
        // Starts with 300 points; the sign-in below adds 5, which gives the 305 of the checkout
        // comment.
        String phone = newBuyer("money=50&point=300");
        Activity board = ActFixture.open(SignBoardActivity.class);
        board.findViewById(R.id.btn_sign_board).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        ActFixture.clickInDialog("确定");
        addToCart("1", 100, 0);

        // Whole hundreds of points are used first: 305 points take 3 coins off.
        Activity order = checkout();
        assertEquals("-3 伙购币", text(order, R.id.tv_point_deduct_money));
        order.findViewById(R.id.tv_pay).performClick();
        // The message names both the balance and the points; the dialog texts are passed as the
        // failure message so they show when it fails.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("您确定使用账户余额、福分支付？"));
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);
        // 305 − 300 = 5: only the whole hundreds were spent and the remainder stays.
        assertEquals(5, state(phone).get("point").getAsInt());

        // Newest first: the checkout's 300 points, the sign-in's 5, the starting 300.
        String log = new MoneyShareFlow(MyIntegralActivity.class).texts();
        // The ".*" gaps let other text sit between entries while still holding the three entries
        // to this order.
        assertTrue(log, log.matches(".*伙购福分抵扣.*-300.*每日签到.*\\+5.*新用户注册奖励.*\\+300.*"));
    }

    @Test
    public void aChosenRedPacketLowersWhatTheBalancePays() throws Exception {
        // Gives the buyer one red packet worth 3.
        String phone = newBuyer(50, "", 0, "3");
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        assertEquals("您共有1个红包，其中可使用1个", text(order, R.id.tv_my_red_pack));
        // Before a packet is chosen the balance covers the whole total n.
        assertEquals("可使用余额支付" + n + " 伙购币", text(order, R.id.tv_balance_hint));
        order.findViewById(R.id.layout_my_red_pack).performClick();
        // The intent that started the chooser for a result; Robolectric does not hand results back
        // between activities by itself, so receiveResult below needs it.
        Intent choose = shadowOf(order).peekNextStartedActivityForResult().intent;
        Activity chooser = next(order, Duration.ofMillis(200));
        assertTrue(chooser instanceof ChoiceRedPackActivity);
        ListView packets = (ListView) chooser.findViewById(R.id.lv_available_red_pack);
        packets.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.tv_pay).performClick();
        // The chooser finishes with result code 55, which the order screen is then given along
        // with the chooser's result intent.
        assertEquals(55, shadowOf(chooser).getResultCode());
        shadowOf(order).receiveResult(choose, 55, shadowOf(chooser).getResultIntent());
        // With the 3-coin packet applied the balance covers n − 3.
        assertEquals("可使用余额支付" + (n - 3) + " 伙购币", text(order, R.id.tv_balance_hint));

        order.findViewById(R.id.tv_pay).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);
        JsonObject s = state(phone);
        assertEquals(50 - (n - 3), s.get("money").getAsInt());
        // The coupon used at checkout has status 1 in the account state afterwards.
        assertEquals(1, s.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void withTheGuideUnsetOnlyTheFirstPacketIsShownAndMarkedChosen() throws Exception {
        newBuyer(50, "", 0, "3,2");
        // With the "guid" preference removed, the order screen chooses the first packet itself, so
        // the hint already shows n − 3 without visiting the chooser.
        SystemPreferences.remove("guid");
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        assertEquals("您共有2个红包，其中可使用2个", text(order, R.id.tv_my_red_pack));
        assertEquals("可使用余额支付" + (n - 3) + " 伙购币", text(order, R.id.tv_balance_hint));
        View chosen = order.findViewById(R.id.lv_red_packet);
        // The chosen-packet list shows only the first packet, its name and its deduction.
        assertEquals(Arrays.asList("3元红包", "-3伙购币"), AppDriver.visibleTexts(chosen));

        order.findViewById(R.id.layout_my_red_pack).performClick();
        ChoiceRedPackActivity chooser = (ChoiceRedPackActivity) next(order, Duration.ofMillis(200));
        ListView packets = (ListView) chooser.findViewById(R.id.lv_available_red_pack);
        // The chooser opens with only the first packet marked as chosen.
        assertTrue(((RedPacket) packets.getAdapter().getItem(0)).isChoice());
        assertFalse(((RedPacket) packets.getAdapter().getItem(1)).isChoice());
    }

    @Test
    public void aDiscountPacketTakesItsPartOfTheTotalOff() throws Exception {
        // A new buyer holds the starting packets, 9.5折红包 among them; 包尾 puts the rest of a period in the cart.
        String phone = newBuyer(300, "", 0, "");
        addToCart("2", 200, 0);
        TabHostActivity main = openCart();
        CartFixture.cartRow(main, 0).findViewById(R.id.tv_baowei).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        // The 包尾 click filled the row with every code left in the period, so total − sold is what
        // the cart now holds.
        int total = period("2").get("total").getAsInt() - period("2").get("sold").getAsInt();
        main.findViewById(R.id.tv_go_buy).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        Activity order = next(main, Duration.ofMillis(100));
        // Written out here rather than through checkout(), which would reopen the cart and lose
        // the row just changed.
        CartFixture.until(() -> text(order, R.id.tv_my_red_pack).length() > 0, Duration.ofSeconds(4));

        order.findViewById(R.id.layout_my_red_pack).performClick();
        Intent choose = shadowOf(order).peekNextStartedActivityForResult().intent;
        ChoiceRedPackActivity chooser = (ChoiceRedPackActivity) next(order, Duration.ofMillis(200));
        ListView packets = (ListView) chooser.findViewById(R.id.lv_available_red_pack);
        int discount = 0;
        // Steps through the chooser's rows by name to find the position of the discount packet.
        while (!((com.oblavik.app.bean.RedPacket) packets.getAdapter().getItem(discount)).getName().equals("9.5折红包")) {
            discount++;
        }
        packets.performItemClick(null, discount, 0);
        chooser.findViewById(R.id.tv_pay).performClick();
        shadowOf(order).receiveResult(choose, 55, shadowOf(chooser).getResultIntent());
        // 9.5折 takes 5% of the total off, rounded down.
        int due = total - total * 5 / 100;
        // Example: a total of 57 gives 57 × 5 / 100 = 285 / 100 = 2 in integer division, so 55 is
        // due.
        assertEquals("可使用余额支付" + due + " 伙购币", text(order, R.id.tv_balance_hint));

        order.findViewById(R.id.tv_pay).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);
        assertEquals(300 - due, state(phone).get("money").getAsInt());
    }

    @Test
    public void aWrongPaymentPasswordIsRefusedAndTheRightOnePays() throws Exception {
        String phone = newBuyer(50, "135790", 0, "");
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        order.findViewById(R.id.tv_pay).performClick();
        // With a payment password set, pay opens a password dialog; findEdit takes the first text
        // field in its view tree.
        EditText password = findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Setting the text alone submits it; no button is clicked, the settle lets the check come
        // back.
        password.setText("000000");
        AppDriver.settle(Duration.ofMillis(800));
        assertEquals("支付密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        // A wrong password creates no order.
        assertEquals(0, state(phone).getAsJsonArray("orders").size());

        password.setText("135790");
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);
        assertEquals(50 - n, state(phone).get("money").getAsInt());
    }

    @Test
    public void underTheSmallAmountNoPasswordIsAsked() throws Exception {
        // Same password as the test above, but the third argument is 10; pay then goes straight to
        // paying with neither a confirmation nor a password step.
        String phone = newBuyer(50, "135790", 10, "");
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        order.findViewById(R.id.tv_pay).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);
        assertEquals(50 - n, state(phone).get("money").getAsInt());
    }

    @Test
    public void aThirdPartyPaymentAnswersUnpaidAndNothingIsBought() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        String periodId = period("1").get("id").getAsString();
        int n = addToCart("1", 100, 0);

        Activity order = checkout();
        // With a zero balance the third-party payment section is shown and carries the whole total
        // n.
        assertEquals(View.VISIBLE, order.findViewById(R.id.layout_other_pay).getVisibility());
        assertEquals("-" + n + " 伙购币", text(order, R.id.tv_other_money));
        order.findViewById(R.id.tv_pay).performClick();
        // The longer settle lets the third-party payment answer come back.
        AppDriver.settle(Duration.ofMillis(1500));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // No loading or result screen is started after the unpaid answer.
        assertNull(shadowOf(order).getNextStartedActivity());
        JsonObject s = state(phone);
        assertEquals("unpaid", s.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(0, codes(s, periodId));
        // The cart still holds product "1", so an unpaid order leaves the cart as it was.
        assertTrue(AppDriver.stub("/stub/cart?account=" + phone).contains("\"1\""));
    }

    @Test
    public void aBalanceThatNoLongerCoversTheOrderIsRefusedOrEndsOnTheFailureScreen() throws Exception {
        String phone = newBuyer(50, "", 0, "");
        addToCart("1", 100, 0);
        Activity order = checkout();

        // Spent elsewhere before the order is made: the order is refused.
        AppDriver.stub("/stub/order/money?account=" + phone + "&money=0");
        order.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state(phone).getAsJsonArray("orders").size());

        // Spent elsewhere after the order is made and before it is paid: the failure screen.
        AppDriver.stub("/stub/order/money?account=" + phone + "&money=50");
        order.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        AppDriver.stub("/stub/order/money?account=" + phone + "&money=0");
        Activity failed = paying(order);
        assertTrue(failed instanceof PayFailureActivity);
        assertTrue(AppDriver.visibleTexts(failed.getWindow().getDecorView()).contains("重新支付"));
        JsonObject s = state(phone);
        assertEquals("failed", s.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
        // Nothing is charged and no period holds any code after the failed payment.
        assertEquals(0, s.get("money").getAsInt());
        assertEquals(0, s.getAsJsonObject("codes").size());
    }

    @Test
    public void theLimitPerUserCountsTheCodesAlreadyHeld() throws Exception {
        String phone = newBuyer(50, "", 0, "");
        int n = addToCart("3", 20, 5);
        Activity order = checkout();
        order.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);

        // The first add filled the cart with 5 codes, all of which were paid for above.
        assertEquals(5, n);
        addToCart("3", 20, 5);
        // Adding the same product again is refused with a toast, because the codes already held
        // count toward the limit, and the cart stays empty.
        assertEquals("已超出限购数量", ShadowToast.getTextOfLatestToast());
        assertEquals("{}", AppDriver.stub("/stub/cart?account=" + phone));
    }

    @Test
    public void buyingTheLastCodesRevealsTheWinnerByTheRule() throws Exception {
        String phone = newBuyer(50, "", 0, "");
        JsonObject before = period("5");
        // left is the number of codes not yet sold in the period, which 包尾 below puts in the cart.
        int left = before.get("total").getAsInt() - before.get("sold").getAsInt();
        addToCart("5", 10, 0);

        TabHostActivity main = openCart();
        CartFixture.cartRow(main, 0).findViewById(R.id.tv_baowei).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals("总计：" + left + "伙购币", text(main, R.id.tv_cart_allprice));
        main.findViewById(R.id.tv_go_buy).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        Activity order = next(main, Duration.ofMillis(100));
        CartFixture.until(() -> text(order, R.id.tv_my_red_pack).length() > 0, Duration.ofSeconds(4));
        order.findViewById(R.id.tv_pay).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(paying(order) instanceof PayOrderSucActivity);

        // Read after paying, this is the sold-out period with its rule times, holders, lucky code
        // and winner.
        JsonObject sold = json("/stub/order/period?id=" + before.get("id").getAsString());
        long a = 0;
        for (JsonElement t : sold.getAsJsonArray("rule_times")) {
            // Each rule time is formatted as hours, minutes, seconds and milliseconds in the JVM's
            // default time zone and read as one number, so 13:05:09.123 adds 130509123.
            a += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(t.getAsLong())));
        }
        // The lucky code is 10000001 plus the sum modulo the period total; for example, a sum of
        // 260000000 with a total of 100 leaves 0, giving 10000001.
        String lucky = String.valueOf(10000001L + a % sold.get("total").getAsInt());
        assertEquals(lucky, sold.get("lucky_code").getAsString());
        // The winner is whoever holds the lucky code.
        assertEquals(sold.getAsJsonObject("holders").get(lucky).getAsString(), sold.get("winner").getAsString());
        assertEquals(left, codes(state(phone), before.get("id").getAsString()));
        // Selling the last codes opens a new period, so product "5" now answers with another id.
        assertNotEquals(before.get("id").getAsString(), period("5").get("id").getAsString());
        // There are at least as many holders as codes in the period, so every code found a buyer.
        assertFalse(sold.getAsJsonObject("holders").size() < sold.get("total").getAsInt());
    }

    /**
     * Depth-first search of the view tree; it returns the first EditText met in child order, or
     * null when there is none.
     */
    private static EditText findEdit(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
