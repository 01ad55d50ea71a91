package com.oblavik.app.bean;

import android.content.Context;

/**
 * One tab of the bottom bar: its tag and the class name of the fragment it shows.
 */
public class TabItem {
	private final Context context;
	private final String tag;
	private final String fragmentClassName;

	public TabItem(Context context, String tag, String fragmentClassName) {
		this.context = context;
		this.tag = tag;
		this.fragmentClassName = fragmentClassName;
	}

	public Context getContext() {
		return context;
	}

	public String getTag() {
		return tag;
	}

	public String getFragmentClassName() {
		return fragmentClassName;
	}
}
