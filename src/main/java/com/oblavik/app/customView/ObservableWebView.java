/*
 * A WebView that reports each scroll change to one optional callback, passing the current vertical
 * scroll offset. With no callback set, scrolling only runs the base WebView handling.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView{

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public interface OnScrollChangedCallback {
		public void onScroll(int scrollY);
	}

	private OnScrollChangedCallback scrollCallback;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// The super call runs first, so getScrollY already holds the new offset when the callback
		// reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollCallback != null)
		{
			scrollCallback.onScroll(getScrollY());
		}
	}

	public OnScrollChangedCallback getOnScrollChangedCallback()
	{
		return scrollCallback;
	}

	public void setOnScrollChangedCallback(final OnScrollChangedCallback scrollCallback)
	{
		this.scrollCallback = scrollCallback;
	}

}
