package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Pull to refresh for a list or a grid. Besides the pull gestures it can load the next page when
 * the user scrolls to the end ({@link #setScrollLoadEnabled}): a footer row at the end of the list
 * shows "正在加载..." while {@link OnRefreshListener#onPullUpToRefresh} runs, and
 * "没有更多数据了" once {@link #setHasMoreData} is given false.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    /** The footer row at the end of the list, present while scroll loading is enabled. */
    public LoadingLayout mFooterLayout;

    private AbsListView.OnScrollListener mOnScrollListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** A load started by scrolling to the end is running. */
    private boolean mScrollLoading;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    /** Adds the footer row to the end of the refreshable view. */
    protected abstract void addLoadMoreFooter(View footer);

    /** Takes the footer row out of the refreshable view. */
    protected abstract void removeLoadMoreFooter(View footer);

    /** Another listener for the refreshable view's scrolling; this view keeps its own as well. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        if (enabled == mScrollLoadEnabled) {
            return;
        }
        super.setScrollLoadEnabled(enabled);
        if (enabled) {
            if (mFooterLayout == null) {
                mFooterLayout = new LoadingLayout(getContext(), false);
                mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mFooterLayout.getContentSize()));
            }
            mFooterLayout.setState(mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
            addLoadMoreFooter(mFooterLayout);
        } else if (mFooterLayout != null) {
            removeLoadMoreFooter(mFooterLayout);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        if (mFooterLayout != null && !mScrollLoading) {
            mFooterLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mScrollLoading) {
            mScrollLoading = false;
            if (mFooterLayout != null) {
                mFooterLayout.setState(mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    @Override
    boolean isLoading() {
        return super.isLoading() || mScrollLoading;
    }

    /** Starts loading the next page when scroll loading is on and the end of the list shows. */
    private void loadMoreIfAtEnd() {
        if (mScrollLoadEnabled && mHasMoreData && !isLoading() && isLastItemVisible()) {
            mScrollLoading = true;
            if (mFooterLayout != null) {
                mFooterLayout.setState(LoadingLayout.State.REFRESHING);
            }
            if (mRefreshListener != null) {
                mRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isLastItemVisible() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        return adapter != null && adapter.getCount() > 0 && view.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            loadMoreIfAtEnd();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getListPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        int last = view.getLastVisiblePosition();
        if (last < adapter.getCount() - 1) {
            return false;
        }
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        return lastChild.getBottom() <= view.getHeight() - view.getListPaddingBottom();
    }
}
