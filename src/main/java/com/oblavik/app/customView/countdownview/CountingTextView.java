package com.oblavik.app.customView.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The counting shared by the countdown views: a text view that counts down to a moment and shows
 * the time left in its subclass's format. When the time is up it shows the format of zero and
 * calls {@link #onCountEnd()} once. The end moment is kept as a clock time, so while the view is
 * off screen it only stops redrawing and, back on screen, shows the right time (or ends).
 */
abstract class CountingTextView extends TextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** SystemClock.elapsedRealtime() at which the count ends; valid while running. */
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    CountingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text for the time left. */
    abstract String format(long millis);

    /** How long until the text next changes, with millis left. */
    abstract long nextTick(long millis);

    /** Called once when the count reaches zero. */
    abstract void onCountEnd();

    /**
     * Counts down from millis. Any count already running is dropped first. With millis of zero or
     * less the view shows the time of zero and the end is not reported.
     */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            setText(format(0));
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mRunning = true;
        tick();
    }

    /** Ends the count without reporting the end; the text stays as it is. */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void tick() {
        mHandler.removeCallbacks(mTick);
        if (!mRunning) {
            return;
        }
        long left = mEndTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            mRunning = false;
            setText(format(0));
            onCountEnd();
            return;
        }
        setText(format(left));
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mTick, nextTick(left));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
