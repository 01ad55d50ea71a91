package com.oblavik.app.customView.pulltorefresh;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that, like a ListView, can show header views above its items and footer views below
 * them. Each header or footer takes a whole row across all columns. Item clicks report positions
 * in the caller's adapter (header and footer rows are not counted and cannot be clicked), while
 * the scroll callbacks and {@link #getChildAt(int)} see the rows as laid out, headers included.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<FullWidthLayout> mHeaders = new ArrayList<FullWidthLayout>();
    private final ArrayList<FullWidthLayout> mFooters = new ArrayList<FullWidthLayout>();
    /** Number of columns as asked for; set from the constructor of GridView, so no initializer. */
    private int mRequestedColumns;
    private HeaderFooterAdapter mWrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a full-width row above the items. */
    public void addHeaderView(View v) {
        mHeaders.add(new FullWidthLayout(getContext(), v));
        notifyRowsChanged();
    }

    /** Adds a full-width row below the items. */
    public void addFooterView(View v) {
        mFooters.add(new FullWidthLayout(getContext(), v));
        notifyRowsChanged();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < mFooters.size(); i++) {
            FullWidthLayout footer = mFooters.get(i);
            if (footer.getChildAt(0) == v) {
                footer.removeView(v);
                mFooters.remove(i);
                notifyRowsChanged();
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public int getFooterViewCount() {
        return mFooters.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedColumns = numColumns;
        notifyRowsChanged();
    }

    /** Columns in use: the requested number, or the fitted number once measured (1 before). */
    int columns() {
        if (mRequestedColumns > 0) {
            return mRequestedColumns;
        }
        int measured = getNumColumns();
        return measured > 0 ? measured : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mWrapper = new HeaderFooterAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = position - mHeaders.size() * columns();
                ListAdapter inner = mWrapper == null ? null : mWrapper.getWrappedAdapter();
                if (inner != null && adapterPosition >= 0 && adapterPosition < inner.getCount()) {
                    listener.onItemClick(parent, view, adapterPosition, id);
                }
            }
        });
    }

    private void notifyRowsChanged() {
        if (mWrapper != null) {
            mWrapper.notifyChanged();
        }
    }

    /** Width of a full row: the grid's width inside its padding. */
    int rowWidth(int fallback) {
        int width = getMeasuredWidth();
        if (width <= 0) {
            return fallback;
        }
        return Math.max(0, width - getPaddingLeft() - getPaddingRight());
    }

    /**
     * Holds a header or footer view and measures itself as wide as the whole grid, although the
     * grid places it in the first column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context, View content) {
            super(context);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = rowWidth(MeasureSpec.getSize(widthMeasureSpec));
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An invisible cell that fills the rest of a row; it is as tall as the cell before it, so the
     * grid gives the row the height of its first cell.
     */
    private static class FillerView extends View {

        FillerView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Lays the caller's adapter out between the header rows and the footer rows. A header row is
     * the header at its first cell and fillers in the others; the last item row is padded with
     * fillers so the footers start on a row of their own.
     */
    private class HeaderFooterAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;
        private final DataSetObservable mObservable = new DataSetObservable();

        HeaderFooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        void notifyChanged() {
            mObservable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        private int innerCount() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        private int headerCells() {
            return mHeaders.size() * columns();
        }

        /** Item cells plus the fillers that complete the last item row. */
        private int itemCells() {
            int count = innerCount();
            int columns = columns();
            int rest = count % columns;
            return rest == 0 ? count : count + columns - rest;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + mFooters.size() * columns();
        }

        /** The inner position of the given cell, or -1 for a header, footer or filler cell. */
        private int innerPosition(int position) {
            int p = position - headerCells();
            return p >= 0 && p < innerCount() ? p : -1;
        }

        @Override
        public Object getItem(int position) {
            int p = innerPosition(position);
            return p >= 0 ? mAdapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = innerPosition(position);
            return p >= 0 ? mAdapter.getItemId(p) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int headerCells = headerCells();
            if (position < headerCells) {
                return position % columns == 0 ? mHeaders.get(position / columns) : new FillerView(getContext());
            }
            int p = position - headerCells;
            if (p < innerCount()) {
                return mAdapter.getView(p, convertView, parent);
            }
            int footerCell = position - headerCells - itemCells();
            if (footerCell >= 0 && footerCell % columns == 0) {
                return mFooters.get(footerCell / columns);
            }
            return new FillerView(getContext());
        }

        @Override
        public int getItemViewType(int position) {
            int p = innerPosition(position);
            // Header, footer and filler cells are never recycled.
            return p >= 0 ? mAdapter.getItemViewType(p) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return (mAdapter == null || mAdapter.areAllItemsEnabled()) && getCount() == innerCount();
        }

        @Override
        public boolean isEnabled(int position) {
            int p = innerPosition(position);
            return p >= 0 && mAdapter.isEnabled(p);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }
    }
}
