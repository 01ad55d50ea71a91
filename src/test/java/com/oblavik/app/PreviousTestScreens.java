package com.oblavik.app;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric plugin (named in META-INF/services) doing what the end of an app's process does
 * between tests: before a test starts, the windows of the screens the previous test left open are
 * taken down. Robolectric leaves them attached, so a home screen from an earlier test would go on
 * laying out its running countdowns, frame by frame, inside the later tests' looper.
 */
public class PreviousTestScreens implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        for (Stage stage : Stage.values()) {
            java.util.Collection<Activity> left;
            try {
                // Still the previous test's monitor here: the new test's is registered after this.
                left = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage);
            } catch (IllegalStateException firstTest) {
                return;
            }
            for (Activity a : left) {
                View decor = a.getWindow().peekDecorView();
                if (stage == Stage.DESTROYED || decor == null || decor.getViewRootImpl() == null) {
                    continue;
                }
                // The traversal the window had asked for went with the previous test's message queue.
                ReflectionHelpers.setField(decor.getViewRootImpl(), "mTraversalScheduled", false);
                // Through the window manager that showed it: Robolectric's own removal needs the
                // display, which the new test has reset already.
                WindowManagerGlobal shownBy = ReflectionHelpers.getField(a.getWindowManager(), "mGlobal");
                shownBy.removeView(decor, true);
            }
        }
    }
}
