package com.oblavik.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavik.app.AppDriver;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper for the account screens: keeps the stack of screens a user went through, opens the
 * ones the app starts and hands each finished screen's result to the one below, as the host does.
 */
final class Screens {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Integer> requests = new ArrayDeque<>();

    Screens(Class<? extends Activity> first) throws InterruptedException {
        AppDriver.awaitServer();
        push(new Intent(RuntimeEnvironment.getApplication(), first), -1);
        settle();
    }

    Activity top() {
        return stack.peek();
    }

    int depth() {
        return stack.size();
    }

    Screens type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
        return this;
    }

    Screens click(int id) throws InterruptedException {
        top().findViewById(id).performClick();
        return settle();
    }

    /** Lets replies arrive, opens started screens and returns finished ones' results, until quiet. */
    Screens settle() throws InterruptedException {
        for (int round = 0; round < 40; round++) {
            AppDriver.settle(Duration.ofMillis(250));
            ShadowActivity top = shadowOf(top());
            ShadowActivity.IntentForResult forResult = top.getNextStartedActivityForResult();
            Intent started = top.getNextStartedActivity();
            if (forResult != null && forResult.intent.getComponent() != null) {
                push(forResult.intent, forResult.requestCode);
            } else if (started != null && started.getComponent() != null) {
                push(started, -1);
            } else if (top().isFinishing() && stack.size() > 1) {
                Activity done = stack.pop();
                int request = requests.pop();
                if (request >= 0) {
                    shadowOf(top()).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            } else if (round > 3) {
                break;
            }
        }
        return this;
    }

    private void push(Intent intent, int request) {
        Activity a = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        stack.push(a);
        requests.push(request);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stub-server endpoint's JSON answer. */
    static JsonObject server(String pathAndQuery) throws java.io.IOException {
        return JsonParser.parseString(AppDriver.stub(pathAndQuery)).getAsJsonObject();
    }

    /** The code the server last sent to the account (its loopback-only endpoint). */
    static String lastCode(String account) throws java.io.IOException {
        return server("/stub/last-code?phone=" + account).get("vercode").getAsString();
    }

    /** A phone number no test used before in this run. */
    static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Whether the server takes the token as a live login. */
    static boolean tokenLive(String token) throws java.io.IOException {
        return server("/app/check-token?token=" + token).get("code").getAsInt() == 100;
    }

    /** The server's login answer code for the account and password (100 logged in). */
    static int loginCode(String account, String password) throws java.io.IOException {
        return server("/app/user-login?account=" + account + "&password=" + password).get("code").getAsInt();
    }
}
