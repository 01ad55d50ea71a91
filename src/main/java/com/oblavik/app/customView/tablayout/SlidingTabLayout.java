package com.oblavik.app.customView.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of equally wide tab titles over a ViewPager. The selected title is highlighted and a bar
 * under it follows the pager while it scrolls; tapping a title switches the page.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int TEXT_SELECT_COLOR = 0xFFE63A3A;
    private static final int TEXT_UNSELECT_COLOR = 0xFF666666;
    private static final int INDICATOR_COLOR = 0xFFE63A3A;
    private static final int UNDERLINE_COLOR = 0xFFDDDDDD;

    private final float density;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new PageListener();

    private int currentTab;
    /** Fraction of the way from currentTab to the next tab while the pager scrolls. */
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw unless told otherwise; the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        underlinePaint.setColor(UNDERLINE_COLOR);
    }

    /**
     * Binds the tabs to the pager. The pager keeps the adapter the caller set; when it has none, it
     * gets one over fragments, in the same order as titles. Calling this again rebuilds the tabs.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        if (vp.getAdapter() == null) {
            vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        }
        // Added rather than set, so the caller's own setOnPageChangeListener does not replace it.
        vp.addOnPageChangeListener(pageListener);

        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addView(createTab(i, titles[i]), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = vp.getCurrentItem();
        currentOffset = 0f;
        updateTabColors();
        invalidate();
    }

    /** Selects a tab and shows its page. */
    public void setCurrentTab(int index) {
        currentTab = index;
        currentOffset = 0f;
        updateTabColors();
        invalidate();
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    private TextView createTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int vertical = (int) (12 * density);
        tab.setPadding(0, vertical, 0, vertical);
        tab.setMinHeight((int) (44 * density));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == currentTab ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float underlineHeight = 1 * density;
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, underlinePaint);

        if (getChildCount() == 0 || currentTab >= getChildCount()) {
            return;
        }
        // The bar is as wide as the title text and slides between the current and the next tab
        // by the pager's scroll offset.
        float left = indicatorLeft(currentTab);
        float width = indicatorWidth(currentTab);
        if (currentOffset > 0f && currentTab + 1 < getChildCount()) {
            left += (indicatorLeft(currentTab + 1) - left) * currentOffset;
            width += (indicatorWidth(currentTab + 1) - width) * currentOffset;
        }
        float indicatorHeight = 2 * density;
        canvas.drawRect(left, height - indicatorHeight, left + width, height, indicatorPaint);
    }

    private float indicatorWidth(int index) {
        TextView tab = (TextView) getChildAt(index);
        return Math.min(tab.getPaint().measureText(tab.getText().toString()) + 8 * density, tab.getWidth());
    }

    private float indicatorLeft(int index) {
        View tab = getChildAt(index);
        return tab.getLeft() + (tab.getWidth() - indicatorWidth(index)) / 2f;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            currentOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            currentOffset = 0f;
            updateTabColors();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Pages over a fixed list of fragments, titled by the tab titles. */
    private static class InnerPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
