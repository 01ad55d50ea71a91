/*
 * Tests browsing beyond the home tab: the home grid's sort labels, the category list leading to
 * the goods of one category, and keyword search with its kept history. Screens are started through
 * AppDriver.follow and read back as visible texts or adapter contents. The sort test first buys
 * part of two products' periods on the stub server, so that the progress order is known before the
 * main screen loads.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.bean.AllGoods;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Beyond the home tab itself: categories, all goods of a category, search with its kept history. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    /**
     * Starts the given activity through AppDriver.follow with a two-second Duration and returns
     * the resulting screen.
     */
    static Activity open(Class<? extends Activity> c) throws Exception {
        return AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), c), Duration.ofSeconds(2));
    }

    /**
     * Collects the texts AppDriver finds visible under the activity's decor view, so that
     * assertions can use contains.
     */
    static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void homeListSortsAsEachSortLabelSays() throws Exception {
        // 无线蓝牙耳机 all but sold out, 轻薄笔记本电脑 more codes sold but a smaller part of its period.
        com.google.gson.JsonObject earphones = CartFixture.period("3");
        // Leaves exactly one code of product 3 unsold. For example, with total 100 and sold 10 it
        // buys 89, which gives a progress of 99/100.
        AppDriver.stub("/stub/buy?product=3&user=2&num=" + (earphones.get("total").getAsInt() - earphones.get("sold").getAsInt() - 1));
        // Product 2 gets 30 more codes sold. That is more than the earphones' purchase only when
        // the earphones needed fewer than 31, but its share of its own period stays smaller.
        AppDriver.stub("/stub/buy?product=2&user=2&num=30");
        Activity main = AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), com.oblavik.app.activity.tabhost.TabHostActivity.class), Duration.ofSeconds(3));
        // Holds on to the adapter of the grid inside the pull-to-refresh view. Each call to sorted
        // reads the list the sort left in it.
        android.widget.Adapter grid = ((com.oblavik.app.customView.pulltorefresh.PullToRefreshGridView) main.findViewById(R.id.gv_home)).getRefreshableView().getAdapter();

        // 最新: the newest product first.
        List<AllGoods> shown = sorted(main, R.id.tv_newest, grid);
        // The order by product id is strictly descending, so two products with the same id would
        // fail this check.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(Integer.parseInt(shown.get(i - 1).getProduct_id()) > Integer.parseInt(shown.get(i).getProduct_id()));
        }
        // 进度: the most sold part of a period first.
        shown = sorted(main, R.id.layout_progress, grid);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(progress(shown.get(i - 1)) >= progress(shown.get(i)));
        }
        assertEquals("无线蓝牙耳机", shown.get(0).getName());
        // 总需人次: ascending on the first tap, descending on the next.
        shown = sorted(main, R.id.tv_all_person, grid);
        // The same label is tapped twice in a row. The first tap must sort ascending by price and
        // the second descending, so these two calls must stay in this order.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(Integer.parseInt(shown.get(i - 1).getPrice()) <= Integer.parseInt(shown.get(i).getPrice()));
        }
        shown = sorted(main, R.id.tv_all_person, grid);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(Integer.parseInt(shown.get(i - 1).getPrice()) >= Integer.parseInt(shown.get(i).getPrice()));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<AllGoods> sorted(Activity main, int label, android.widget.Adapter grid) throws Exception {
        main.findViewById(label).performClick();
        // Gives the sort and any reload up to a second before the adapter is read.
        AppDriver.settle(Duration.ofSeconds(1));
        // The grid may hand back a wrapping adapter. The unwrapped one is the HomeGoodsListAdapter
        // whose list is copied.
        android.widget.Adapter a = grid instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) grid).getWrappedAdapter() : grid;
        // Without the blank cell that evens out the grid's last row.
        List<AllGoods> list = new java.util.ArrayList<>(((com.oblavik.app.adapter.HomeGoodsListAdapter) a).getList());
        // Filler cells marked isOdd == 1 carry no product and would break the ordering checks.
        list.removeIf(g -> g.isOdd == 1);
        // At least two real products are needed, or the order loops above check nothing.
        assertTrue(list.size() > 1);
        return list;
    }

    /**
     * Price is used as the period's total count. For example, price 100 with 1 left gives 0.99.
     */
    private static double progress(AllGoods g) {
        int total = Integer.parseInt(g.getPrice());
        return (double) (total - g.getLeft_num()) / total;
    }

    @Test
    public void categoryOpensAllGoodsOfThatCategory() throws Exception {
        Activity cats = open(GoodsCatlistActivity.class);
        assertTrue(texts(cats).contains("手机数码"));
        GridView grid = (GridView) cats.findViewById(R.id.lv_catlist);
        // Clicks the first category cell. The started intent is expected to carry catId "1".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(cats).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("catId"));

        Activity all = AppDriver.follow(next, Duration.ofSeconds(2));
        List<String> shown = texts(all);
        assertTrue(shown.contains("智能手机 64G"));
        assertTrue(shown.contains("无线蓝牙耳机"));
        // The all-goods screen shows only that category, so a product from another category is
        // absent.
        assertFalse(shown.contains("电饭煲 4L"));
    }

    @Test
    public void searchListsTheMatchingProductsAndTheWordIsInTheHistoryNextTime() throws Exception {
        GoodsSearchActivity search = (GoodsSearchActivity) open(GoodsSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);

        // An empty keyword is refused with a toast before any search runs.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(Duration.ofSeconds(2));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("无线蓝牙耳机"));
        assertFalse(shown.toString(), shown.contains("智能手机 64G"));

        // A newly opened search screen lists the earlier keyword, so the history outlives the
        // first screen.
        Activity again = open(GoodsSearchActivity.class);
        assertTrue(texts(again).contains("耳机"));
    }
}
