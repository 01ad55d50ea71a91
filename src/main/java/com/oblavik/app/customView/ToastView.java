package com.oblavik.app.customView;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;

/**
 * A short text toast. The last one shown can be cancelled with the static cancel(), for example
 * when the app exits while the hint is still on screen.
 */
public class ToastView {

    /** The toast shown last, so cancel() can reach it without an instance. */
    private static ToastView current;

    private final Toast toast;

    /** Shows the toast again every second while time is left; see ToastViewTimerTask. */
    Timer timer;

    /** Milliseconds the toast still has to stay up, used up by ToastViewTimerTask. */
    int remainingDuration;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        current = this;
        toast.show();
    }

    /**
     * Keeps the toast up for about millis by showing it again once a second, since a toast alone
     * lasts at most a few seconds.
     */
    public void setDuration(int millis) {
        if (timer != null) {
            timer.cancel();
        }
        remainingDuration = millis;
        timer = new Timer();
        timer.schedule(new ToastViewTimerTask(this), 0, 1000);
    }

    /** Hides the last shown toast and stops its repeats. */
    public static void cancel() {
        if (current != null) {
            current.toast.cancel();
            if (current.timer != null) {
                current.timer.cancel();
            }
            current = null;
        }
    }
}
