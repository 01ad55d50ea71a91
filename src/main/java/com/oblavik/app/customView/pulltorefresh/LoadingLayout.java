package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The indicator strip of a pull-to-refresh view: one line of text that follows the state of the
 * gesture or of the load it started. A header strip says "下拉刷新 / 释放立即刷新 / 正在刷新...",
 * a footer strip says "上拉加载更多 / 释放加载更多 / 正在加载... / 没有更多数据了".
 */
public class LoadingLayout extends FrameLayout {

    public enum State {
        /** Nothing going on. */
        RESET,
        /** Pulled, but not far enough to start a load when released. */
        PULL_TO_REFRESH,
        /** Pulled far enough: releasing starts the load. */
        RELEASE_TO_REFRESH,
        /** The load is running. */
        REFRESHING,
        /** Footer only: the last page has been loaded. */
        NO_MORE_DATA
    }

    /** Height of the strip in dp. */
    static final int HEIGHT_DP = 50;

    private final boolean mHeader;
    private final TextView mText;
    private final View mLine;
    private State mState = State.RESET;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLine = new View(context);
        mLine.setBackgroundColor(Color.parseColor("#dddddd"));
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, header ? Gravity.BOTTOM : Gravity.TOP));
        setState(State.RESET);
    }

    /** The strip's height in pixels. */
    int getContentSize() {
        return (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    State getState() {
        return mState;
    }

    void setState(State state) {
        mState = state;
        mText.setText(textFor(state));
    }

    void setLineVisible(boolean visible) {
        mLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    CharSequence getText() {
        return mText.getText();
    }

    private String textFor(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return mHeader ? "释放立即刷新" : "释放加载更多";
            case REFRESHING:
                return mHeader ? "正在刷新..." : "正在加载...";
            case NO_MORE_DATA:
                return "没有更多数据了";
            case RESET:
            case PULL_TO_REFRESH:
            default:
                return mHeader ? "下拉刷新" : "上拉加载更多";
        }
    }
}
