/*
 * A ScrollView that reports its vertical scroll offset to an OnScrollListener: directly on every
 * touch event, and through TopFloatScrollHandler after the finger lifts. The handler keeps
 * reporting until the offset stops changing, which covers movement that continues after release.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TopFloatScrollView extends ScrollView {

    Handler scrollHandler = new TopFloatScrollHandler(this);

    /**
     * Last offset seen, shared with TopFloatScrollHandler so it can tell when scrolling has
     * stopped.
     */
    int scrollY;

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    OnScrollListener scrollListener;

    public TopFloatScrollView(Context context) {
        super(context, null);
    }

    public TopFloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
    }

    public TopFloatScrollView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (scrollListener != null) {
            scrollY = getScrollY();
            scrollListener.onScroll(scrollY);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts the polling chain, so scrolling that continues after release is reported
                // by the handler rather than by touch events.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

}
