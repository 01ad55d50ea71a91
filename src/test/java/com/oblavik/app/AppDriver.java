package com.oblavik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper doing the host's part: starts activities, follows the ones the app starts, waits for replies. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Waits until the stub server that the build started answers on its port. */
    public static void awaitServer() throws InterruptedException {
        int port = Integer.getInteger("oblavik.port", 18731);
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub server not reachable on " + port);
    }

    /** Calls one of the stub server's own loopback endpoints (state set-up for tests) and returns its body. */
    public static String stub(String pathAndQuery) throws java.io.IOException {
        int port = Integer.getInteger("oblavik.port", 18731);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Logs in through the app's own login call, as the login screen does, and waits for the reply. */
    public static void login(String account, String password) throws InterruptedException {
        awaitServer();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("account", account);
        params.put("password", password);
        new com.oblavik.app.api.impl.UserImpl().userLogin(params, results -> { });
        for (int i = 0; i < 50 && BaseApplication.getInstance().user == null; i++) {
            settle(Duration.ofMillis(100));
        }
        if (BaseApplication.getInstance().user == null) {
            throw new IllegalStateException("login failed for " + account);
        }
    }

    /** The visible texts of every dialog shown so far, joined. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.append(visibleTexts(d.getWindow().getDecorView())).append('\n');
            }
        }
        return out.toString();
    }

    /** Starts the intent's activity and follows each activity it starts, for the given time. */
    public static Activity follow(Intent intent, Duration time) throws InterruptedException {
        awaitServer();
        watchRequests();
        Activity current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            settle(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        return current;
    }

    /** Runs the main looper, advancing its clock, while Volley's threads bring replies in. */
    public static void settle(Duration time) throws InterruptedException {
        watchRequests();
        long steps = Math.max(1, time.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A slow machine may not have every reply back yet: wait (in real time only) for them.
        for (int i = 0; i < 200 && inFlight.get() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley requests queued and not yet delivered, in the current test's application. */
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static BaseApplication watched;

    private static void watchRequests() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null || app == watched) {
            return;
        }
        watched = app;
        inFlight.set(0);
        app.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                inFlight.incrementAndGet();
            } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                inFlight.updateAndGet(n -> Math.max(0, n - 1));
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /** The texts of every shown TextView below the root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
