package com.oblavik.app.customView.countdownview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A countdown that shows the time left as hours:minutes:seconds, with the days in front when
 * there are any ("2天 03:15:09"). When the time is up it shows "00:00:00" and calls its
 * {@link OnCountdownEndListener} once.
 */
public class CountdownView extends CountingTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener mEndListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    @Override
    void onCountEnd() {
        if (mEndListener != null) {
            mEndListener.onEnd(this);
        }
    }

    /** Redrawn on each whole second, so the text turns to 00:00:00 when the count ends. */
    @Override
    long nextTick(long millis) {
        long toNextSecond = millis % 1000;
        return toNextSecond == 0 ? 1000 : toNextSecond;
    }

    /** Rounded up to whole seconds. */
    @Override
    String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + time : time;
    }
}
