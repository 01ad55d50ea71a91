package com.oblavik.app.customView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.adapter.PKIconsAdapter;
import com.oblavik.app.adapter.PKPeriodsAdapter;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * The past periods of a PK game, folded or unfolded. Folded, one bar shows the result icons of the
 * latest periods in a row; a tap on the bar unfolds a list of the periods with their numbers and
 * lucky codes. The list refreshes when pulled down and loads older periods when scrolled to its
 * end, both through the {@link SlideListener}; the caller answers with {@link #setList} /
 * {@link #addList} and ends the load with the refresh-complete calls.
 */
public class ExpanableView extends LinearLayout {

    /** Loads for the unfolded list: pull down for the first page, scroll to the end for the next. */
    public interface SlideListener extends PullToRefreshBase.OnRefreshListener<ListView> {
    }

    private static final int LIST_HEIGHT_DP = 260;

    private final PKIconsAdapter mIconsAdapter;
    private final PKPeriodsAdapter mPeriodsAdapter;
    private final PullToRefreshListView mPeriodList;
    private final TextView mToggle;
    private boolean mExpanded;

    public ExpanableView(Context context) {
        this(context, null);
    }

    public ExpanableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dip(10), dip(8), dip(10), dip(8));
        bar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!mExpanded);
            }
        });

        TextView title = new TextView(context);
        title.setText("往期结果");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RecyclerView icons = new RecyclerView(context);
        icons.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mIconsAdapter = new PKIconsAdapter(context);
        icons.setAdapter(mIconsAdapter);
        LayoutParams iconsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        iconsParams.leftMargin = dip(8);
        iconsParams.rightMargin = dip(8);
        bar.addView(icons, iconsParams);

        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#999999"));
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bar.addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPeriodList = new PullToRefreshListView(context);
        mPeriodList.setPullRefreshEnabled(true);
        mPeriodList.setPullLoadEnabled(false);
        mPeriodList.setScrollLoadEnabled(true);
        mPeriodsAdapter = new PKPeriodsAdapter(context);
        mPeriodList.getRefreshableView().setAdapter(mPeriodsAdapter);
        addView(mPeriodList, new LayoutParams(LayoutParams.MATCH_PARENT, dip(LIST_HEIGHT_DP)));

        setExpanded(false);
    }

    public void setSlideListener(SlideListener listener) {
        mPeriodList.setOnRefreshListener(listener);
    }

    /** Replaces the periods shown, newest first. */
    public void setList(List<PKPeriodInfo> list) {
        mPeriodsAdapter.setList(list);
        mIconsAdapter.setList(mPeriodsAdapter.getList());
    }

    /** Appends a further page of older periods. */
    public void addList(List<PKPeriodInfo> list) {
        mPeriodsAdapter.addList(list);
        mIconsAdapter.setList(mPeriodsAdapter.getList());
    }

    public void onPullDownRefreshComplete() {
        mPeriodList.onPullDownRefreshComplete();
    }

    public void onPullUpRefreshComplete() {
        mPeriodList.onPullUpRefreshComplete();
    }

    public void setHasMoreData(boolean hasMoreData) {
        mPeriodList.setHasMoreData(hasMoreData);
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        mPeriodList.setVisibility(expanded ? VISIBLE : GONE);
        mToggle.setText(expanded ? "收起 ▲" : "展开 ▼");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This view usually sits in a list header: a drag that starts on the unfolded list scrolls
        // that list, not the lists around it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mExpanded && getParent() != null
                && ev.getY() >= mPeriodList.getTop() && ev.getY() < mPeriodList.getBottom()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dip(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
