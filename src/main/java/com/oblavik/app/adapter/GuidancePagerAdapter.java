/*
 * Feeds a ViewPager from a list of ready-made page views supplied by the caller. instantiateItem
 * adds the page at a position to the pager and returns that view as its key, isViewFromObject
 * matches keys by identity, and destroyItem removes the view again.
 */
package com.oblavik.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidancePagerAdapter extends PagerAdapter {

	private List<View> pages = new ArrayList<View>();

	public GuidancePagerAdapter(List<View> viewList) {
		this.pages = viewList;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}
}
