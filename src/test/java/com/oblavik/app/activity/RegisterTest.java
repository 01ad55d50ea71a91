/*
 * Walks registration through Screens, which keeps the stack of opened activities and hands results
 * down, against a server whose test endpoints reveal the last code sent and can expire codes. The
 * main path goes from login to register, code check and password. It then checks the app's user,
 * the stored token and a direct server login, and finds the masked phone on the main screen. The
 * other tests cover empty or taken numbers, wrong and expired codes, and the agreement page.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with phone, verification code and password; taken number, bad codes, agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void newPhoneGetsACodeSetsAPasswordAndIsLoggedIn() throws Exception {
        // The number is built from the clock, so the server has not seen it earlier in this run.
        String phone = Screens.freshPhone();
        Screens s = new Screens(UserLoginActivity.class);
        s.click(R.id.tv_register_user);
        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        assertTrue(s.top() instanceof UserPhoneVerCodeActivity);
        // The code is read from the server's record of what it sent to this phone.
        s.type(R.id.et_phone_vercode, Screens.lastCode(phone)).click(R.id.tv_verify);
        s.type(R.id.et_pw, "abcd1234").type(R.id.et_pw_repeat, "abcd1234").click(R.id.tv_submit);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // After success every pushed screen but the first has finished and been popped, and the
        // remaining one is finishing too.
        assertEquals(1, s.depth());
        assertTrue(s.top().isFinishing());
        assertEquals(phone, BaseApplication.getInstance().user.getPhone());
        assertTrue(Screens.tokenLive(SystemPreferences.getString(HomeConfig.KEY_TOKEN)));
        // 100 is the server's logged-in code, so the new password also works for a direct login.
        assertEquals(100, Screens.loginCode(phone, "abcd1234"));

        // The main screen is opened fresh, and tab 4 is the one expected to show the user's phone.
        Screens main = new Screens(com.oblavik.app.activity.tabhost.TabHostActivity.class);
        ((android.support.v4.app.FragmentTabHost) main.top().findViewById(R.id.tabhost)).setCurrentTab(4);
        main.settle();
        // Keeps the first three and last four digits: 13912345678 shows as 139****5678.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertTrue(AppDriver.visibleTexts(main.top().getWindow().getDecorView()).contains(masked));
    }

    @Test
    public void emptyAndTakenNumbersAreRefused() throws Exception {
        Screens s = new Screens(UserRegisterActivity.class);
        s.click(R.id.tv_next);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // This number is already registered, so no code screen is pushed and the depth stays 1.
        s.type(R.id.et_phone, "13800000001").click(R.id.tv_next);
        assertEquals("您的手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, s.depth());
    }

    @Test
    public void wrongAndExpiredCodesAreRefused() throws Exception {
        String phone = Screens.freshPhone();
        Screens s = new Screens(UserRegisterActivity.class);
        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        String code = Screens.lastCode(phone);
        // Picks a code that cannot equal the one sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        s.type(R.id.et_phone_vercode, wrong).click(R.id.tv_verify);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());

        // Expires the sent codes on the server, so even the right code fails afterwards.
        AppDriver.stub("/stub/expire-codes?phone=" + phone);
        s.type(R.id.et_phone_vercode, code).click(R.id.tv_verify);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(s.top() instanceof UserPhoneVerCodeActivity);
        // After both failures the account check still answers state 0 for this phone.
        assertEquals(0, Screens.server("/app/check-account?account=" + phone).get("state").getAsInt());
    }

    @Test
    public void agreementPageOpens() throws Exception {
        Screens s = new Screens(UserRegisterActivity.class);
        s.click(R.id.tv_agreement);
        assertTrue(s.top() instanceof AgreementActivity);
        WebView web = (WebView) s.top().findViewById(R.id.web);
        // The web view loads HomeConfig.H5_AGREEMENT, and the page is fetched from the server
        // separately to check its heading.
        assertEquals(HomeConfig.H5_AGREEMENT, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.stub("/h5/agreement").contains("用户服务协议"));
        assertFalse(s.top().isFinishing());
    }
}
