/*
 * Wraps a ScrollView in the pull-to-refresh base and decides when a pull may begin: down only at
 * the top, up only once the first child is scrolled to its bottom or when there is no child.
 */
package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a {@link ScrollView}; the caller puts its content into
 * {@link #getRefreshableView()}.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        if (content == null) {
            return true;
        }
        // A child 1200 px tall in an 800 px view counts as at the bottom from scrollY 400; a child
        // shorter than the view gives max(0, negative) = 0, so a pull up is allowed at once.
        return scrollView.getScrollY() >= Math.max(0, content.getHeight() - scrollView.getHeight());
    }
}
