/*
 * Sends push payloads to GeTuiReceiver as a broadcast, then reads the screen the app started and
 * how many notifications remain. Before each test every tracked activity is finished, so the
 * receiver runs with no app screen open. push first posts notification 7, so a test can tell
 * whether handling a payload cancels it. The prize and logout tests also check a one-time win
 * announcement, the cleared login token and an emptied cart.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.StartPage;
import com.oblavik.app.bean.WinningBean;
import com.oblavik.app.broadcast.GeTuiReceiver;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AppManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message reaches the app's receiver as the push service delivers it (a broadcast with
 * action 10001, the task and message ids and the payload bytes); each payload type opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void appNotOnItsMainScreen() {
        // Finishes every activity AppManager tracks, so pushes arrive with no app screen open.
        AppManager.getAppManager().finishAllActivity();
    }

    /** Shows the push service's notification, then hands the payload to the app's receiver. */
    Intent push(String payload) throws Exception {
        // Posts notification 7 before the broadcast, as the push service would, so clearing it can
        // be observed.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(7, new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("伙购").setContentText(payload).build());
        Intent i = new Intent().setClass(app, GeTuiReceiver.class);
        i.putExtra("action", 10001);
        i.putExtra("taskid", "T1");
        i.putExtra("messageid", "M1");
        i.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(i);
        AppDriver.settle(Duration.ofSeconds(2));
        // The screen the receiver started, or null if it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * How many notifications are still posted.
     */
    int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void aProductPushOpensTheProductAndClearsTheNotification() throws Exception {
        Intent opened = push("{\"type\":\"product\",\"id\":\"2\"}");
        assertEquals(GoodsInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("goodsId"));
        assertTrue(opened.getBooleanExtra("isFirst", false));
        // A count of 0 means the product push cancelled notification 7.
        assertEquals(0, notifications());
    }

    @Test
    public void aSearchPushOpensTheSearchWithItsKeywords() throws Exception {
        Intent opened = push("{\"type\":\"search\",\"id\":\"耳机\"}");
        assertEquals(GoodsSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("耳机", opened.getStringExtra("keywords"));
    }

    @Test
    public void aUrlPushOpensTheWebPage() throws Exception {
        Intent opened = push("{\"type\":\"url\",\"id\":\"" + HomeConfig.SITE + "/h5/rules\"}");
        assertEquals(WelcomeWebActivity.class.getName(), opened.getComponent().getClassName());
        StartPage page = (StartPage) opened.getSerializableExtra("StartPage");
        assertEquals(HomeConfig.SITE + "/h5/rules", page.getLink());
    }

    @Test
    public void anyOtherPushOpensTheAppAndAnAppPushOpensNothing() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), push("{\"type\":\"home\"}").getComponent().getClassName());
        assertNull(push("{\"type\":\"app\"}"));
        // Both pushes post id 7, so the second replaces the first, and a count of 1 means neither
        // push cleared it.
        assertEquals(1, notifications());
    }

    @Test
    public void aPrizePushShowsTheUsersNewWin() throws Exception {
        String user = ActFixture.login("");
        // Records a win of product 5 for the logged-in user on the server.
        AppDriver.stub("/stub/records/win?product=5&user=" + user);
        Intent opened = push("{\"type\":\"prize\",\"id\":\"\"}");
        assertEquals(WinningActivity.class.getName(), opened.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<WinningBean> wins = (ArrayList<WinningBean>) opened.getSerializableExtra("winningInfo");
        assertEquals(1, wins.size());
        assertEquals("话费充值 50元", wins.get(0).name);
        // Announced once: the next prize push finds nothing new.
        assertNull(push("{\"type\":\"prize\",\"id\":\"\"}"));
    }

    @Test
    public void aLogoutPushLogsTheUserOut() throws Exception {
        ActFixture.login("");
        push("{\"type\":\"logout\",\"msg\":\"您的账号在其他设备登录\"}");
        assertNull(BaseApplication.getInstance().user);
        // Logout clears both the in-memory user and the saved token.
        assertEquals("", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    }

    @Test
    public void aLogoutPushEmptiesTheCartSoTheNextUserToLogInDoesNotGetIt() throws Exception {
        CartFixture.newBuyer(0, "", 0, "");
        CartFixture.addToCart("2", 200, 0);
        // One cart line before the logout.
        assertEquals(1, CartManager.getInstance().getCartNum());

        push("{\"type\":\"logout\",\"msg\":\"您的账号在其他设备登录\"}");
        assertEquals(0, CartManager.getInstance().getCartNum());

        String next = CartFixture.json("/stub/order/new-user?money=0").get("phone").getAsString();
        // Logs the next account in through the login screen.
        new Screens(UserLoginActivity.class).type(R.id.et_username, next).type(R.id.et_password, "123456").click(R.id.tv_login);
        assertEquals(next, BaseApplication.getInstance().user.getPhone());
        // The new account's server cart is the empty object {}, so the previous user's cart did
        // not carry over to it.
        assertEquals("{}", AppDriver.stub("/stub/cart?account=" + next));
    }
}
