/*
 * Scroller that ignores the duration callers ask for and always scrolls for its own duration,
 * which is 500 ms unless changed. setDuration installs it into a ViewPager by writing the pager's
 * private mScroller field through reflection.
 */
package com.oblavik.app.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {

    private int duration = 500;//给予固定的滑动时间值
    Context context;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    
        this.context = context;
    }
    public void setDuration(ViewPager	viewPager,int time) {

        // Every failure is swallowed. If the field lookup fails, neither the duration nor the
        // pager changes, and the pager keeps its own scroller.
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            this.setmDuration(time);
            mField.set(viewPager, this);
        } catch (Exception e) {
        }
    }
    
    

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is dropped; a ViewPager asking for 300 ms still gets
        // this.duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 设置滑动时的固定时间
     *
     * @param time
     */
    public void setmDuration(int time) {
        duration = time;
    }

    /**
     * 获取滑动时的时间值
     *
     * @return
     */
    public int getmDuration() {
        return duration;
    }
}
