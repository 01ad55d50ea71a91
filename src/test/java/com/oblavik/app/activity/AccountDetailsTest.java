/*
 * Checks the account details screen against server state prepared through MoneyShareFlow. One test
 * records a card recharge and a share-win for product 6, then reads both pages. The other tries a
 * transfer for a user without a pay password.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account details list the money log the server holds. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    @Test
    public void theDetailsListTheRechargesAndTheBuysTheServerHolds() throws Exception {
        JsonObject user = MoneyShareFlow.newUser("money=0");
        // The token is read after newUser, so it belongs to the user just created and authorizes
        // the recharge call.
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        MoneyShareFlow.server("/app/recharge-for-card?card=C00000006&password=P047514&token=" + token);
        MoneyShareFlow.server("/stub/share-win?user=" + user.get("id").getAsString() + "&product=6");

        MoneyShareFlow flow = new MoneyShareFlow(MyAccountDetailsActivity.class);
        // The first page lists recharges: the test expects the +20 line, the card as source and
        // the success status.
        String recharges = flow.texts();
        assertTrue(recharges, recharges.contains("+20 伙购币") && recharges.contains("充值卡") && recharges.contains("成功"));

        ((ViewPager) flow.top().findViewById(R.id.pager_account_details)).setCurrentItem(1);
        // Page 1 is the spending list; settle lets its load come back before the texts are read.
        flow.settle();
        String spending = flow.texts();
        // The spent amount is matched by pattern, so only its minus sign, digits and unit are
        // fixed.
        assertTrue(spending, java.util.regex.Pattern.compile("-\\d+ 伙购币").matcher(spending).find() && spending.contains("京东卡 100元"));
    }

    @Test
    public void transferWithoutAPayPasswordIsStoppedWithItsReason() throws Exception {
        MoneyShareFlow.newUser("money=40");
        MoneyShareFlow flow = new MoneyShareFlow(MyAccountDetailsActivity.class);
        flow.click(R.id.tv_transfer_btn);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("需要设置支付密码才能进行转帐"));
        // The refusal shows only as a dialog; no other activity replaces the details screen.
        assertTrue(flow.top() instanceof MyAccountDetailsActivity);
    }
}
