/*
 * Draws list dividers for a RecyclerView using the theme's listDivider drawable, which the
 * constructor reads once. getItemOffsets reserves a gap after every item, below it in vertical
 * mode or to its right in horizontal mode, sized to the drawable's intrinsic height or width.
 * onDraw paints the divider into that same gap, so both read the one orientation field, which
 * setOrientation limits to the two LinearLayoutManager constants.
 */
package com.oblavik.app.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyItemDocoration extends RecyclerView.ItemDecoration {

	/**
	 * One-entry attribute array, so the divider is read back at index 0.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

	public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

	private Drawable mDivider;

	private int mOrientation;

	public MyItemDocoration(Context context, int orientation) {
		final TypedArray array = context.obtainStyledAttributes(ATTRS);
		mDivider = array.getDrawable(0);
		// The styled-attributes array must be recycled once read; only the drawable taken from it
		// is kept.
		array.recycle();
		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Any value other than LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1) is rejected
		// before it can reach the field.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if (mOrientation == VERTICAL_LIST) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}

	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView v = new RecyclerView(parent.getContext());
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The divider starts just past the child's bottom margin and spans the parent's width
			// inside its padding; a child ending at 200 with an 8 px margin and a 2 px divider
			// gets a strip from 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Mirrors the vertical case: a strip as wide as the drawable, starting after the
			// child's right margin and spanning the padded height.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);

		}

	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		if (mOrientation == VERTICAL_LIST) {
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}

}
