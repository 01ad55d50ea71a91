package com.oblavik.app.customView.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that counts down to a moment and shows the time left as minutes:seconds:hundredths,
 * e.g. "02:05:43". When the time is up it shows "00:00:00" and calls its
 * {@link OnCountdownEndListener} once. The end moment is kept as a clock time, so while the view
 * is off screen it only stops redrawing and, back on screen, shows the right time (or ends).
 */
public class MyCountDownView extends TextView {

    /** Redraw interval in milliseconds; the hundredths keep moving. */
    private static final long TICK = 10;

    public interface OnCountdownEndListener {
        void onEnd(MyCountDownView myCountDownView);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener mEndListener;
    /** SystemClock.elapsedRealtime() at which the count ends; valid while running. */
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public MyCountDownView(Context context) {
        super(context);
    }

    public MyCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    /**
     * Counts down from millis. Any count already running is dropped first. With millis of zero or
     * less the view shows "00:00:00" and the end listener is not called.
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

    /** Freezes the count: the text keeps the time shown now and the end listener is not called. */
    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** Ends the count without calling the end listener; the text stays as it is. */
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
            if (mEndListener != null) {
                mEndListener.onEnd(this);
            }
            return;
        }
        setText(format(left));
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mTick, Math.min(TICK, left));
        }
    }

    /** Minutes (two digits or more), seconds and hundredths: 125430 gives "02:05:43". */
    private static String format(long millis) {
        long minutes = millis / 60000;
        long seconds = millis % 60000 / 1000;
        long hundredths = millis % 1000 / 10;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths);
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
