package com.oblavik.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the red packet, task, message, invitation and push jobs. */
public final class ActFixture {

    private static int next = (int) (System.currentTimeMillis() % 100000);

    private ActFixture() {
    }

    /** A new user on the server (extra: query parameters of /stub/activities/new-user); returns its id. */
    public static String newUser(String extra) throws Exception {
        String phone = "1366" + String.format("%07d", next++ % 10000000);
        return json("/stub/activities/new-user?phone=" + phone + (extra.isEmpty() ? "" : "&" + extra)).get("id").getAsString()
                + ":" + phone;
    }

    /** A new user, logged in through the app; returns its id. */
    public static String login(String extra) throws Exception {
        String[] u = newUser(extra).split(":");
        AppDriver.login(u[1], "123456");
        return u[0];
    }

    public static JsonObject json(String stubPath) throws Exception {
        return JsonParser.parseString(AppDriver.stub(stubPath)).getAsJsonObject();
    }

    /** What the server holds for the user: fields, red packets, sign-ins, rewards, prizes. */
    public static JsonObject user(String id) throws Exception {
        return json("/stub/activities/user?id=" + id);
    }

    public static Activity open(Class<? extends Activity> screen) throws Exception {
        AppDriver.awaitServer();
        Activity a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        AppDriver.settle(Duration.ofSeconds(3));
        return a;
    }

    /** The main screen as a later start shows it, switched to the given tab. */
    public static Activity mainScreen(int tab) throws Exception {
        SystemPreferences.save(HomeConfig.KEY_IS_FIRST, false);
        Activity main = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        AppDriver.settle(Duration.ofSeconds(1));
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(tab);
        AppDriver.settle(Duration.ofSeconds(2));
        return main;
    }

    /** Starts the activity the screen started (the intent it sent), without following further. */
    public static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return start(i);
    }

    public static Activity start(Intent i) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        AppDriver.settle(Duration.ofSeconds(2));
        return a;
    }

    /** The fragment on page i of the screen's pager. */
    public static View page(Activity a, int pagerId, int i) {
        ViewPager vp = (ViewPager) a.findViewById(pagerId);
        Fragment f = ((MyFragmentPagerAdapter) vp.getAdapter()).getItem(i);
        return f.getView();
    }

    /** The list's own adapter (without the pull-to-refresh footer). */
    public static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Each row of the list as the screen draws it, with its texts. */
    public static List<View> rows(ListView lv) {
        List<View> out = new ArrayList<>();
        ListAdapter a = adapter(lv);
        for (int i = 0; i < a.getCount(); i++) {
            out.add(a.getView(i, null, lv));
        }
        return out;
    }

    /** The row showing the text, or null. */
    public static View row(ListView lv, String text) {
        for (View r : rows(lv)) {
            if (AppDriver.visibleTexts(r).contains(text)) {
                return r;
            }
        }
        return null;
    }

    public static String texts(View v) {
        return AppDriver.visibleTexts(v).toString();
    }

    /** Clicks the view with the text in the latest dialog shown. */
    public static void clickInDialog(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' in " + texts(d.getWindow().getDecorView()));
        }
        v.performClick();
        AppDriver.settle(Duration.ofSeconds(2));
    }

    static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
