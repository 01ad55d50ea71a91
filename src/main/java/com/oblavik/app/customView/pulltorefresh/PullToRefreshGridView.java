package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Pull to refresh around a grid. The grid is a {@link GridViewWithHeaderAndFooter}, so callers may
 * cast {@link #getRefreshableView()} to add header rows; the scroll-load footer is one of its
 * full-width footer rows.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context, attrs);
    }

    @Override
    protected void addLoadMoreFooter(View footer) {
        ((GridViewWithHeaderAndFooter) getRefreshableView()).addFooterView(footer);
    }

    @Override
    protected void removeLoadMoreFooter(View footer) {
        ((GridViewWithHeaderAndFooter) getRefreshableView()).removeFooterView(footer);
    }
}
