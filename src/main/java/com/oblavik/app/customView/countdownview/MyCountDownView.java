package com.oblavik.app.customView.countdownview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A countdown that shows the time left as minutes:seconds:hundredths, e.g. "02:05:43". When the
 * time is up it shows "00:00:00" and calls its {@link OnCountdownEndListener} once.
 */
public class MyCountDownView extends CountingTextView {

    /** Redraw interval in milliseconds; the hundredths keep moving. */
    private static final long TICK = 10;

    public interface OnCountdownEndListener {
        void onEnd(MyCountDownView myCountDownView);
    }

    private OnCountdownEndListener mEndListener;

    public MyCountDownView(Context context) {
        this(context, null);
    }

    public MyCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    /** Freezes the count: the text keeps the time shown now and the end listener is not called. */
    public void pause() {
        stop();
    }

    @Override
    void onCountEnd() {
        if (mEndListener != null) {
            mEndListener.onEnd(this);
        }
    }

    @Override
    long nextTick(long millis) {
        return Math.min(TICK, millis);
    }

    /** Minutes (two digits or more), seconds and hundredths: 125430 gives "02:05:43". */
    @Override
    String format(long millis) {
        long minutes = millis / 60000;
        long seconds = millis % 60000 / 1000;
        long hundredths = millis % 1000 / 10;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths);
    }
}
