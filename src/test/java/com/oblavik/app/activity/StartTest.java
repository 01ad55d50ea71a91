package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1: the launcher, the first-run guide, the main screen with its tabs, announcement and update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity startFromLauncher(int seconds) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return AppDriver.follow(intent, Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
        Activity guide = startFromLauncher(3);
        assertTrue(guide instanceof GuidanceActivity);

        ((ViewPager) guide.findViewById(R.id.viewpage)).setCurrentItem(2);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SystemPreferences.getBoolean(HomeConfig.KEY_IS_FIRST, true));
    }

    @Test
    public void laterStartOpensTheMainScreenWithFiveTabsLoadedFromTheServer() throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        Activity main = startFromLauncher(4);
        assertTrue(main instanceof TabHostActivity);
        FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
        assertEquals(5, host.getTabWidget().getTabCount());
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("智能手机 64G"));

        host.setCurrentTab(1);
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).toString().contains("电饭煲 4L"));
        host.setCurrentTab(2);
        AppDriver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("晒单分享"));
        host.setCurrentTab(3);
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cart_none).getVisibility());
        host.setCurrentTab(4);
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals(4, host.getCurrentTab());
    }

    @Test
    public void announcementShowsOnceAndAnOfferedUpdateShowsTheUpdateDialog() throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        AppDriver.stub("/stub/set?object=version&field=up_code&value=99");
        try {
            Activity main = AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class), Duration.ofSeconds(3));
            String texts = AppDriver.dialogTexts();
            assertTrue(texts, texts.contains("系统公告"));
            assertTrue(texts, texts.contains("检测到新版本"));
            assertEquals(1, SystemPreferences.getInt("announce_number", 0));
        } finally {
            AppDriver.stub("/stub/set?object=version&field=up_code&value=1");
        }
        ShadowDialog.reset();
        AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class), Duration.ofSeconds(3));
        assertFalse(AppDriver.dialogTexts().contains("系统公告"));
    }
}
