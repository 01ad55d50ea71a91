/*
 * Checks the buy-record screens against purchases made directly on the server through
 * RecordsFixture. A fresh logged-in user buys codes or wins a whole period, then
 * MyBuyRecordActivity or MyBuyRecordInfoActivity is opened and its lists and texts are read. The
 * helpers list, items and row work together: list reaches into one of the activity's fragment
 * pages, items unwraps that list's adapter, and row renders one position into its visible texts.
 * This lets rows be checked without scrolling.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.fragment.MyBuyRecordFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buy records (all / ongoing / revealed) and a record's codes. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Page indexes follow fragmentList: the tests read 0 as all records, 1 as ongoing and 2 as
     * revealed.
     */
    private static ListView list(MyBuyRecordActivity a, int page) {
        View v = a.fragmentList.get(page).getView();
        return ((PullToRefreshListView) v.findViewById(R.id.lv_my_record)).getRefreshableView();
    }

    /** The list's own adapter, without the pull-to-refresh footer. */
    static android.widget.ListAdapter items(ListView lv) {
        android.widget.ListAdapter a = lv.getAdapter();
        // Pull-to-refresh wraps the adapter in a HeaderViewListAdapter when it adds its footer;
        // unwrapping keeps counts and positions free of that extra row.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static List<String> row(ListView lv, int i) {
        // The row view is built fresh, with no recycled view, so its texts reflect the adapter's
        // data at the moment of the call.
        return AppDriver.visibleTexts(items(lv).getView(i, null, lv));
    }

    @Test
    public void recordsListAllOngoingAndRevealedAndShowTheUsersCodes() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        // Three codes of product 1's current period make an unrevealed record; its codes are
        // checked in the dialog later.
        JsonObject ongoing = RecordsFixture.buy(user, "1", "3");
        // Winning all of product 3's period gives a revealed record, so the all page holds two
        // entries: one ongoing and one revealed.
        RecordsFixture.win(user, "3");

        MyBuyRecordActivity a = (MyBuyRecordActivity) AppDriver.follow(
                new Intent(RuntimeEnvironment.getApplication(), MyBuyRecordActivity.class), Duration.ofSeconds(3));

        assertEquals(2, items(list(a, 0)).getCount());
        ListView going = list(a, 1);
        assertEquals(1, items(going).getCount());
        assertTrue(row(going, 0).toString(), row(going, 0).contains("智能手机 64G"));
        assertTrue(row(going, 0).contains("参与3人次"));
        ListView revealed = list(a, 2);
        assertEquals(1, items(revealed).getCount());
        assertTrue(row(revealed, 0).toString(), row(revealed, 0).contains("无线蓝牙耳机"));
        // The revealed row shows a lucky number; only its prefix and leading digits are fixed,
        // since the rest comes from the server.
        assertTrue(row(revealed, 0).toString(), row(revealed, 0).stream().anyMatch(t -> t.startsWith("幸运号码：1000")));

        // Clicking the row's codes link opens a dialog, and settling lets the codes reply arrive
        // before the dialog is read.
        items(going).getView(0, null, going).findViewById(R.id.tv_query_codes).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.support.v7.widget.RecyclerView codes = (android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.list);
        // One purchase gives one entry in the dialog's list even though it holds three codes.
        assertEquals(1, codes.getAdapter().getItemCount());
        assertEquals("共参与3人次", ((android.widget.TextView) dialog.findViewById(R.id.tv_participate_count)).getText().toString());
        // The codes view keeps its entries in a field named items, read by reflection; its string
        // form must contain each code from the fixture's comma-separated list.
        String shown = org.robolectric.util.ReflectionHelpers.getField(dialog.findViewById(R.id.codes), "items").toString();
        for (String code : ongoing.get("codes").getAsString().split(",")) {
            assertTrue(shown, shown.contains(code));
        }
    }

    @Test
    public void recordDetailShowsThePeriodAndTheServerPageHoldsTheUsersCodes() throws Exception {
        String user = RecordsFixture.newUserLoggedIn();
        JsonObject bought = RecordsFixture.buy(user, "2", "2");
        String period = bought.get("period_id").getAsString();

        // The period id goes in the pId extra, which the info screen uses to load that period.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBuyRecordInfoActivity.class).putExtra("pId", period);
        MyBuyRecordInfoActivity a = (MyBuyRecordInfoActivity) AppDriver.follow(intent, Duration.ofSeconds(2));

        List<String> texts = AppDriver.visibleTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("轻薄笔记本电脑")));
        assertTrue(texts.contains("追加伙购"));
        assertTrue(texts.contains("本期参与：2人次"));
        // The codes are checked on the server's page for this period and the stored session token,
        // not in the app's views.
        String page = AppDriver.stub("/app/my-codes?period_id=" + period + "&token="
                + com.oblavik.app.db.SystemPreferences.getString(com.oblavik.app.config.HomeConfig.KEY_TOKEN));
        for (String code : bought.get("codes").getAsString().split(",")) {
            assertTrue(page, page.contains(code));
        }
    }
}
