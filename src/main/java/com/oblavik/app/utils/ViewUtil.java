package com.oblavik.app.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.oblavik.app.bean.Position;

/**
 * View helpers: unit conversion, screen size, grouped visibility, height animations and list
 * scroll positions.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Shows views[i] when flags[i] is 1 and hides it (GONE) otherwise.
     */
    public static void setVisibility(View[] views, int[] flags) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(flags[i] == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes the view visible and grows its height from 0 to height.
     */
    public static void animateOpen(View view, int height) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.addUpdateListener(new HeightUpdateListener(view));
        animator.start();
    }

    /**
     * Shrinks the view's height to 0 and then hides it.
     */
    public static void animateClose(View view) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.addUpdateListener(new HeightUpdateListener(view));
        animator.addListener(new HideOnEndListener(view));
        animator.start();
    }

    /**
     * The first visible row and the offset of its top, for restoring the scroll later. A list with
     * no rows on screen gives Position.empty().
     */
    public static Position getPositionFromListView(ListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return Position.empty();
        }
        return new Position(first.getTop(), listView.getFirstVisiblePosition());
    }

    public static void setListViewAdapterPosition(ListView listView, int position, int top) {
        listView.setSelectionFromTop(position, top);
    }
}
