package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that holds one scrollable view (the refreshable view) with a header strip above it
 * and a footer strip below it, both outside the visible area. When the refreshable view is at its
 * top, dragging down pulls the header into sight; releasing it once it is fully shown starts a
 * refresh and calls {@link OnRefreshListener#onPullDownToRefresh}. When pull loading is enabled,
 * dragging up at the bottom does the same with the footer and
 * {@link OnRefreshListener#onPullUpToRefresh}. The strip stays shown until the caller reports the
 * load finished with {@link #onPullDownRefreshComplete()} / {@link #onPullUpRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Receives the loads this view starts. */
    public interface OnRefreshListener<V extends View> {
        /** The header was pulled down and released: reload from the first page. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** The footer was pulled up (or the list scrolled to its end): load the next page. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A finger move of d pixels moves the strip by d / this. */
    private static final float FRICTION = 2.0f;

    private static final int MODE_NONE = 0;
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    T mRefreshableView;
    LoadingLayout mHeaderLayout;
    LoadingLayout mFooterLoadingLayout;
    OnRefreshListener<T> mRefreshListener;

    boolean mPullRefreshEnabled = true;
    boolean mPullLoadEnabled = false;
    boolean mScrollLoadEnabled = false;
    boolean mHasMoreData = true;

    /** A pull-down refresh is running (header held in sight). */
    boolean mPullRefreshing;
    /** A pull-up load is running (footer held in sight). */
    boolean mPullLoading;

    private int mTouchSlop;
    private int mGestureMode = MODE_NONE;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLoadingLayout = new LoadingLayout(context, false);

        mRefreshableView = createRefreshableView(context, attrs);
        // The layout attributes were meant for this container: the inner view must not share its
        // id, tag (data binding finds views by tag), padding or visibility.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setTag(null);
        mRefreshableView.setPadding(0, 0, 0, 0);
        mRefreshableView.setVisibility(View.VISIBLE);

        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterLoadingLayout.getContentSize()));
    }

    /** Makes the scrollable view this container holds; attrs are the container's own. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a drag down should pull the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its very end, so a drag up should pull the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    /** Whether dragging down at the top refreshes. On by default. */
    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Whether dragging up at the bottom loads more. Off by default. */
    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** Whether reaching the end by scrolling loads more. Off by default; lists and grids act on it. */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * False marks the last page as loaded: the footer says so and no further load is started from
     * the end until this is set back to true.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (!mPullLoading) {
            mFooterLoadingLayout.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
        }
    }

    /** Hides the thin line under the header text. */
    public void hideHeadHorLine() {
        mHeaderLayout.setLineVisible(false);
    }

    /** Ends a pull-down refresh: the header goes back out of sight. */
    public void onPullDownRefreshComplete() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderLayout.setState(LoadingLayout.State.RESET);
            if (getScrollY() < 0) {
                scrollTo(0, 0);
            }
        }
    }

    /** Ends a pull-up load: the footer goes back out of sight. */
    public void onPullUpRefreshComplete() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterLoadingLayout.setState(mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
            if (getScrollY() > 0) {
                scrollTo(0, 0);
            }
        }
    }

    /** True while any load this view started is running. */
    boolean isLoading() {
        return mPullRefreshing || mPullLoading;
    }

    private boolean canPullDown() {
        return mPullRefreshEnabled && !isLoading() && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && mHasMoreData && !isLoading() && isReadyForPullUp();
    }

    /** Picks the gesture for a drag of dy pixels from the touch-down point, if it is one of ours. */
    private boolean startGestureIfPulled(float y) {
        float dy = y - mInitialY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mGestureMode = MODE_PULL_DOWN;
        } else if (dy < 0 && canPullUp()) {
            mGestureMode = MODE_PULL_UP;
        }
        if (mGestureMode != MODE_NONE) {
            mLastY = y;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mGestureMode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mGestureMode != MODE_NONE) {
                    return true;
                }
                return startGestureIfPulled(ev.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                return mGestureMode != MODE_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture if it may become a pull.
                mInitialY = mLastY = ev.getY();
                mGestureMode = MODE_NONE;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (mGestureMode == MODE_NONE) {
                    if (!startGestureIfPulled(y)) {
                        return true;
                    }
                }
                float delta = (y - mLastY) / FRICTION;
                mLastY = y;
                if (mGestureMode == MODE_PULL_DOWN) {
                    int scroll = Math.min(0, Math.round(getScrollY() - delta));
                    scrollTo(0, scroll);
                    mHeaderLayout.setState(-scroll >= mHeaderLayout.getContentSize()
                            ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH);
                } else if (mGestureMode == MODE_PULL_UP) {
                    int scroll = Math.max(0, Math.round(getScrollY() - delta));
                    scrollTo(0, scroll);
                    mFooterLoadingLayout.setState(scroll >= mFooterLoadingLayout.getContentSize()
                            ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = mGestureMode;
                mGestureMode = MODE_NONE;
                if (mode == MODE_PULL_DOWN) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeaderLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
                        startPullDownRefresh();
                    } else {
                        mHeaderLayout.setState(LoadingLayout.State.RESET);
                        scrollTo(0, 0);
                    }
                } else if (mode == MODE_PULL_UP) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mFooterLoadingLayout.getState() == LoadingLayout.State.RELEASE_TO_REFRESH) {
                        startPullUpLoad();
                    } else {
                        mFooterLoadingLayout.setState(mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
                        scrollTo(0, 0);
                    }
                }
                return mode != MODE_NONE;
            }
            default:
                return mGestureMode != MODE_NONE;
        }
    }

    /** Holds the header in sight and asks the listener for a reload. */
    void startPullDownRefresh() {
        mPullRefreshing = true;
        mHeaderLayout.setState(LoadingLayout.State.REFRESHING);
        scrollTo(0, -mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Holds the footer in sight and asks the listener for the next page. */
    void startPullUpLoad() {
        mPullLoading = true;
        mFooterLoadingLayout.setState(LoadingLayout.State.REFRESHING);
        scrollTo(0, mFooterLoadingLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header sits just above the visible area, the footer just below it; the
        // refreshable view fills the container. Pulling scrolls the container to reveal a strip.
        int width = right - left;
        int height = bottom - top;
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        mHeaderLayout.layout(0, -headerHeight, width, 0);
        mRefreshableView.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        mFooterLoadingLayout.layout(0, height, width, height + mFooterLoadingLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mHeaderLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(mFooterLoadingLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mRefreshableView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mRefreshableView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The refreshable view always fills the container exactly.
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (mRefreshableView.getMeasuredWidth() != innerWidth || mRefreshableView.getMeasuredHeight() != innerHeight) {
            mRefreshableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }
}
