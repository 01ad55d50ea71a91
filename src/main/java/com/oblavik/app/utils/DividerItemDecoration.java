/*
 * Draws a divider between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves one divider's intrinsic height (vertical) or width (horizontal) before
 * every item except adapter position 0. onDrawOver paints the divider over the children into that
 * space. drawOverFirst also paints one over the first item, and drawLast adds one after the last
 * attached child. A null divider turns both off.
 */
package com.oblavik.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	private boolean drawOverFirst = false;
	private boolean drawLast = false;

	public DividerItemDecoration(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
				android.R.attr.listDivider
		});
		// Takes the theme's android:listDivider drawable. When the theme has none, divider is
		// null, and the decoration draws nothing and reserves no space.
		divider = a.getDrawable(0);
		a.recycle();
	}

	/**
	 * Drawable for use as a divider.
	 *
	 * @param divider Drawable that should be used as a divider.
	 */
	public DividerItemDecoration(Drawable divider) {
		this.divider = divider;
	}

	public DividerItemDecoration(Context context, AttributeSet attrs, boolean drawOverFirst, boolean drawLast) {
		this(context, attrs);
		this.drawOverFirst = drawOverFirst;
		this.drawLast = drawLast;
	}

	/**
	 * Drawable for use as a divider.
	 *
	 * @param divider Drawable that should be used as a divider.
	 */
	public DividerItemDecoration(Drawable divider, boolean drawOverFirst, boolean drawLast) {
		this(divider);
		this.drawOverFirst = drawOverFirst;
		this.drawLast = drawLast;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Position 0 gets no space, and neither does a child without an adapter position, which
		// reports -1.
		if (divider == null || parent.getChildPosition(view) < 1) {
			return;
		}
		if (getOrientation2(parent) == LinearLayoutManager.VERTICAL) {
			outRect.top = divider.getIntrinsicHeight();
		} else {
			outRect.left = divider.getIntrinsicWidth();
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) {
			super.onDrawOver(c, parent, state);
			return;
		}

		int orientation = getOrientation2(parent);
		int childSize = parent.getChildCount();
		int left = 0, top = 0, right = 0, bottom = 0, size = 0;
		if (orientation == LinearLayoutManager.VERTICAL) {
			size = divider.getIntrinsicHeight();
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
		} else {
			size = divider.getIntrinsicWidth();
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
		}
		// i counts attached children, not adapter positions. With drawOverFirst, the divider of
		// position 0 is drawn over its own top, since no space was reserved there.
		for (int i = 0; i < childSize; i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildPosition(child);
			if (position < 1 && !drawOverFirst) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// The divider fills the reserved gap above the child: with size 2, top 100 and no
				// margin, it covers 98 to 100. At position 0 it covers the child's own top, from
				// 100 to 102.
				top = child.getTop() - params.topMargin - (position > 0 ? size : 0);
				bottom = top + size;
			} else {
				left = child.getLeft() - params.leftMargin;
				right = left + size;
			}
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
		if (drawLast && childSize > 0) {
			// This is the last attached child in layout order, which need not be the adapter's
			// last item when later items are scrolled out of view.
			View child = parent.getChildAt(childSize - 1);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				top = child.getBottom() + params.bottomMargin;
				bottom = top + size;
			} else {
				left = child.getRight() + params.rightMargin;
				right = left + size;
			}
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	private int getOrientation2(RecyclerView parent) {
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
			return layoutManager.getOrientation();
		} else {
			// GridLayoutManager extends LinearLayoutManager and passes this check; any other
			// layout manager throws.
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
	}
}
