/*
 * Exercises the cart tab of TabHostActivity against a stub server. Each test creates a buyer with
 * CartFixture.newBuyer, puts products in the cart, opens the tab, and checks the row counts, the
 * footer totals and the server's stored cart. The server cart, read through cart(phone), is a JSON
 * object keyed by product id with a nums count. That makes its size the number of distinct
 * products. Every change made on screen is followed by AppDriver.settle, so the server request
 * finishes before the local and server states are compared.
 */
package com.oblavik.app.fragment;

import static com.oblavik.app.activity.CartFixture.addToCart;
import static com.oblavik.app.activity.CartFixture.cartRow;
import static com.oblavik.app.activity.CartFixture.confirmDialog;
import static com.oblavik.app.activity.CartFixture.dismissDialog;
import static com.oblavik.app.activity.CartFixture.newBuyer;
import static com.oblavik.app.activity.CartFixture.next;
import static com.oblavik.app.activity.CartFixture.openCart;
import static com.oblavik.app.activity.CartFixture.period;
import static com.oblavik.app.activity.CartFixture.text;
import static com.oblavik.app.activity.CartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.activity.CartFixture;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab: list, counts, totals, swipe and edit delete, sold-out items, the guest cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void theCartListsCountsAndTotalsAndEveryChangeReachesTheServer() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        // Each call returns the count put in the cart. The totals below equal the sum of the
        // counts, so each unit costs one 伙购币.
        int one = addToCart("1", 100, 0);
        int two = addToCart("2", 200, 0);

        TabHostActivity main = openCart();
        assertEquals("共2件商品", text(main, R.id.tv_cart_num));
        assertEquals("总计：" + (one + two) + "伙购币", text(main, R.id.tv_cart_allprice));

        View first = cartRow(main, 0);
        String firstName = ((android.widget.TextView) first.findViewById(R.id.tv_goods_name)).getText().toString();
        // Row order is not fixed, so the first row's product is identified by its name. A name
        // containing 笔记本 means product 2.
        String firstId = firstName.contains("笔记本") ? "2" : "1";
        int had = firstId.equals("1") ? one : two;
        first.findViewById(R.id.add).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals(String.valueOf(had + 1), ((EditText) first.findViewById(R.id.count)).getText().toString());
        assertEquals("总计：" + (one + two + 1) + "伙购币", text(main, R.id.tv_cart_allprice));
        assertEquals(had + 1, cart(phone).getAsJsonObject(firstId).get("nums").getAsInt());

        // Swiping a row shows its delete button; it removes the row here and on the server.
        withText(cartRow(main, 0), "删 除").performClick();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals("共1件商品", text(main, R.id.tv_cart_num));
        // The deleted row held had + 1 after the tap above. For example, with one = 3, two = 5 and
        // had = 3, the total goes from 9 to 9 − 4 = 5, which is one + two − had.
        assertEquals("总计：" + (one + two - had) + "伙购币", text(main, R.id.tv_cart_allprice));
        assertEquals(1, cart(phone).size());

        // Edit mode: check all, delete the checked items.
        main.findViewById(R.id.right_btn).performClick();
        main.findViewById(R.id.tv_footer_checkall).performClick();
        // The check-all footer shows its label and the selected count on two lines.
        assertEquals("全选\n共选中1件商品", text(main, R.id.tv_footer_checkall));
        main.findViewById(R.id.tv_go_buy).performClick();
        confirmDialog();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cart_none).getVisibility());
        assertEquals(0, cart(phone).size());
    }

    @Test
    public void aProductBoughtInTensIsInTheCartInWholeTensOnTheRowTheFooterAndTheServer() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        // The list's cart button asks for 5 of 京东卡 100元, which is bought in tens.
        assertEquals(5, addToCart("6", 10, 0));

        TabHostActivity main = openCart();
        // A request for 5 of a product bought in tens becomes 10 on the row, in the footer and on
        // the server.
        assertEquals("10", ((EditText) cartRow(main, 0).findViewById(R.id.count)).getText().toString());
        assertEquals("总计：10伙购币", text(main, R.id.tv_cart_allprice));
        assertEquals(10, cart(phone).getAsJsonObject("6").get("nums").getAsInt());
    }

    @Test
    public void buyingTheRestOfALimitedProductStopsAtItsLimitEvenWhenTheCountWasCleared() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        // Sold out, so that a fresh period of 无线蓝牙耳机 holds more than its limit.
        JsonObject earphones = period("3");
        // Sells the whole remaining period (total minus sold) to another user, so the cart below
        // gets the next period.
        AppDriver.stub("/stub/buy?product=3&user=2&num=" + (earphones.get("total").getAsInt() - earphones.get("sold").getAsInt()));
        // The cart receives 5, which is the product's limit.
        assertEquals(5, addToCart("3", 20, 5));

        TabHostActivity main = openCart();
        View row = cartRow(main, 0);
        EditText count = (EditText) row.findViewById(R.id.count);
        row.findViewById(R.id.subtract).performClick();
        AppDriver.settle(Duration.ofMillis(400));
        row.findViewById(R.id.subtract).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        // Two subtract taps take the count from 5 to 3. The shorter wait between them lets the
        // first update settle before the second.
        assertEquals("3", count.getText().toString());

        // tv_baowei sets the count back to the limit of 5, not to the whole remaining period.
        row.findViewById(R.id.tv_baowei).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals("5", count.getText().toString());
        assertEquals("总计：5伙购币", text(main, R.id.tv_cart_allprice));
        assertEquals(5, cart(phone).getAsJsonObject("3").get("nums").getAsInt());

        row = cartRow(main, 0);
        count = (EditText) row.findViewById(R.id.count);
        // An emptied count field must still lead tv_baowei to the limit, not to zero or an error.
        count.setText("");
        row.findViewById(R.id.tv_baowei).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        assertEquals("5", ((EditText) cartRow(main, 0).findViewById(R.id.count)).getText().toString());
        assertEquals("总计：5伙购币", text(main, R.id.tv_cart_allprice));
        assertEquals(5, cart(phone).getAsJsonObject("3").get("nums").getAsInt());
    }

    @Test
    public void anItemWhosePeriodSoldOutShowsAsExpiredAndCanBeDropped() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        addToCart("5", 10, 0);
        JsonObject p = period("5");
        // Another buyer takes the rest of the period.
        JsonObject other = CartFixture.json("/stub/order/new-user?money=100");
        String token = CartFixture.json("/app/user-login?account=" + other.get("phone").getAsString()
                + "&password=123456").get("token").getAsString();
        // Another buyer takes the whole remainder: the items go in the cart, product 5 is checked,
        // and an order paid from balance with payMoney 0 is created. Paying it sells the period
        // out from under this buyer's cart row.
        int left = p.get("total").getAsInt() - p.get("sold").getAsInt();
        AppDriver.stub("/app/cart-add?periodid=" + p.get("id").getAsString() + "&num=" + left + "&token=" + token);
        AppDriver.stub("/app/cart-check?status=1&product=5&token=" + token);
        String order = CartFixture.json("/app/create-order?payType=consume&payName=balance&payMoney=0&token=" + token)
                .get("order").getAsString();
        AppDriver.stub("/app/pay-order?o=" + order + "&token=" + token);

        TabHostActivity main = openCart();
        View gone = cartRow(main, 0).findViewById(R.id.tv_goods_gone);
        assertEquals(View.VISIBLE, gone.getVisibility());
        assertEquals("商品已过期，已更新至最新一期", ((android.widget.TextView) gone).getText().toString());

        // Going to buy with the expired row raises the sold-out dialog. Dismissing it drops the
        // item locally and on the server, which leaves the cart empty.
        main.findViewById(R.id.tv_go_buy).performClick();
        AppDriver.settle(Duration.ofMillis(800));
        assertTrue(AppDriver.dialogTexts().contains("当前商品已售完，是否伙购下一期"));
        dismissDialog();
        AppDriver.settle(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cart_none).getVisibility());
        assertEquals(0, cart(phone).size());
    }

    @Test
    public void aGuestCartIsKeptAcrossARestartAndMergedIntoTheServerCartAtLogin() throws Exception {
        String phone = newBuyer(0, "", 0, "");
        // From here the cart is a guest cart. The buyer's account still exists so that the login
        // below can use it.
        CartFixture.guest();
        int n = addToCart("2", 200, 0);

        TabHostActivity first = openCart();
        assertEquals("共1件商品", text(first, R.id.tv_cart_num));
        first.finish();

        // Started again: the cart comes back from the local database.
        TabHostActivity main = openCart();
        assertEquals("共1件商品", text(main, R.id.tv_cart_num));
        assertEquals("总计：" + n + "伙购币", text(main, R.id.tv_cart_allprice));

        // Going to buy as a guest asks to log in first; logging in merges the cart.
        main.findViewById(R.id.tv_go_buy).performClick();
        Activity login = next(main, Duration.ofMillis(300));
        assertTrue(login instanceof UserLoginActivity);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // After login, the server holds the guest's count for product 2, because the login merged
        // the local cart.
        assertEquals(n, cart(phone).getAsJsonObject("2").get("nums").getAsInt());
    }

    private static JsonObject cart(String phone) throws Exception {
        // Reads the stub server's stored cart for the account, keyed by product id.
        return CartFixture.json("/stub/cart?account=" + phone);
    }
}
