/*
 * Exercises the security settings for a user created through a server test endpoint and logged in
 * with a fixed password, reading that user back from the server after each change. Screens are
 * opened the way the app opens them: a click on a row, a settle, then the started intent is built
 * into the next activity with Robolectric. The password change runs through Screens so the login
 * screen that follows is pushed too. Login protection and phone and e-mail binding drive
 * activities one at a time. They refresh the security screen by cycling its lifecycle, then read
 * the new values.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The security screen: login password change, phone and e-mail binding, login protection. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * The query is appended to the endpoint path as given, and every test here passes an empty
     * one; the new user's phone is also the login account.
     */
    static String newUser(String query) throws Exception {
        String phone = JsonParser.parseString(AppDriver.stub("/stub/profile-new-user" + query))
                .getAsJsonObject().get("phone").getAsString();
        AppDriver.login(phone, "abc12345");
        return phone;
    }

    /**
     * The server's record of the user, holding the stored password, phone, e-mail and login_remind
     * that the tests compare.
     */
    static JsonObject serverUser(String phone) throws Exception {
        return JsonParser.parseString(AppDriver.stub("/stub/profile-user?account=" + phone)).getAsJsonObject();
    }

    /** The security screen, opened from the settings as the user does. */
    static ActivityController<SecuritySettingsActivity> security() throws Exception {
        // The settings screen is built only to click its security row, so the intent the app
        // really starts, extras included, opens the security screen.
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.layout_safe_setting).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The controller is returned rather than the activity, so tests can cycle the screen's
        // lifecycle later.
        return Robolectric.buildActivity(SecuritySettingsActivity.class, next).setup();
    }

    /** Opens the screen the click starts. */
    static Activity follow(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        AppDriver.settle(Duration.ofMillis(500));
        Intent next = shadowOf(from).getNextStartedActivity();
        // The new activity is built from the started intent, so whatever extras the click put in
        // reach it.
        return Robolectric.buildActivity(AppDriverClasses.of(next), next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The new password is typed twice alike, so only the old one can be wrong.
     */
    private Activity passwordScreen(String old) throws Exception {
        Activity edit = follow(security().get(), R.id.layout_login_pw_edit);
        type(edit, R.id.et_old_pw, old);
        type(edit, R.id.et_new_pw, "newpass123");
        type(edit, R.id.et_new_pw_again, "newpass123");
        edit.findViewById(R.id.right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        return edit;
    }

    @Test
    public void aChangedLoginPasswordEndsTheSessionAndTheNewOneLogsIn() throws Exception {
        String phone = newUser("");
        java.util.List<String> urls = new java.util.ArrayList<>();
        // Records every request URL so the test can check that neither password appears in an
        // address.
        com.oblavik.app.BaseApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> urls.add(r.getUrl()));
        // Screens follows the whole chain of started screens, including the login screen shown
        // after the change.
        Screens s = new Screens(SettingActivity.class).click(R.id.layout_safe_setting).click(R.id.layout_login_pw_edit);
        s.type(R.id.et_old_pw, "abc12345").type(R.id.et_new_pw, "newpass123").type(R.id.et_new_pw_again, "newpass123");
        s.click(R.id.right_btn);
        assertEquals("newpass123", serverUser(phone).get("password").getAsString());
        assertFalse(urls.toString(), urls.toString().contains("abc12345") || urls.toString().contains("newpass123"));
        assertTrue(s.top() instanceof UserLoginActivity);
        // The change ends the local session: the app's user is cleared and the login screen is on
        // top.
        assertEquals(null, com.oblavik.app.BaseApplication.getInstance().user);
        s.type(R.id.et_username, phone).type(R.id.et_password, "newpass123").click(R.id.tv_login);
        assertEquals(phone, com.oblavik.app.BaseApplication.getInstance().user.getPhone());
        // After logging in again only the bottom screen remains on the stack, and it is finishing.
        assertEquals(1, s.depth());
        assertTrue(s.top().isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        String phone = newUser("");
        Activity edit = passwordScreen("wrong12345");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The server still holds the original password.
        assertEquals("abc12345", serverUser(phone).get("password").getAsString());
    }

    @Test
    public void loginProtectionIsSwitchedOnAndOffOnTheServer() throws Exception {
        String phone = newUser("");
        ActivityController<SecuritySettingsActivity> screen = security();
        TextView state = (TextView) screen.get().findViewById(R.id.tv_security_entry_protection_set);
        assertEquals("未开启", state.getText().toString());

        Activity protection = follow(screen.get(), R.id.layout_entry_protection);
        ((CompoundButton) protection.findViewById(R.id.sb_protection)).setChecked(true);
        // setChecked fires the switch's change listener as a tap would, and the settle lets the
        // server reply arrive.
        AppDriver.settle(Duration.ofSeconds(1));
        // On success the protection screen finishes and the server stores login_remind as 1.
        assertTrue(protection.isFinishing());
        assertEquals(1, serverUser(phone).get("login_remind").getAsInt());
        // Stepping the security screen through pause, stop, restart, start and resume lets it
        // refresh its label from the server.
        screen.pause().stop().restart().start().resume();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals("已开启", state.getText().toString());

        Activity off = follow(screen.get(), R.id.layout_entry_protection);
        // The reopened switch starts checked, matching the server's value.
        assertTrue(((CompoundButton) off.findViewById(R.id.sb_protection)).isChecked());
        ((CompoundButton) off.findViewById(R.id.sb_protection)).setChecked(false);
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(0, serverUser(phone).get("login_remind").getAsInt());
    }

    @Test
    public void aRefusedSwitchEndsTheProgressAndKeepsTheSwitchAsItWas() throws Exception {
        newUser("");
        Activity protection = follow(security().get(), R.id.layout_entry_protection);
        // The session ended on the server meanwhile, so the server refuses the change.
        AppDriver.stub("/app/user-logout?token=" + com.oblavik.app.db.SystemPreferences.getString(com.oblavik.app.config.HomeConfig.KEY_TOKEN));
        ((CompoundButton) protection.findViewById(R.id.sb_protection)).setChecked(true);
        AppDriver.settle(Duration.ofSeconds(1));
        assertFalse(protection.isFinishing());
        // After the refusal the switch is back to unchecked and the progress dialog is no longer
        // showing.
        assertFalse(((CompoundButton) protection.findViewById(R.id.sb_protection)).isChecked());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The type picks which of the codes sent to the account is returned.
     */
    static String code(String account, String type) throws Exception {
        return JsonParser.parseString(AppDriver.stub("/stub/last-code?account=" + account + "&type=" + type))
                .getAsJsonObject().get("vercode").getAsString();
    }

    /** The screen that checks a code sent to the user's own phone, then the one it opens. */
    private Activity afterOwnCode(Activity security, int row, String phone, String type) throws Exception {
        // The verify screen sends a code to the user's own phone only after tv_retry is clicked;
        // that code is then read from the server by type.
        Activity verify = follow(security, row);
        verify.findViewById(R.id.tv_retry).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        type(verify, R.id.et_phone_vercode, code(phone, type));
        return follow(verify, R.id.tv_verify);
    }

    @Test
    public void aNewPhoneIsBoundWithCodesAndAWrongCodeIsRefused() throws Exception {
        String phone = newUser("");
        // Puts the old phone's last four digits behind a fixed seven-digit prefix, for example
        // 13912345678 gives 13700095678.
        String newPhone = "1370009" + phone.substring(7);
        ActivityController<SecuritySettingsActivity> screen = security();
        Activity change = afterOwnCode(screen.get(), R.id.layout_phone_num_bind, phone, "bind3");
        assertTrue(change instanceof BindPhoneNumChangeActivity);

        type(change, R.id.et_phone_num, newPhone);
        change.findViewById(R.id.tv_retry).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        String right = code(newPhone, "bind4");
        // A code that cannot equal the right one, so the refusal is seen first.
        type(change, R.id.et_phone_vercode, right.equals("000000") ? "999999" : "000000");
        change.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Nothing has changed on the server yet: the user is still found under the old phone.
        assertEquals(phone, serverUser(phone).get("phone").getAsString());

        type(change, R.id.et_phone_vercode, right);
        change.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(change.isFinishing());
        // The user is now found under the new number.
        assertEquals(newPhone, serverUser(newPhone).get("phone").getAsString());
        screen.pause().stop().restart().start().resume();
        AppDriver.settle(Duration.ofSeconds(1));
        // The label masks the middle four digits, so 13700095678 shows as 137****5678.
        assertEquals(newPhone.substring(0, 3) + "****" + newPhone.substring(7),
                ((TextView) screen.get().findViewById(R.id.tv_security_phone_bind_set)).getText().toString());
    }

    @Test
    public void anEmailIsBoundWithCodes() throws Exception {
        String phone = newUser("");
        // The phone number keeps the address distinct for each user.
        String email = "u" + phone + "@example.com";
        ActivityController<SecuritySettingsActivity> screen = security();
        // The own-phone check uses type bind6 here, and the new address's code is fetched with the
        // same type.
        Activity change = afterOwnCode(screen.get(), R.id.layout_email_bind, phone, "bind6");
        assertTrue(change instanceof BindEmailChangeActivity);
        type(change, R.id.et_email, email);
        change.findViewById(R.id.tv_retry).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        type(change, R.id.et_email_vercode, code(email, "bind6"));
        change.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(change.isFinishing());
        // The server stores the address as typed, and the refreshed screen shows it unmasked.
        assertEquals(email, serverUser(phone).get("email").getAsString());
        screen.pause().stop().restart().start().resume();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(email, ((TextView) screen.get().findViewById(R.id.tv_security_email_bind_set)).getText().toString());
    }
}
