/*
 * Robolectric tests for share-order posts. They walk the list, detail, comment, publish and share
 * screens through MoneyShareFlow, which tracks the top activity, types, clicks and settles, and
 * they check the outcome against server state read with MoneyShareFlow.server. Before each test,
 * freshUser saves a random installation id and creates a new user, so likes and comments come from
 * an account and device the server has not seen. The helpers unwrap the list adapter, find a post
 * by title prefix, make a solid-colour picture file and pick it through the gallery popup the way
 * a user would. The publishing tests first ask the server for a won period, whose period and order
 * ids open the publish screen.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblavik.app.R;
import com.oblavik.app.adapter.CommentListAdapter;
import com.oblavik.app.adapter.ShaiDanShareListAdapter;
import com.oblavik.app.bean.Comment;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Share-order posts: list and detail with likes, comments, publishing with pictures, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrderTest {

    /**
     * The account made for the current test. Tests use its id to find the comments, posts and
     * tasks the server stored for it.
     */
    private JsonObject user;

    @Before
    public void freshUser() throws Exception {
        // The installation id the launcher keeps on the first run (likes and comments send it).
        com.oblavik.app.db.SystemPreferences.save(com.oblavik.app.config.HomeConfig.KEY_INSTALLTION_ID, java.util.UUID.randomUUID().toString());
        user = MoneyShareFlow.newUser("");
    }

    /**
     * The pull-to-refresh list can wrap the app's adapter in a HeaderViewListAdapter when it adds
     * header or footer views. This unwraps it in that case and otherwise casts the adapter
     * directly.
     */
    private static ShaiDanShareListAdapter listAdapter(Activity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_my_shaidan)).getRefreshableView();
        ListAdapter a = lv.getAdapter();
        return (ShaiDanShareListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /**
     * Returns the index of the first post whose title starts with the prefix. If there is none it
     * fails the test with an AssertionError instead of returning -1, so callers can use the index
     * without checking it.
     */
    private static int indexOf(List<ShaiDan> posts, String titlePrefix) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getTitle().startsWith(titlePrefix)) {
                return i;
            }
        }
        throw new AssertionError("no post " + titlePrefix);
    }

    /**
     * The server's JSON for one post, which includes up_num and the comments array.
     */
    private static JsonObject post(String id) throws Exception {
        return MoneyShareFlow.server("/stub/share-post?id=" + id);
    }

    @Test
    public void theListPagesAndAPostOpensWithItsTextAndPicturesAndTakesOneLike() throws Exception {
        MoneyShareFlow flow = new MoneyShareFlow(ShaiDanShareActivity.class);
        ShaiDanShareActivity list = (ShaiDanShareActivity) flow.top();
        ShaiDanShareListAdapter adapter = listAdapter(list);
        // The first page must hold exactly 10 posts.
        int firstPage = adapter.getList().size();
        assertEquals(10, firstPage);

        // Calling the pull-up handler directly loads the next page, and settle applies the reply.
        // The seeded post is searched for only after this, because it may not be on the first
        // page.
        list.onPullUpToRefresh(null);
        flow.settle();
        assertTrue(adapter.getList().size() > firstPage);
        int seed = indexOf(adapter.getList(), "第1次晒单");

        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_my_shaidan)).getRefreshableView();
        // Only the position matters to the click, so no row view is passed.
        lv.performItemClick(null, seed, 0);
        flow.settle();
        Activity info = flow.top();
        assertTrue(info instanceof ShaiDanShareInfoActivity);
        String texts = flow.texts();
        assertTrue(texts, texts.contains("第1次晒单：运气来了挡都挡不住"));
        // The post is on the seeded 第1期 of 无线蓝牙耳机 (period 1), whose code the server's rule gave.
        assertTrue(texts, texts.contains("幸运号码：" + MoneyShareFlow.server("/stub/period?id=1").get("lucky_code").getAsString()));
        // The picture list of the seeded post must have three rows.
        assertEquals(3, ((ListView) info.findViewById(R.id.lv_img)).getAdapter().getCount());

        String id = adapter.getList().get(seed).getId();
        // The like count is read first, so the check holds however many likes the post already
        // had.
        int before = post(id).get("up_num").getAsInt();
        flow.click(R.id.layout_support);
        assertEquals(before + 1, post(id).get("up_num").getAsInt());

        // The same user likes the same post again from the list: the server keeps one like.
        View row = adapter.getView(seed, null, lv);
        row.findViewById(R.id.tv_support_num).performClick();
        flow.settle();
        assertEquals(before + 1, post(id).get("up_num").getAsInt());
    }

    @Test
    public void aCommentIsStoredAndListedAndAnEmptyOneIsRefused() throws Exception {
        // Opens the detail screen of post "10" directly, without going through the list.
        MoneyShareFlow flow = new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ShaiDanShareInfoActivity.class).putExtra("sId", "10"));
        int before = post("10").getAsJsonArray("comments").size();
        flow.click(R.id.layout_comment);
        assertTrue(flow.top() instanceof ShaiDanShareCommentActivity);

        // Text made only of spaces must be refused like empty text: a toast appears and the
        // server's comment count does not change.
        flow.type(R.id.et_info, "   ").click(R.id.tv_send);
        assertEquals("请输入评论内容", MoneyShareFlow.toast());
        assertEquals(before, post("10").getAsJsonArray("comments").size());

        flow.type(R.id.et_info, "好羡慕，我也想中一次").click(R.id.tv_send);
        // The server stores a comment as "userId:text", which this string match relies on.
        assertTrue(post("10").getAsJsonArray("comments").toString().contains(user.get("id").getAsString() + ":好羡慕，我也想中一次"));
        assertTrue(flow.texts(), flow.texts().contains("好羡慕，我也想中一次"));
    }

    @Test
    public void aCommentRowShowsHowManyLikedItToSomeoneWhoDidNot() throws Exception {
        MoneyShareFlow flow = new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ShaiDanShareInfoActivity.class).putExtra("sId", "11"));
        ListView lv = ((PullToRefreshListView) flow.top().findViewById(R.id.lv_comment)).getRefreshableView();
        CommentListAdapter adapter = ((ShaiDanShareInfoActivity) flow.top()).commentAdapter;
        // The current user likes comment 0 of post "11".
        adapter.getView(0, null, lv).findViewById(R.id.tv_comment_support).performClick();
        flow.settle();

        // Another user on another device opens the same post.
        com.oblavik.app.db.SystemPreferences.save(com.oblavik.app.config.HomeConfig.KEY_INSTALLTION_ID, java.util.UUID.randomUUID().toString());
        MoneyShareFlow.newUser("");
        flow = new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ShaiDanShareInfoActivity.class).putExtra("sId", "11"));
        adapter = ((ShaiDanShareInfoActivity) flow.top()).commentAdapter;
        Comment liked = adapter.getList().get(0);
        // is_up is 0 because this viewer has not liked the comment, yet the row must still show
        // the like count of at least 1.
        assertEquals(0, liked.getIs_up());
        assertTrue(liked.getComment_up_num() >= 1);
        TextView support = (TextView) adapter.getView(0, null, lv).findViewById(R.id.tv_comment_support);
        assertEquals(String.valueOf(liked.getComment_up_num()), support.getText().toString());
    }

    /** A picture on the device, as the gallery would hand it over. */
    private File pictureFile(int color) throws Exception {
        // Draws a 64×48 image filled with one RGB colour (for example 0xff0000, which is red) and
        // writes it to a temporary PNG with desktop AWT, since the tests run on the JVM.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(color));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File f = File.createTempFile("pick", ".png");
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    /** Taps the "+" cell, chooses the gallery in the popup and picks the file, as the user does. */
    private void pickPicture(MoneyShareFlow flow, File picture) throws Exception {
        ShaiDanPublishActivity publish = (ShaiDanPublishActivity) flow.top();
        GridView gv = (GridView) publish.findViewById(R.id.gv_phone);
        // The "+" cell is the grid's last cell. Each pick adds a picture in front of it, so after
        // three picks the grid holds 4 cells.
        int last = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getAdapter().getView(last, null, gv), last, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // The gallery intent is recorded rather than launched. The test answers it by calling
        // onActivityResult with the same request code and a file URI.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(publish).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        flow.settle();
    }

    private MoneyShareFlow publishScreenForAWonPeriod(JsonObject win) throws Exception {
        // Marks external storage as mounted before the publish screen is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ShaiDanPublishActivity.class)
                .putExtra("periodId", win.get("period_id").getAsString()).putExtra("orderId", win.get("order_id").getAsString()));
    }

    /**
     * Appends the 29-character sentence until the text reaches at least 120 characters. Four
     * copies make 116, which is still under 120, so five are appended, giving 145 characters.
     */
    private static String longText() {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 120) {
            sb.append("电饭煲收到了，做饭很香，包装完整，物流也快，真心感谢平台。");
        }
        return sb.toString();
    }

    @Test
    public void aWinnerPublishesAPostWithUploadedPicturesThatShowsInMyPostsAndTheProductsPosts() throws Exception {
        String uid = user.get("id").getAsString();
        // Asks the server for a won period of product 5 for this user, which supplies period_id
        // and order_id.
        JsonObject win = MoneyShareFlow.server("/stub/share-win?user=" + uid + "&product=5");
        MoneyShareFlow flow = publishScreenForAWonPeriod(win);
        ShaiDanPublishActivity publish = (ShaiDanPublishActivity) flow.top();
        pickPicture(flow, pictureFile(0xff0000));
        pickPicture(flow, pictureFile(0x00ff00));
        pickPicture(flow, pictureFile(0x0000ff));
        GridView gv = (GridView) publish.findViewById(R.id.gv_phone);
        assertEquals(4, gv.getAdapter().getCount());

        // An uploaded picture opens big; the gallery pages through the three.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        flow.settle();
        assertTrue(flow.top() instanceof ShowGalleryOfBigPicActivity);
        // The gallery's counter starts at "1/3" and must read "3/3" once the pager moves to index
        // 2.
        assertTrue(flow.texts(), flow.texts().contains("1/3"));
        ((ViewPager) flow.top().findViewById(R.id.image_viewpager)).setCurrentItem(2);
        assertTrue(flow.texts(), flow.texts().contains("3/3"));
        flow.top().finish(); // back (on a task root the platform would only move the task back)
        flow.settle();
        assertTrue(flow.top() == publish);

        flow.type(R.id.et_title, "我的电话费到账啦").type(R.id.et_info, longText()).click(R.id.tv_submit);
        // Reads back the post this user stored. It must carry the title, the won period and three
        // picture names.
        JsonObject stored = MoneyShareFlow.server("/stub/share-post?user=" + uid);
        assertEquals("我的电话费到账啦", stored.get("title").getAsString());
        assertEquals(win.get("period_id").getAsString(), stored.get("period_id").getAsString());
        assertEquals(3, stored.getAsJsonArray("pictures").size());
        // Each stored picture name is fetched from the user-post image host and must decode as an
        // image, which shows that the upload reached the server.
        for (JsonElement name : stored.getAsJsonArray("pictures")) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    com.oblavik.app.config.HomeConfig.HOME_USER_POST_WEBSITE + name.getAsString()).openConnection();
            assertNotNull(javax.imageio.ImageIO.read(c.getInputStream()));
        }

        // Both the user's own post list and the product's post list must show the new title.
        MoneyShareFlow mine = new MoneyShareFlow(MyShaiDanActivity.class);
        assertTrue(mine.texts(), mine.texts().contains("我的电话费到账啦"));
        MoneyShareFlow ofProduct = new MoneyShareFlow(new Intent(RuntimeEnvironment.getApplication(), ShaiDanForGoodsActivity.class)
                .putExtra("pId", "5").putExtra("goodsName", "话费充值 50元"));
        assertTrue(ofProduct.texts(), ofProduct.texts().contains("我的电话费到账啦"));
    }

    @Test
    public void anEmptyTitleOrTextIsRefusedBeforeAnythingIsSent() throws Exception {
        String uid = user.get("id").getAsString();
        JsonObject win = MoneyShareFlow.server("/stub/share-win?user=" + uid + "&product=5");
        MoneyShareFlow flow = publishScreenForAWonPeriod(win);
        flow.type(R.id.et_title, "").type(R.id.et_info, longText()).click(R.id.tv_submit);
        assertEquals("请输入晒单标题", MoneyShareFlow.toast());
        flow.type(R.id.et_title, "我的电话费到账啦").type(R.id.et_info, "").click(R.id.tv_submit);
        assertEquals("请输入晒单内容", MoneyShareFlow.toast());
        // The same query that returns the post in the publishing test must answer with code 101
        // here, so neither refused submit reached the server.
        assertEquals(101, MoneyShareFlow.server("/stub/share-post?user=" + uid).get("code").getAsInt());
    }

    @Test
    public void sharingAPostGoesThroughTheShareStandInAndCompletesTheShareTask() throws Exception {
        MoneyShareFlow flow = new MoneyShareFlow(ShaiDanShareActivity.class);
        ShaiDanShareActivity list = (ShaiDanShareActivity) flow.top();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_my_shaidan)).getRefreshableView();
        // The share button on the first row opens the share board popup.
        listAdapter(list).getView(0, null, lv).findViewById(R.id.tv_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.wechat).performClick();
        flow.settle();
        // After sharing, the user's task list on the server must contain the quoted id "8".
        assertTrue(MoneyShareFlow.server("/stub/tasks?user=" + user.get("id").getAsString()).getAsJsonArray("tasks").toString().contains("\"8\""));
    }
}
