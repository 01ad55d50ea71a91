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
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper for the share-order and money screens: a stack of the screens a user went through
 * (screens the app starts are opened, finished ones hand their result to the one below), fresh
 * users on the stub server, and the server's loopback answers.
 */
final class MoneyShareFlow {

    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Integer> requests = new ArrayDeque<>();

    MoneyShareFlow(Intent first) throws InterruptedException {
        AppDriver.awaitServer();
        push(first, -1);
        settle();
    }

    MoneyShareFlow(Class<? extends Activity> first) throws InterruptedException {
        this(new Intent(RuntimeEnvironment.getApplication(), first));
    }

    Activity top() {
        return stack.peek();
    }

    MoneyShareFlow type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
        return this;
    }

    MoneyShareFlow click(int id) throws InterruptedException {
        top().findViewById(id).performClick();
        return settle();
    }

    /** Lets replies arrive, opens started screens and returns finished ones' results, until quiet. */
    MoneyShareFlow settle() throws InterruptedException {
        for (int round = 0; round < 30; round++) {
            AppDriver.settle(Duration.ofMillis(250));
            ShadowActivity top = shadowOf(top());
            // Every start is in the started list; one started for a result is also in that list.
            Intent started = top.getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = top.peekNextStartedActivityForResult();
            int forRequest = -1;
            if (started != null && forResult != null && forResult.intent.filterEquals(started)) {
                forRequest = top.getNextStartedActivityForResult().requestCode;
            }
            if (started != null) {
                if (started.getComponent() != null) {
                    push(started, forRequest);
                }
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

    String texts() {
        android.view.View decor = top().getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return String.join("|", AppDriver.visibleTexts(top().getWindow().getDecorView()));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void push(Intent intent, int request) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(c, intent).setup().get());
            requests.push(request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stub-server endpoint's JSON answer. */
    static JsonObject server(String pathAndQuery) throws java.io.IOException {
        return JsonParser.parseString(AppDriver.stub(pathAndQuery)).getAsJsonObject();
    }

    /** A fresh user (query: money, commission, point, ppwd) logged in through the app. */
    static JsonObject newUser(String query) throws Exception {
        AppDriver.awaitServer();
        JsonObject u = server("/stub/money-user?" + query);
        com.oblavik.app.BaseApplication.getInstance().user = null; // login waits for the new user
        AppDriver.login(u.get("phone").getAsString(), "123456");
        return u;
    }

    static JsonObject money(JsonObject user) throws java.io.IOException {
        return server("/stub/money?user=" + user.get("id").getAsString());
    }
}
