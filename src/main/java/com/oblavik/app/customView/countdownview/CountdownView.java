package com.oblavik.app.customView.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that counts down to a moment and shows the time left as hours:minutes:seconds,
 * with the days in front when there are any ("2天 03:15:09"). When the time is up it shows
 * "00:00:00" and calls its {@link OnCountdownEndListener} once. The end moment is kept as a
 * clock time, so while the view is off screen it only stops redrawing.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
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

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Shown rounded up to whole seconds, so the text turns to 00:00:00 when the count ends.
        setText(format(left));
        if (isAttachedToWindow()) {
            long toNextSecond = left % 1000;
            mHandler.postDelayed(mTick, toNextSecond == 0 ? 1000 : toNextSecond);
        }
    }

    private static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + time : time;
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
