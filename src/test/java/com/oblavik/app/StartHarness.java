package com.oblavik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host: launches the activity the manifest names as launcher, follows the
 * activities the app starts, lets the screen load its data from the stub server, then prints the
 * screen's visible texts and writes target/start.png. Not a test: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        // Frames run when the looper reaches their time: with native graphics a running countdown
        // (the home page's PK block) would otherwise keep drawing frames that move the clock on
        // inside a single idle, which never ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.isEmpty() ? "com.oblavik.app.activity.WelcomeActivity" : launchers.get(0).activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        Activity shown = AppDriver.follow(intent, Duration.ofSeconds(Integer.getInteger("start.seconds", 8)));
        if (shown instanceof com.oblavik.app.activity.GuidanceActivity) {
            // A fresh install shows the guide: page to its end and tap its start button, as a user does.
            System.out.println("== guide: " + AppDriver.visibleTexts(shown.getWindow().getDecorView()));
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) shown.findViewById(R.id.viewpage);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shown.findViewById(R.id.tv_start).performClick();
            Intent next = shadowOf(shown).getNextStartedActivity();
            shown = AppDriver.follow(next, Duration.ofSeconds(Integer.getInteger("start.seconds", 8)));
        }
        System.out.println("== screen: " + shown.getClass().getName());
        for (String text : AppDriver.visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println(text);
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
