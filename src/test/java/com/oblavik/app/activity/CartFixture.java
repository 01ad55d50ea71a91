package com.oblavik.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the cart and checkout jobs: buyers, the cart tab, screens started from a screen. */
public final class CartFixture {

    private CartFixture() {
    }

    /** A new buyer on the server with the given balance and payment settings, logged in through the app. */
    public static String newBuyer(int money, String payPassword, int smallPay, String coupons) throws Exception {
        return newBuyer("money=" + money + "&paypwd=" + payPassword + "&smallpay=" + smallPay + "&coupons=" + coupons);
    }

    /** A new buyer from the query's fields (money, point, paypwd, smallpay, coupons), logged in through the app. */
    public static String newBuyer(String query) throws Exception {
        JsonObject u = json("/stub/order/new-user?" + query);
        String phone = u.get("phone").getAsString();
        AppDriver.login(phone, "123456");
        // What the login screen keeps (the paying screen logs in again with them).
        SystemPreferences.save(HomeConfig.KEY_ACCOUNT, phone);
        SystemPreferences.save(HomeConfig.KEY_PW, "123456");
        return phone;
    }

    public static JsonObject json(String stubPath) throws Exception {
        return JsonParser.parseString(AppDriver.stub(stubPath)).getAsJsonObject();
    }

    /** The product's period on sale, as the server holds it. */
    public static JsonObject period(String productId) throws Exception {
        return json("/stub/order/period?product=" + productId);
    }

    /**
     * Adds the product's period on sale to the cart as the home list and the product page do;
     * returns the count that puts in the cart (5, or what is left when fewer).
     */
    public static int addToCart(String productId, int price, int limit) throws Exception {
        JsonObject p = period(productId);
        AllGoods goods = new AllGoods();
        goods.setProduct_id(productId);
        goods.setPeriod_id(p.get("id").getAsString());
        goods.setPeriod_number(p.get("number").getAsInt());
        goods.setLeft_num(p.get("total").getAsInt() - p.get("sold").getAsInt());
        goods.setPrice(String.valueOf(price));
        goods.setLimit_num(limit);
        goods.setBuy_unit(1);
        goods.setName("商品" + productId);
        goods.setPicture("p" + productId + ".png");
        CartManager.getInstance().addToCart(goods);
        AppDriver.settle(Duration.ofMillis(600));
        return Math.min(5, goods.getLeft_num());
    }

    /** The main screen showing the cart tab, loaded. */
    public static TabHostActivity openCart() throws Exception {
        AppDriver.awaitServer();
        TabHostActivity main = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        AppDriver.settle(Duration.ofMillis(400));
        TabHostActivity.mTabController.setSelectTab(3);
        until(() -> main.findViewById(R.id.tv_cart_num) != null
                && (text(main, R.id.tv_cart_num).length() > 0
                || main.findViewById(R.id.layout_cart_none).getVisibility() == View.VISIBLE), Duration.ofSeconds(3));
        AppDriver.settle(Duration.ofMillis(200));
        return main;
    }

    /** The row views of the cart list (each inside its swipe wrapper). */
    public static View cartRow(Activity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_cart);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (at most the given time). */
    public static void until(java.util.function.BooleanSupplier condition, Duration max) throws Exception {
        long end = System.currentTimeMillis() + max.toMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppDriver.settle(Duration.ofMillis(100));
        }
    }

    /** The activity the given one started last (by intent), created and run until its replies came. */
    public static Activity next(Activity from, Duration time) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        Activity a = Robolectric.buildActivity(AppDriverClass.of(next), next).setup().get();
        AppDriver.settle(time);
        return a;
    }

    /** Clicks the right button (button 2) of the latest hint dialog. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button2).performClick();
    }

    /** Clicks the left button (button 1) of the latest hint dialog. */
    public static void dismissDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
    }

    /** Logs the app out (a guest). */
    public static void guest() {
        BaseApplication.getInstance().user = null;
        SystemPreferences.remove(HomeConfig.KEY_TOKEN);
        CartManager.getInstance().delCartGoods();
    }

    /** Finds the first view below root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static final class AppDriverClass {
        @SuppressWarnings("unchecked")
        static Class<? extends Activity> of(Intent intent) throws ClassNotFoundException {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
    }
}
