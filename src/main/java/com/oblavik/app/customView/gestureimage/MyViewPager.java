package com.oblavik.app.customView.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager of zoomable images. While the image on the current page is zoomed and can still move
 * in the drag direction, the drag goes to the image; at its edge the pager turns the page.
 */
public class MyViewPager extends ViewPager {

    /** The image of each page, by page position. */
    private GestureImageView[] gestureImages;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] gestureImages) {
        this.gestureImages = gestureImages;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx > 0 is a drag to the right, which shows more of the image's left side.
        int current = getCurrentItem();
        if (v == this && gestureImages != null && current < gestureImages.length
                && gestureImages[current] != null && gestureImages[current].canScrollHorizontally(-dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
