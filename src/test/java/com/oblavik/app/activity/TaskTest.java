/*
 * Drives the task and sign-in screens under Robolectric and checks both what each screen shows and
 * what is stored for the user. Each test logs in or creates a user through ActFixture, opens a
 * screen, clicks its views, and lets AppDriver.settle run pending work. It then reads the user's
 * record back through ActFixture.user to check points and sign-ins. Screens started for a result
 * are built by hand from the recorded intent, and their result is handed back with
 * callOnActivityResult. The call helper sends the same requests directly, which shows that a
 * repeated claim or sign-in is refused.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.MD5;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** My tasks, daily and growth tasks with their rewards, and the sign-in board. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Reads the label of the btnId button in the row that ActFixture.row finds for the task title;
     * the tests use this label (未完成, 立即分享, 领取奖励, 已完成) to tell the task's state.
     */
    static String button(ListView lv, String task, int btnId) {
        return ((TextView) ActFixture.row(lv, task).findViewById(btnId)).getText().toString();
    }

    @Test
    public void aSharedDailyTaskGivesItsRewardOnce() throws Exception {
        String user = ActFixture.login("");
        Activity a = ActFixture.open(DailyTaskActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_daily_task);
        // Before sharing, the share task offers 立即分享, while the sign-in task, not yet done, shows
        // 未完成.
        assertEquals("立即分享", button(lv, "每日分享", R.id.item_daily_task_btn));
        assertEquals("未完成", button(lv, "每日签到", R.id.item_daily_task_btn));

        // Clicking 立即分享 opens a share board as a popup window, which Robolectric records as its
        // latest; choosing the wechat entry and settling turns the button into 领取奖励.
        ActFixture.row(lv, "每日分享").findViewById(R.id.item_daily_task_btn).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.wechat).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertEquals("领取奖励", button(lv, "每日分享", R.id.item_daily_task_btn));

        // The same button, clicked a second time, now claims the reward instead of sharing.
        ActFixture.row(lv, "每日分享").findViewById(R.id.item_daily_task_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("恭喜您，领取成功"));
        assertEquals("已完成", button(lv, "每日分享", R.id.item_daily_task_btn));
        // The claim raises point to 10, the figure that the refused claim below must leave
        // unchanged.
        assertEquals("10", ActFixture.user(user).get("point").getAsString());

        // Taken again (the screen no longer offers it): refused, nothing more given.
        Map<String, Object> again = call("receiveReward", "task_id", "8");
        // The direct request sends task_id 8 for this task; isCheck false with the msg is the
        // refusal, and point staying at 10 shows nothing more was given.
        assertEquals(false, again.get("isCheck"));
        assertEquals("奖励已领取", again.get("msg"));
        assertEquals("10", ActFixture.user(user).get("point").getAsString());
    }

    @Test
    public void growthTasksShowProgressAndAReachedOneIsRewarded() throws Exception {
        // Seeding experience at 150 splits the levels: the 100 level is reached and claimable,
        // while the 1000 level is not and shows 150/1000.
        String user = ActFixture.login("experience=150");
        Activity a = ActFixture.open(GrowUpTaskActivity.class);
        // The growth screen is a pager; page 0 holds the count-based tasks and page 2 the
        // experience levels, and each page has its own lv_grow_up_task list.
        ListView titles = (ListView) ActFixture.page(a, R.id.pager_account_details, 0).findViewById(R.id.lv_grow_up_task);
        assertTrue(ActFixture.texts(ActFixture.row(titles, "累计伙购10人次")).contains("0/10"));
        ListView levels = (ListView) ActFixture.page(a, R.id.pager_account_details, 2).findViewById(R.id.lv_grow_up_task);
        assertEquals("未完成", button(levels, "经验值达到1000", R.id.item_grow_up_task_btn));
        assertTrue(ActFixture.texts(ActFixture.row(levels, "经验值达到1000")).contains("150/1000"));
        assertEquals("领取奖励", button(levels, "经验值达到100", R.id.item_grow_up_task_btn));

        ActFixture.row(levels, "经验值达到100").findViewById(R.id.item_grow_up_task_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.dialogTexts().contains("恭喜您，领取成功"));
        assertEquals("已完成", button(levels, "经验值达到100", R.id.item_grow_up_task_btn));
        // Claiming the level-100 reward leaves the user with 30 points.
        assertEquals("30", ActFixture.user(user).get("point").getAsString());
    }

    @Test
    public void signingInIsStoredOnceADayAndShownOnTheBoard() throws Exception {
        String user = ActFixture.login("");
        Activity a = ActFixture.open(SignBoardActivity.class);
        // A user with no sign-ins starts the board at 0 days.
        assertEquals("已连续签到 0 天", ((TextView) a.findViewById(R.id.tv_sign_board_day_num)).getText().toString());

        a.findViewById(R.id.btn_sign_board).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        String dialog = AppDriver.dialogTexts();
        // One sign-in reports a one-day streak and 5 points in the dialog, and the board only
        // shows the new count after 确定 closes it.
        assertTrue(dialog, dialog.contains("恭喜您，连续签到1天") && dialog.contains("获得5福分"));
        ActFixture.clickInDialog("确定");
        assertEquals("已连续签到 1 天", ((TextView) a.findViewById(R.id.tv_sign_board_day_num)).getText().toString());
        // Each stored sign-in is one entry of signs, so the array's size counts them.
        assertEquals(1, ActFixture.user(user).getAsJsonArray("signs").size());
        assertEquals("5", ActFixture.user(user).get("point").getAsString());

        // A second sign-in the same day is refused by the server.
        String time = "" + System.currentTimeMillis();
        String device = SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID);
        Map<String, Object> again = call("getSignBoardData", "time", time, "deviceId", device,
                "sign", MD5.getMD5ofStr("YOUR_SIGN_KEY" + time + device + user).toLowerCase());
        // The server refuses the second sign-in that day, and neither signs nor point changes.
        assertEquals(false, again.get("isCheck"));
        assertEquals("今天已经签到过了", again.get("msg"));
        assertEquals(1, ActFixture.user(user).getAsJsonArray("signs").size());
        assertEquals("5", ActFixture.user(user).get("point").getAsString());
    }

    @Test
    public void aGuestOpensTheBoardFromTheFindListAndSignsInOnceLoggedIn() throws Exception {
        // newUser returns two parts joined by a colon: the first is what ActFixture.user takes,
        // and the second is typed into the login form as the user name.
        String[] user = ActFixture.newUser("").split(":");
        // On main-screen tab 2, item 2 of the find list opens the sign board for a guest.
        Activity main = ActFixture.mainScreen(2);
        ((PullToRefreshListView) main.findViewById(R.id.lv_find_fragment)).getRefreshableView().performItemClick(null, 2, 2);
        Activity board = ActFixture.next(main);
        assertEquals("已连续签到 0 天", ((TextView) board.findViewById(R.id.tv_sign_board_day_num)).getText().toString());
        // A guest still sees the board's box with a zero count.
        assertEquals(View.VISIBLE, board.findViewById(R.id.sign_board_box).getVisibility());

        // 签到 as a guest opens the login screen; back logged in, the board is the user's.
        board.findViewById(R.id.btn_sign_board).performClick();
        // The sign button starts login for a result, and the test builds that activity itself from
        // the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(board).getNextStartedActivityForResult();
        Activity login = ActFixture.start(started.intent);
        ((TextView) login.findViewById(R.id.et_username)).setText(user[1]);
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.settle(Duration.ofSeconds(3));
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        // Passes login's result code back under the board's original request code, so the board
        // can act on the login before it is clicked again.
        shadowOf(board).callOnActivityResult(started.requestCode, shadowOf(login).getResultCode(), null);
        AppDriver.settle(Duration.ofSeconds(2));

        board.findViewById(R.id.btn_sign_board).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        // This time the click signs in, and one sign-in with 5 points is stored under the new
        // user's id.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("恭喜您，连续签到1天"));
        assertEquals(1, ActFixture.user(user[0]).getAsJsonArray("signs").size());
        assertEquals("5", ActFixture.user(user[0]).get("point").getAsString());
    }

    @Test
    public void myTasksOpensEachTaskScreen() throws Exception {
        ActFixture.login("");
        Activity menu = ActFixture.open(MyTaskActivity.class);
        // ActFixture.next returns the screen the menu started, so each row is checked right after
        // its own click.
        menu.findViewById(R.id.layout_daily_task).performClick();
        assertTrue(ActFixture.next(menu) instanceof DailyTaskActivity);
        menu.findViewById(R.id.layout_grow_up_task).performClick();
        assertTrue(ActFixture.next(menu) instanceof GrowUpTaskActivity);
        menu.findViewById(R.id.layout_new_task).performClick();
        assertTrue(ActFixture.next(menu) instanceof NewTaskActivity);
    }

    @Test
    public void readingTheNewUserGuideFromTheNewUserTasksEarnsItsReward() throws Exception {
        String user = ActFixture.login("");
        // Tab 4 of the main screen holds layout_plus_group, which opens the new-user task list.
        Activity main = ActFixture.mainScreen(4);
        main.findViewById(R.id.layout_plus_group).performClick();
        Activity tasks = ActFixture.next(main);
        ListView lv = (ListView) tasks.findViewById(R.id.lv_new_task);
        // Before the guide is read, the task offers 立即前往.
        assertEquals("立即前往", button(lv, "阅读新手指南", R.id.item_new_task_btn));

        // The guide, read to its end, reports the task done; back on the list it can be taken.
        ActFixture.row(lv, "阅读新手指南").findViewById(R.id.item_new_task_btn).performClick();
        // The guide is started for a result, so the test builds it from the recorded intent and
        // returns its result code later.
        ShadowActivity.IntentForResult started = shadowOf(tasks).getNextStartedActivityForResult();
        Activity guide = ActFixture.start(started.intent);
        assertTrue(guide instanceof NewHelpActivity);
        WebView web = (WebView) guide.findViewById(R.id.web);
        // The guide's web view loads HomeConfig.H5_NEW.
        assertEquals(HomeConfig.H5_NEW, shadowOf(web).getLastLoadedUrl());
        // Scrolling to y 2000 is how the test reaches the end of the guide before backing out.
        web.scrollTo(0, 2000);
        AppDriver.settle(Duration.ofSeconds(2));
        guide.onBackPressed();
        shadowOf(tasks).callOnActivityResult(started.requestCode, shadowOf(guide).getResultCode(), null);
        AppDriver.settle(Duration.ofSeconds(2));
        // Once the guide's result is handed back, the row offers 领取奖励.
        assertEquals("领取奖励", button(lv, "阅读新手指南", R.id.item_new_task_btn));

        ActFixture.row(lv, "阅读新手指南").findViewById(R.id.item_new_task_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.dialogTexts().contains("恭喜您，领取成功"));
        assertEquals("已完成", button(lv, "阅读新手指南", R.id.item_new_task_btn));
        // The guide's reward leaves the user with 20 points.
        assertEquals("20", ActFixture.user(user).get("point").getAsString());
    }

    /** Calls the app's own task request (ActiveImpl) with the user's token and waits for its result map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String method, String... kv) throws Exception {
        // A one-slot array lets the callback lambda store the result, since a lambda may only
        // capture effectively final locals.
        final Map<String, Object>[] out = new Map[1];
        HashMap<String, String> params = new HashMap<>();
        // kv holds keys and values in turn; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // The token is put last, so it replaces any token key passed in kv.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // Looks up ActiveImpl's public method by name with a HashMap and IHttpResult signature and
        // invokes it on a new instance; the callback's third value, r[2], is taken as the result
        // map.
        ActiveImpl.class.getMethod(method, HashMap.class, com.oblavik.app.api.IHttpResult.class)
                .invoke(new ActiveImpl(), params, (com.oblavik.app.api.IHttpResult) r -> out[0] = (Map<String, Object>) r[2]);
        // Polls at most 40 times with 100 ms settles, about 4 seconds in all; if no callback
        // arrives, out[0] stays null and null is returned.
        for (int i = 0; i < 40 && out[0] == null; i++) {
            AppDriver.settle(Duration.ofMillis(100));
        }
        return out[0];
    }
}
