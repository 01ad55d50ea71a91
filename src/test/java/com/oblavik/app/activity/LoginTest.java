/*
 * Tests login through the Screens helper. It covers password login with the remembered account,
 * the server's error message, logout from settings, and third-party login with the stub server.
 * The openid for that login comes from the system property stub.oauth.openid. The @After method
 * clears it so later tests do not inherit an identity. Tokens saved in SystemPreferences are
 * checked against the server with Screens.tokenLive.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with account and password, remembered account, logout, third-party login with phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void forgetIdentity() {
        // Without this, a later test could reuse this test's openid and skip the binding steps.
        System.clearProperty("stub.oauth.openid");
    }

    @Test
    public void accountLogsInAndIsRememberedOnTheLoginScreen() throws Exception {
        Screens s = new Screens(UserLoginActivity.class);
        s.type(R.id.et_username, "13800000002").type(R.id.et_password, "123456").click(R.id.tv_login);

        // A successful login closes the login screen and leaves a token the server accepts.
        assertTrue(s.top().isFinishing());
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        assertTrue(Screens.tokenLive(token));
        assertEquals("幸运星", BaseApplication.getInstance().user.getNickname());

        // A new login screen is prefilled with the account from the last successful login.
        Screens again = new Screens(UserLoginActivity.class);
        assertEquals("13800000002", ((android.widget.TextView) again.top().findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Screens s = new Screens(UserLoginActivity.class);
        s.type(R.id.et_username, "13800000002").type(R.id.et_password, "654321").click(R.id.tv_login);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(s.top().isFinishing());
        // A failed login keeps the screen open and stores no token.
        assertEquals("", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    }

    @Test
    public void logoutFromSettingsEndsTheLoginOnTheServer() throws Exception {
        AppDriver.login("13800000001", "123456");
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        Screens s = new Screens(SettingActivity.class);
        s.click(R.id.tv_logout);
        // Confirms the logout in the app's custom dialog, then lets the logout request and any
        // screen changes finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button2).performClick();
        s.settle();

        // The old token must be rejected by the server, not just dropped on the device.
        assertFalse(Screens.tokenLive(token));
        assertNull(BaseApplication.getInstance().user);
        assertEquals("", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        assertTrue(s.top() instanceof com.oblavik.app.activity.tabhost.TabHostActivity);
        ((android.support.v4.app.FragmentTabHost) s.top().findViewById(R.id.tabhost)).setCurrentTab(4);
        s.settle();
        assertEquals(View.VISIBLE, s.top().findViewById(R.id.layout_logout).getVisibility());
    }

    @Test
    public void firstThirdPartyLoginBindsAPhoneWithACodeAndTheNextLogsStraightIn() throws Exception {
        // nanoTime makes the openid unique on each run, so the first QQ login always meets a new
        // identity and must go through phone binding.
        System.setProperty("stub.oauth.openid", "qq-" + System.nanoTime());
        String phone = Screens.freshPhone();
        Screens s = new Screens(UserLoginActivity.class);
        assertEquals(View.VISIBLE, s.top().findViewById(R.id.img_qq).getVisibility());
        s.click(R.id.img_qq);
        assertTrue(s.top() instanceof UserLoginBindActivity);

        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        assertTrue(s.top() instanceof UserPhoneVerCodeActivity);
        s.type(R.id.et_phone_vercode, Screens.lastCode(phone)).click(R.id.tv_verify);
        assertTrue(s.top() instanceof UserRegisterSettingPwActivity);
        s.type(R.id.et_pw, "abcd1234").type(R.id.et_pw_repeat, "abcd1234").click(R.id.tv_submit);

        // After the password is set, the binding screens are gone and only the closing login
        // screen is left.
        assertEquals(1, s.depth());
        assertTrue(s.top().isFinishing());
        String first = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        assertTrue(Screens.tokenLive(first));
        assertEquals(phone, BaseApplication.getInstance().user.getPhone());

        Screens next = new Screens(UserLoginActivity.class);
        next.click(R.id.img_qq);
        assertEquals(1, next.depth());
        assertTrue(next.top().isFinishing());
        String second = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        // The second login with the same openid skips binding and gets a new token, which is also
        // live.
        assertNotEquals(first, second);
        assertTrue(Screens.tokenLive(second));
        assertEquals(phone, BaseApplication.getInstance().user.getPhone());
    }
}
