/*
 * Robolectric tests that drive the settings, feedback and information screens through their own
 * views, then check the result on the device (preferences, the image disk cache, toasts, started
 * activities) and on the server, which AppDriver.stub reads and changes. Each screen is built with
 * open, which runs the full lifecycle and then waits so that server replies are applied before any
 * assertion. Dialog buttons are found by their visible text, through a depth-first search of the
 * latest dialog's views. A test that raises the server's version code puts it back in a finally
 * block, so later tests see the default again.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (no-picture mode, cache, update, logout), feedback and the information pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs create, start and resume with an explicit intent for the class itself. It then lets
     * pending work run for 500 ms, so a screen that loads from the server already shows the reply
     * when the caller inspects it.
     */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        AppDriver.settle(Duration.ofMillis(500));
        return a;
    }

    /** Clicks the shown dialog's button with that word. */
    static void clickInDialog(String word) {
        // Only the most recently shown dialog is searched. If no view matches, findText returns
        // null and performClick throws NullPointerException, which fails the test at this call.
        View found = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        found.performClick();
    }

    /**
     * Searches depth-first, with children in index order, and returns the first TextView whose
     * whole text equals word and that is itself VISIBLE. The match is exact, so a button's word
     * does not match a toast-like label that only starts with it. Buttons are TextViews, so they
     * match too. Ancestors' visibility is not checked.
     */
    static View findText(View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), word);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole response body as UTF-8. An I/O failure is thrown on to the test and fails
     * it.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void noPictureModeIsKeptAndClearingTheCacheEmptiesIt() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.sb_none_img)).setChecked(true);
        // The switch must save the preference as soon as it is toggled. The default of false makes
        // a missing key fail the check.
        assertTrue(SystemPreferences.getBoolean(HomeConfig.KEY_IS_NONE_PIC, false));
        // A second, fresh instance proves that the switch state is restored from the preference
        // and not carried over in the first activity's views.
        SettingActivity again = open(SettingActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.sb_none_img)).isChecked());

        String url = HomeConfig.HOME_IMG_WEBSITE + "p1.png";
        // Puts 2000 zero bytes into the disk cache under a URL on the image host, so the cache is
        // not empty when the screen is opened afterwards.
        ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(new byte[2000]), null);
        assertTrue(ImageLoader.getInstance().getDiskCache().get(url).exists());
        SettingActivity withCache = open(SettingActivity.class);
        withCache.findViewById(R.id.layout_clear_cache).performClick();
        clickInDialog("清除");
        assertFalse(ImageLoader.getInstance().getDiskCache().get(url).exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the size label is only required to end in "B", so any byte-based unit
        // the formatting picks passes.
        assertTrue(((TextView) withCache.findViewById(R.id.tv_cache)).getText().toString().endsWith("B"));
    }

    @Test
    public void theUpdateCheckAnswersFromTheServer() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        // With the server's default version code the check must answer with the up-to-date toast.
        settings.findViewById(R.id.layout_check_updates).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Raising the server's up_code to 99 makes the app see a newer version. The finally block
        // restores 1, even if an assertion fails.
        AppDriver.stub("/stub/set?object=version&field=up_code&value=99");
        try {
            settings.findViewById(R.id.layout_check_updates).performClick();
            AppDriver.settle(Duration.ofSeconds(1));
            assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("新版特征"));
        } finally {
            AppDriver.stub("/stub/set?object=version&field=up_code&value=1");
        }
    }

    @Test
    public void feedbackIsStoredOnTheServerAndAnEmptyOneIsRefused() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        feedback.findViewById(R.id.layout_type).performClick();
        // The type choices appear in a popup whose content is a ListView. Clicking position 1
        // selects the second type.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        ((TextView) feedback.findViewById(R.id.et_contact_way)).setText("13800000009");

        feedback.findViewById(R.id.tv_submit).performClick();
        // An empty description must be refused on the device: a toast is shown and the screen
        // stays open.
        assertEquals("请输入问题描述内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        String info = "商品详情页的图片加载很慢，有时候一直显示占位图，希望能够优化一下图片的加载速度，谢谢。另外晒单页面偶尔也会出现同样的问题。";
        ((TextView) feedback.findViewById(R.id.et_info)).setText(info);
        feedback.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
        // The stub returns the stored feedback, which must contain both the description and the
        // contact number.
        String stored = AppDriver.stub("/stub/suggestions");
        assertTrue(stored, stored.contains(info) && stored.contains("13800000009"));
    }

    @Test
    public void aboutHelpGuideAndContactPagesComeFromTheServer() throws Exception {
        // Each row pairs a URL fragment with a text the served page must contain. The rows line up
        // by index with screens.
        String[][] pages = {{"about", "关于我们"}, {"help", "常见问题"}, {"new", "新手指南"}, {"relationme", "客服电话"}};
        Class<?>[] screens = {AboutUsActivity.class, HelpActivity.class, NewHelpActivity.class, RelationMeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The cast is needed because open takes Class<T extends Activity>, while the array
            // holds Class<?>.
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) screens[i]);
            String url = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(HomeConfig.SITE) && url.contains(pages[i][0]));
            // Fetching the URL over the network checks that the server really serves a page with
            // the expected text.
            assertTrue(page(url).contains(pages[i][1]));
        }
        // MyWebActivity takes its URL from the intent that newIntent builds, so it is built
        // directly and not through open.
        Activity web = Robolectric.buildActivity(MyWebActivity.class,
                MyWebActivity.newIntent(RuntimeEnvironment.getApplication(), HomeConfig.H5_AGREEMENT)).setup().get();
        assertEquals(HomeConfig.H5_AGREEMENT, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        // Creates a fresh account on the server and logs in with its phone number.
        String phone = JsonParser.parseString(AppDriver.stub("/stub/profile-new-user"))
                .getAsJsonObject().get("phone").getAsString();
        AppDriver.login(phone, "abc12345");
        // The token is read before logout so it can be checked on the server afterwards.
        String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        clickInDialog("退出");
        AppDriver.settle(Duration.ofSeconds(1));

        assertNull(BaseApplication.getInstance().user);
        assertEquals(TabHostActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Once the session has ended, the server's answer for the old token is expected to contain
        // 101.
        assertTrue(AppDriver.stub("/app/check-token?token=" + token).contains("101"));
    }
}
