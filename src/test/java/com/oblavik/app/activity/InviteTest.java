/*
 * Tests the invite screen of a user logged in through ActFixture. The first page of the view pager
 * shows the invite link. The test checks that link against a QR code decoded from the dialog's
 * bitmap, the clipboard after copying and the stub server's page for it. The second test registers
 * a user with the first as inviter. It then checks the totals page, the invite record list and the
 * honour roll web screen, whose page served by the stub must name the inviter.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblavik.app.AppDriver;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The invite page with the user's link and its QR code, invite records and the honour roll. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void theInvitePageShowsTheUsersLinkAndAQrCodeOfIt() throws Exception {
        String user = ActFixture.login("");
        Activity a = ActFixture.open(MyInviteActivity.class);
        View page = ActFixture.page(a, R.id.vp, 0);
        // The expected link is built from HomeConfig.SITE and the user id that login returned.
        // Every check below compares against this one string.
        String link = HomeConfig.SITE + "/h5/invite?uid=" + user;
        assertEquals("邀请好友一起伙购 " + link, ((TextView) page.findViewById(R.id.tv_link)).getText().toString());
        assertTrue(ActFixture.texts(page).contains("2. 好友通过链接注册成为会员"));

        page.findViewById(R.id.tv_create_code).performClick();
        ImageView code = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_qrcode);
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One int per pixel, read row by row with the bitmap's width as stride, which is the
        // layout RGBLuminanceSource expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing decodes the shown image back into text, so the check covers the real QR content
        // and not just that an image exists.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(link, decoded);

        page.findViewById(R.id.tv_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Fetching the link itself from the stub server shows that the copied URL serves the
        // registration page.
        assertTrue(AppDriver.stub("/h5/invite?uid=" + user).contains("邀请您注册"));
    }

    @Test
    public void inviteRecordsAndTheHonourRollShowWhoTheUserInvited() throws Exception {
        String inviter = ActFixture.login("");
        // The nickname is URL-encoded because it goes into a query string. newUser's answer is
        // split on ':' and the part before the first colon is kept.
        String invitee = ActFixture.newUser("inviter=" + inviter + "&nickname=" + java.net.URLEncoder.encode("小伙伴" + inviter, "UTF-8")).split(":")[0];
        Activity a = ActFixture.open(MyInviteActivity.class);
        View totals = ActFixture.page(a, R.id.vp, 1);
        // Page 1 of the pager holds the totals. One registered invitee counts as invited, has not
        // bought yet, and yields the points shown.
        assertEquals("1位会员", ((TextView) totals.findViewById(R.id.tv_suc_invite)).getText().toString());
        assertEquals("0位会员", ((TextView) totals.findViewById(R.id.tv_join_buy)).getText().toString());
        assertEquals("10分", ((TextView) totals.findViewById(R.id.tv_get_point)).getText().toString());

        totals.findViewById(R.id.layout_invite_record).performClick();
        Activity records = ActFixture.next(a);
        assertTrue(records instanceof InviteRecordActivity);
        ListView lv = ((PullToRefreshListView) records.findViewById(R.id.lv_refresh)).getRefreshableView();
        assertEquals(1, ActFixture.adapter(lv).getCount());
        // The invitee's row is found by the nickname given at registration.
        assertTrue(ActFixture.texts(ActFixture.row(lv, "小伙伴" + inviter)).contains("未消费"));

        // The honour-roll entry sits on page 0, not on the totals page.
        ActFixture.page(a, R.id.vp, 0).findViewById(R.id.img_invite_fx).performClick();
        Activity roll = ActFixture.next(a);
        assertTrue(roll instanceof InviteHonorRollWebActivity);
        assertEquals(HomeConfig.INVITE_HONOR_ROLL, shadowOf((WebView) roll.findViewById(R.id.web)).getLastLoadedUrl());
        String nick = ActFixture.user(inviter).get("nickname").getAsString();
        // The stub's honour-roll page must list the inviter by the nickname the server holds, with
        // a count of one.
        assertTrue(AppDriver.stub("/app/invite-honor-roll").contains(nick + " 邀请 1 人"));
        assertTrue(invitee.length() > 0);
    }
}
