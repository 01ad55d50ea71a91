/*
 * Robolectric tests for how the app starts: from the launcher through the first-run guide or
 * straight to the tab screen, the five tabs and what they load, the announcement and update
 * dialogs with the download and install hand-off, and leaving the app with back. AppDriver.follow
 * starts from an intent and follows the activities it starts for a given time, returning the one
 * it ends on. AppDriver.settle lets pending work finish, and AppDriver.stub reads or changes
 * server state. The KEY_IS_FIRST preference chooses between the guide and the main screen, so
 * every test but the first sets it to false. A raised version code is restored in a finally block.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshGridView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the first-run guide, the main screen with its tabs, announcement, update, leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts at WelcomeActivity and follows the activities it opens for the given number of
     * seconds.
     */
    private Activity startFromLauncher(int seconds) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return AppDriver.follow(intent, Duration.ofSeconds(seconds));
    }

    /**
     * Joins all visible texts in the window into one string, used both for contains checks and as
     * the assertion message.
     */
    private static String texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView()).toString();
    }

    /**
     * Taps the tab's own view, then waits the given number of seconds for the tab's content to
     * load.
     */
    private static void tap(FragmentTabHost host, int tab, int seconds) throws InterruptedException {
        host.getTabWidget().getChildTabViewAt(tab).performClick();
        AppDriver.settle(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
        // The number of start reports is read first, so exactly one new report is expected after
        // this run.
        int reported = JsonParser.parseString(AppDriver.stub("/stub/starts")).getAsJsonArray().size();
        Activity guide = startFromLauncher(3);
        assertTrue(guide instanceof GuidanceActivity);

        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(2);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        // Read with a default of true, the flag must now be false, so later starts skip the guide.
        assertFalse(SystemPreferences.getBoolean(HomeConfig.KEY_IS_FIRST, true));
        AppDriver.settle(Duration.ofSeconds(1));
        // the start was reported to the server, with the package
        JsonArray starts = JsonParser.parseString(AppDriver.stub("/stub/starts")).getAsJsonArray();
        assertEquals(reported + 1, starts.size());
        // The newest report must carry the app's package name.
        assertEquals(guide.getPackageName(), starts.get(starts.size() - 1).getAsJsonObject().get("package").getAsString());
    }

    @Test
    public void laterStartOpensTheMainScreenWithFiveTabsLoadedFromTheServer() throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        Activity main = startFromLauncher(4);
        assertTrue(main instanceof TabHostActivity);
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
        assertEquals(5, host.getTabWidget().getTabCount());

        // home: one banner page per banner the server holds, and its product list below the header
        JsonArray banners = JsonParser.parseString(AppDriver.stub("/app/get-banner-list")).getAsJsonArray();
        ViewPager bannerPages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        assertEquals(banners.size(), bannerPages.getAdapter().getCount());
        GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gv_home)).getRefreshableView();
        // Scrolls so that adapter position 2 is laid out, because its cell is read further down.
        grid.setSelection(2);
        AppDriver.settle(Duration.ofMillis(500));
        // The name of the first product on page 1 (cid 0, orderFlag 20, 16 per page) must appear
        // on screen.
        String first = JsonParser.parseString(AppDriver.stub("/app/get-goods-list?cid=0&orderFlag=20&page=1&perpage=16"))
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString();
        assertTrue(texts(main), texts(main).contains(first));

        tap(host, 1, 2);
        assertTrue(texts(main), texts(main).contains("电饭煲 4L"));
        tap(host, 2, 2);
        assertTrue(texts(main), texts(main).contains("晒单分享"));
        // find: the zero-buy entry (the list's fifth) opens zero buy
        ListView finds = ((PullToRefreshListView) main.findViewById(R.id.lv_find_fragment)).getRefreshableView();
        // Position 4 is the list's fifth item.
        finds.performItemClick(null, 4, 4);
        assertEquals(ZeroBuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(host, 3, 1);
        // As a guest, the cart tab shows its empty layout and the account tab shows the login
        // button while the logged-in layout is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cart_none).getVisibility());
        tap(host, 4, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());

        // a guest's cart is kept on the device: add the first product on home, the cart tab lists it
        tap(host, 0, 1);
        // getChildAt counts only the laid-out children, so the first visible position is
        // subtracted to reach adapter position 2. For example, if position 1 is first on screen,
        // child index 1 is taken.
        View cell = grid.getChildAt(2 - grid.getFirstVisiblePosition());
        String name = ((TextView) cell.findViewById(R.id.tv_home_goodsname)).getText().toString();
        cell.findViewById(R.id.img_item_home_cart).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        tap(host, 3, 1);
        assertEquals(View.GONE, main.findViewById(R.id.layout_cart_none).getVisibility());
        assertTrue(texts(main), texts(main).contains(name));
        // The cart tab's badge must read "1".
        assertEquals("1", ((TextView) host.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_text_read_bg)).getText().toString());
    }

    @Test
    public void announcementShowsOnceAndAnOfferedUpdateIsDownloadedOnConfirm() throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        AppDriver.stub("/stub/set?object=version&field=up_code&value=99");
        try {
            AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class), Duration.ofSeconds(3));
            String texts = AppDriver.dialogTexts();
            assertTrue(texts, texts.contains("系统公告"));
            assertTrue(texts, texts.contains("检测到新版本"));
            // The announcement counter saved on the device must be 1 after the announcement is
            // shown once.
            assertEquals(1, SystemPreferences.getInt("announce_number", 0));
        } finally {
            AppDriver.stub("/stub/set?object=version&field=up_code&value=1");
        }
        // confirming the update hands the server's package to the download manager
        View confirm = null;
        // Goes through every dialog shown so far and keeps tv_right from the last one that is
        // still showing and has that view.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_right) != null) {
                confirm = d.findViewById(R.id.tv_right);
            }
        }
        assertNotNull(confirm);
        confirm.performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The shadow's request ids are not known in advance, so ids are tried from 0 upward until
        // a request is found. Since the count is 1, that request is the only one.
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        assertTrue(url, url.startsWith(HomeConfig.SITE) && url.endsWith("/download/app.apk"));
        // the host's part: the download manager fetches the file and reports it done; the app installs it
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        // Writes the server's bytes to the request's destination, the part the download manager
        // would do on a device.
        Files.write(apk.toPath(), AppDriver.stub(url.substring(HomeConfig.SITE.length())).getBytes());
        // The completion broadcast carries the same id. The app must then start an install intent
        // with the APK MIME type.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.settle(Duration.ofMillis(200));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the same announcement is not shown again
        ShadowDialog.reset();
        AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class), Duration.ofSeconds(3));
        assertFalse(AppDriver.dialogTexts().contains("系统公告"));
    }

    @Test
    public void backTwiceOnHomeLeavesTheApp() throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        Activity main = AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class), Duration.ofSeconds(2));
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
        tap(host, 2, 1);
        // on another tab, back returns to home first
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, host.getCurrentTab());
        // The first back press on home only shows a toast. The next one finishes the activity and
        // kills the process.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
