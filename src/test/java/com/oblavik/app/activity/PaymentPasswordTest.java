/*
 * Tests the payment password and small-amount payment screens with helpers from SecurityTest. Each
 * test makes a fresh user, opens the security screen and follows an entry to the next screen. It
 * then types codes or amounts and checks what the stub server stored for the user. The code helper
 * reads the last code the stub server recorded for a phone and type. The money helper fetches what
 * the checkout reads, so tests can see whether a password is required and the free amount.
 */
package com.oblavik.app.activity;

import static com.oblavik.app.activity.SecurityTest.follow;
import static com.oblavik.app.activity.SecurityTest.newUser;
import static com.oblavik.app.activity.SecurityTest.security;
import static com.oblavik.app.activity.SecurityTest.serverUser;
import static com.oblavik.app.activity.SecurityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The payment password (set, reset by code) and small-amount payment without it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPasswordTest {

    private static String code(String phone, String type) throws Exception {
        // The stub server's last-code endpoint returns JSON whose vercode field is the code most
        // recently sent to the account for that type.
        return JsonParser.parseString(AppDriver.stub("/stub/last-code?account=" + phone + "&type=" + type))
                .getAsJsonObject().get("vercode").getAsString();
    }

    /** What the checkout reads: whether a password is asked, and up to which amount it is not. */
    private static String money() throws Exception {
        // Sends the stored token to the same endpoint the checkout uses.
        return AppDriver.stub("/app/get-money?token=" + SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    }

    @Test
    public void settingThePaymentPasswordNeedsACodeAndTwoMatchingEntries() throws Exception {
        String phone = newUser("");
        Activity pw = follow(security().get(), R.id.layout_payment_pw);
        ((CompoundButton) pw.findViewById(R.id.sb_payment_pw)).setChecked(true);
        // Sends the code, then waits so the stub server has recorded it before code() reads it.
        pw.findViewById(R.id.tv_payment_pw_retry).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        type(pw, R.id.et_payment_pw_phone_vercode, code(phone, "8"));
        Activity set = follow(pw, R.id.tv_payment_pw_verify);
        assertTrue(set instanceof SettingPaymentPw);

        type(set, R.id.et_revise_pay_pw, "135790");
        // The second entry differs in its last digit, so the screen must refuse with a toast.
        type(set, R.id.et_revise_pay_pw_again, "135791");
        set.findViewById(R.id.tv_revise_pay_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The refused attempt must store nothing on the server.
        assertFalse(serverUser(phone).has("pay_password"));

        type(set, R.id.et_revise_pay_pw_again, "135790");
        set.findViewById(R.id.tv_revise_pay_confirm).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(set.isFinishing());
        assertEquals("135790", serverUser(phone).get("pay_password").getAsString());
        // Once a password is set, the checkout's answer marks it as required.
        assertTrue(money(), money().contains("\"ppwd\":1"));
    }

    @Test
    public void resettingByCodeRefusesAWrongCodeAndTakesTheRightOne() throws Exception {
        // The user starts with a payment password, so the screen offers a reset instead of a first
        // setting.
        String phone = newUser("?pay_password=111111");
        Activity pw = follow(security().get(), R.id.layout_payment_pw);
        Activity send = follow(pw, R.id.rl_payment_pw);
        send.findViewById(R.id.tv_payment_pw_retry_send_code).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        String right = code(phone, "9");

        // Picks a surely wrong code: 999999 if the real code is 000000, otherwise 000000.
        type(send, R.id.et_payment_pw_phone_vercode_send_code, right.equals("000000") ? "999999" : "000000");
        send.findViewById(R.id.tv_payment_pw_verify_send_code).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        // A wrong code starts no screen, so the user stays on the code screen.
        assertNull(shadowOf(send).getNextStartedActivity());

        type(send, R.id.et_payment_pw_phone_vercode_send_code, right);
        Activity revise = follow(send, R.id.tv_payment_pw_verify_send_code);
        assertTrue(revise instanceof RevisePaymentPw);
        type(revise, R.id.et_revise_pay_pw, "222333");
        type(revise, R.id.et_revise_pay_pw_again, "222333");
        revise.findViewById(R.id.tv_revise_pay_confirm).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        // The new password replaces the starting one on the server.
        assertTrue(revise.isFinishing());
        assertEquals("222333", serverUser(phone).get("pay_password").getAsString());
    }

    @Test
    public void smallAmountPaymentIsOpenedAndChangedAndTheCheckoutSkipsThePasswordBelowIt() throws Exception {
        String phone = newUser("?pay_password=111111");
        Activity open = follow(security().get(), R.id.layout_no_pw_set);
        ((RadioGroup) open.findViewById(R.id.radioGroup_open_smallpay)).check(R.id.radio_100);
        open.findViewById(R.id.open_smallpay_confirm).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(open.isFinishing());
        assertEquals("100", serverUser(phone).get("small_pay").getAsString());
        assertTrue(money(), money().contains("\"free\":100"));

        Activity security = security().get();
        // The security screen shows the limit with a ≤ prefix.
        assertEquals("≤100", ((TextView) security.findViewById(R.id.tv_security_no_pw_set)).getText().toString());
        Activity change = follow(security, R.id.layout_no_pw_set);
        // A typed amount instead of a preset option must also be stored, as 300 here.
        type(change, R.id.open_smallpay_money, "300");
        change.findViewById(R.id.open_smallpay_confirm).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals("300", serverUser(phone).get("small_pay").getAsString());
    }
}
