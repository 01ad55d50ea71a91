/*
 * Opens the main screen on the mine tab, at index 4, as a logged-in user and as a guest. It checks
 * which views show and which activity each entry starts. opened taps a view and pops the next
 * started intent from Robolectric's queue, so each call reports the activity just started, or null
 * if nothing is queued.
 */
package com.oblavik.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.ActFixture;
import com.oblavik.app.activity.AddressManageActivity;
import com.oblavik.app.activity.EditUseInfoActivity;
import com.oblavik.app.activity.MyBuyRecordActivity;
import com.oblavik.app.activity.MyRedPacketActivity;
import com.oblavik.app.activity.SettingActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.config.HomeConfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mine tab of a logged-in user: summary, balance, entries, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Activity mineTab() throws Exception {
        return ActFixture.mainScreen(4);
    }

    private String opened(Activity main, int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns the started activity's class name, or null if no intent is queued.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInMineTabShowsTheServersUserAndOpensEachEntry() throws Exception {
        // Creates a server user with balance 77, points 9 and an avatar file, then logs in with
        // that account.
        String phone = JsonParser.parseString(AppDriver.stub("/stub/profile-new-user?money=77&point=9&avatar=me77.png"))
                .getAsJsonObject().get("phone").getAsString();
        AppDriver.login(phone, "abc12345");
        // A stale copy kept on the phone: the tab asks the server again.
        BaseApplication.getInstance().user.setMoney("1");
        Activity main = mineTab();

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_logout).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tv_name)).getText().toString().startsWith("新用户"));
        // The balance shows 77 from the server, not the stale local value of 1 set above.
        assertEquals("77", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("9", ((TextView) main.findViewById(R.id.tv_integral)).getText().toString());
        // The head image's tag holds the full avatar URL, made from the image base address and the
        // file name.
        assertEquals(HomeConfig.HOME_USER_IMG_WEBSITE + "me77.png", main.findViewById(R.id.img_head).getTag());

        assertEquals(EditUseInfoActivity.class.getName(), opened(main, R.id.img_head));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.img_setting));
        assertEquals(MyBuyRecordActivity.class.getName(), opened(main, R.id.layout_buy_record));
        assertEquals(MyRedPacketActivity.class.getName(), opened(main, R.id.layout_red_packet));
        assertEquals(AddressManageActivity.class.getName(), opened(main, R.id.layout_goods_ads));

        // Customer service: the chat stand-in gets the user and says no agent can be reached.
        main.findViewById(R.id.layout_hot_line).performClick();
        assertEquals("在线客服暂时无法接通", ShadowToast.getTextOfLatestToast());
        // The user's phone is stored under cellphone in the udesk shared preferences when the chat
        // opens.
        assertEquals(phone, main.getSharedPreferences("udesk", 0).getString("cellphone", null));
    }

    @Test
    public void aGuestsTapOnAPersonalEntryLeadsToLogin() throws Exception {
        Activity main = mineTab();
        // Without a login, the logged-in summary stays hidden, and a personal entry starts
        // UserLoginActivity in place of its own screen.
        assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
        assertEquals(UserLoginActivity.class.getName(), opened(main, R.id.layout_buy_record));
    }
}
