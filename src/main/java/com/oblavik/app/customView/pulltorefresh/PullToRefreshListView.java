package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull to refresh around a {@link ListView}. The scroll-load footer is added as a list footer
 * that cannot be clicked, so item clicks only report the caller's rows and header views.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addLoadMoreFooter(View footer) {
        getRefreshableView().addFooterView(footer, null, false);
    }

    @Override
    protected void removeLoadMoreFooter(View footer) {
        getRefreshableView().removeFooterView(footer);
    }
}
