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

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J2 beyond the home tab itself: categories, all goods of a category, search with its kept history. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    static Activity open(Class<? extends Activity> c) throws Exception {
        return AppDriver.follow(new Intent(RuntimeEnvironment.getApplication(), c), Duration.ofSeconds(2));
    }

    static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void categoryOpensAllGoodsOfThatCategory() throws Exception {
        Activity cats = open(GoodsCatlistActivity.class);
        assertTrue(texts(cats).contains("手机数码"));
        GridView grid = (GridView) cats.findViewById(R.id.lv_catlist);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(cats).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("catId"));

        Activity all = AppDriver.follow(next, Duration.ofSeconds(2));
        List<String> shown = texts(all);
        assertTrue(shown.contains("智能手机 64G"));
        assertTrue(shown.contains("无线蓝牙耳机"));
        assertFalse(shown.contains("电饭煲 4L"));
    }

    @Test
    public void searchListsTheMatchingProductsAndTheWordIsInTheHistoryNextTime() throws Exception {
        GoodsSearchActivity search = (GoodsSearchActivity) open(GoodsSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);

        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(Duration.ofSeconds(2));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("无线蓝牙耳机"));
        assertFalse(shown.toString(), shown.contains("智能手机 64G"));

        Activity again = open(GoodsSearchActivity.class);
        assertTrue(texts(again).contains("耳机"));
    }
}
