/*
 * Edits a new user's profile through EditUseInfoActivity, then checks both the server's copy and a
 * freshly opened profile screen. Editor screens are built by hand from the intent the profile
 * started, and their result is handed back with receiveResult, as Android would on return. Pop-ups
 * and dialogs are reached through Robolectric's latest popup window and latest dialog. The avatar
 * test runs the picker, then the cropper, writing the crop's output file itself before comparing
 * the served image with the uploaded jpg. Native graphics mode lets Bitmap really draw and
 * compress to PNG.
 */
package com.oblavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile: nickname, sex, birthday, living place, avatar upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * The new-user endpoint returns JSON with a fresh phone, which then logs in with the fixed
     * password so the profile has a user.
     */
    private static String newUser() throws Exception {
        String phone = JsonParser.parseString(AppDriver.stub("/stub/profile-new-user"))
                .getAsJsonObject().get("phone").getAsString();
        AppDriver.login(phone, "abc12345");
        return phone;
    }

    /**
     * The server's record of the user. Tests read nickname, sex, birthday, now_city, qq and avatar
     * from it.
     */
    private static JsonObject serverUser(String phone) throws Exception {
        return JsonParser.parseString(AppDriver.stub("/stub/profile-user?account=" + phone)).getAsJsonObject();
    }

    /**
     * Settles for a second so the profile's loads finish before texts are read.
     */
    private static Activity openProfile() throws Exception {
        Activity a = Robolectric.buildActivity(EditUseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUseInfoActivity.class)).setup().get();
        AppDriver.settle(Duration.ofSeconds(1));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that collects every view of the type, the root included, in child order.
     * The date wheels and the confirm label are found this way whatever their layout.
     */
    private static void find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /**
     * Picks a row of the latest area dialog. The row view is rendered from the adapter because
     * performItemClick needs a view; the settle lets the pick take effect.
     */
    private static void pickArea(int position) throws Exception {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.settle(Duration.ofMillis(300));
    }

    @Test
    public void nicknameSexBirthdayAndPlaceAreSavedOnTheServerAndShownAgain() throws Exception {
        String phone = newUser();
        Activity profile = openProfile();

        // Nickname, on its own screen.
        profile.findViewById(R.id.layout_nickname).performClick();
        // The nickname editor intent the profile started, which the test builds into a real
        // screen.
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditTxtActivity.class, editIntent).setup().get();
        ((TextView) edit.findViewById(R.id.et_txt)).setText("小明同学");
        edit.findViewById(R.id.right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        // Hands the editor's result back to the profile, which is where the edited value comes
        // back to the profile.
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // Sex, from the pop-up.
        profile.findViewById(R.id.layout_sex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The button is used under its own id; the server later holds sex 2, and the screen shows
        // 女.
        sex.getContentView().findViewById(R.id.btn_wonem).performClick();
        AppDriver.settle(Duration.ofSeconds(1));

        // Birthday, on the date wheels.
        profile.findViewById(R.id.layout_birthday).performClick();
        List<View> wheels = new ArrayList<>();
        find(profile.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(1995);
        ((NumberPicker) wheels.get(1)).setValue(6);
        ((NumberPicker) wheels.get(2)).setValue(18);
        List<View> texts = new ArrayList<>();
        find(profile.getWindow().getDecorView(), TextView.class, texts);
        // Clicks every TextView labelled 确定 in the window, which confirms the picked date.
        for (View t : texts) {
            if ("确定".equals(((TextView) t).getText().toString())) {
                t.performClick();
            }
        }
        AppDriver.settle(Duration.ofSeconds(1));

        // Living place: province, then city, from the bundled area list.
        profile.findViewById(R.id.layout_live_ads).performClick();
        // Position 2 in the province list, then position 1 in the city list that follows. The
        // server stores city 32, and the screen shows 广东省 深圳市.
        pickArea(2);
        pickArea(1);
        AppDriver.settle(Duration.ofSeconds(1));

        JsonObject u = serverUser(phone);
        assertEquals("小明同学", u.get("nickname").getAsString());
        assertEquals(2, u.get("sex").getAsInt());
        assertEquals("1995-06-18", u.get("birthday").getAsString());
        assertEquals("32", u.get("now_city").getAsString());

        // A fresh screen must show the saved values, not state left in the first screen.
        Activity again = openProfile();
        assertEquals("小明同学", text(again, R.id.tv_nickname));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1995-06-18", text(again, R.id.tv_birthday));
        assertEquals("广东省 深圳市", text(again, R.id.tv_live_ads));
    }

    @Test
    public void theQqEditorShowsTheSavedNumberAndKeepsItWhenSavedUntouched() throws Exception {
        String phone = newUser();
        Activity profile = openProfile();

        profile.findViewById(R.id.layout_qq).performClick();
        Intent first = shadowOf(profile).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditTxtActivity.class, first).setup().get();
        ((TextView) edit.findViewById(R.id.et_txt)).setText("12345678");
        edit.findViewById(R.id.right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        shadowOf(profile).receiveResult(first, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("12345678", text(profile, R.id.tv_qq));

        profile.findViewById(R.id.layout_qq).performClick();
        Intent second = shadowOf(profile).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(EditTxtActivity.class, second).setup().get();
        // The second editor opens prefilled with the saved number.
        assertEquals("12345678", text(again, R.id.et_txt));
        // Saving the prefilled editor untouched must keep the number on screen and on the server.
        again.findViewById(R.id.right_btn).performClick();
        AppDriver.settle(Duration.ofSeconds(1));
        assertTrue(again.isFinishing());
        shadowOf(profile).receiveResult(second, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());

        assertEquals("12345678", text(profile, R.id.tv_qq));
        assertEquals("12345678", serverUser(phone).get("qq").getAsString());
    }

    @Test
    public void aPickedPictureIsUploadedAndServedBackAsTheAvatar() throws Exception {
        // Mounted external storage lets the test write the picked and cropped files.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String phone = newUser();
        Activity profile = openProfile();
        profile.findViewById(R.id.layout_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertNotNull(pick);

        // A 40×40 blue PNG stands as the picked picture.
        File source = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file as the picker's result, after which the profile starts the crop intent.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertNotNull(crop);
        // The cropper writes its result into the file the app named.
        File cut = new File(Environment.getExternalStorageDirectory(), "output_cut_image.jpg");
        Files.copy(source.toPath(), cut.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries no data, so the app must read the cropped file it named.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // Polls up to 30 × 200 ms, about 6 seconds, for the upload's success toast.
        for (int i = 0; i < 30 && !"头像上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppDriver.settle(Duration.ofMillis(200));
        }
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

        String avatar = serverUser(phone).get("avatar").getAsString();
        // The app's in-memory user carries the same avatar path as the server.
        assertEquals(avatar, BaseApplication.getInstance().user.getAvatar());
        byte[] served;
        try (InputStream in = new URL(HomeConfig.HOME_USER_IMG_WEBSITE + avatar).openStream()) {
            served = in.readAllBytes();
        }
        File uploaded = null;
        // The uploaded image is taken to be the .jpg other than the crop output; if several match,
        // the last one listed wins.
        for (File f : Environment.getExternalStorageDirectory().listFiles()) {
            if (f.getName().endsWith(".jpg") && !f.getName().equals("output_cut_image.jpg")) {
                uploaded = f;
            }
        }
        assertNotNull(uploaded);
        // The bytes served at the avatar URL must equal the uploaded file byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(uploaded.toPath()), served));
    }
}
