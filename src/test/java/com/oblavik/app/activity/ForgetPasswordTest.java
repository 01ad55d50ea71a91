/*
 * Tests the forgotten-password flow by driving the screens through the Screens helper against the
 * stub server. Each test first registers a fresh phone account through the server's own endpoints,
 * then walks the phone, code and new-password screens. After each step it checks the latest toast,
 * the screen on top and how the server answers logins. The tests cover a successful reset, a reset
 * whose code was spent on the server before submit, and a wrong code.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: a code to the phone, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /** A new user registered through the server's own endpoints. */
    private static String registered(String password) throws Exception {
        // A fresh number on each call keeps registrations from colliding between tests. The code
        // sent by the first request is read back with lastCode so the register call can use it.
        String phone = Screens.freshPhone();
        Screens.server("/app/app-send-code?type=1&account=" + phone);
        Screens.server("/app/user-register?account=" + phone + "&password=" + password + "&smscode=" + Screens.lastCode(phone));
        return phone;
    }

    @Test
    public void codeToThePhoneThenANewPasswordThatLogsIn() throws Exception {
        String phone = registered("oldpass11");
        Screens s = new Screens(UserLoginActivity.class);
        // The flow can start from the login screen's link, as here, or straight from
        // UserForgetPwActivity, as in the other tests.
        s.click(R.id.tv_forget_pw);
        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        assertTrue(s.top() instanceof UserPhoneVerCodeActivity);
        s.type(R.id.et_phone_vercode, Screens.lastCode(phone)).click(R.id.tv_verify);
        assertTrue(s.top() instanceof UserForgetSettingPwActivity);
        s.type(R.id.et_pw, "newpass22").type(R.id.et_pw_repeat, "newpass22").click(R.id.tv_submit);

        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.top() instanceof UserLoginActivity);
        // The old password now gets a different login code, so the reset replaced it rather than
        // adding a second password.
        assertEquals(100, Screens.loginCode(phone, "newpass22"));
        assertEquals(102, Screens.loginCode(phone, "oldpass11"));
    }

    @Test
    public void aResetWithACodeUsedMeanwhileFailsAndEndsTheProgress() throws Exception {
        String phone = registered("oldpass11");
        Screens s = new Screens(UserForgetPwActivity.class);
        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        String code = Screens.lastCode(phone);
        s.type(R.id.et_phone_vercode, code).click(R.id.tv_verify);
        assertTrue(s.top() instanceof UserForgetSettingPwActivity);
        // The password was reset with the same code from another device meanwhile.
        Screens.server("/app/user-find-password?account=" + phone + "&code=" + code + "&pwd=other333");
        s.type(R.id.et_pw, "newpass22").type(R.id.et_pw_repeat, "newpass22").click(R.id.tv_submit);

        assertEquals("密码重置失败", ShadowToast.getTextOfLatestToast());
        assertTrue(s.top() instanceof UserForgetSettingPwActivity);
        // The progress dialog opened for the submit must also be closed when the reset fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the reset made directly on the server took effect.
        assertEquals(100, Screens.loginCode(phone, "other333"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = registered("oldpass11");
        Screens s = new Screens(UserForgetPwActivity.class);
        s.type(R.id.et_phone, phone).click(R.id.tv_next);
        // Picks a code that cannot match: 111111 if the real code happens to be 000000, otherwise
        // 000000.
        String wrong = Screens.lastCode(phone).equals("000000") ? "111111" : "000000";
        s.type(R.id.et_phone_vercode, wrong).click(R.id.tv_verify);

        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        // After the refusal the user stays on the code screen, and the old password still logs in.
        assertTrue(s.top() instanceof UserPhoneVerCodeActivity);
        assertEquals(100, Screens.loginCode(phone, "oldpass11"));
    }
}
