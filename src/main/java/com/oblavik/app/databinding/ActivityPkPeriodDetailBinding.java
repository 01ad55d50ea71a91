/*
 * Holds references to the views of the period-detail layout: a pull-to-refresh list, a bottom bar
 * with a take-part text, and a title bar. The constructor fills a five-slot array with mapBindings
 * and casts each slot into its field. The static inflate and bind methods are the only ways shown
 * to create it. No variables are bound, so the dirty flag only records whether a rebind is
 * pending.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

public class ActivityPkPeriodDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is the root, found by its tag. Slots 1 to 4 are found by id through this map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.lv_pk, 1);
        viewIdMap.put(R.id.layout_bottom, 2);
        viewIdMap.put(R.id.tv_take_part_new_period, 3);
        viewIdMap.put(R.id.layout_title_bar, 4);
    }

    public final RelativeLayout layoutBottom;
    public final PullToRefreshListView lvPk;
    private final RelativeLayout mboundView0;
    public final View titleBar;
    public final TextView tvTakePartNewPeriod;
    /**
     * Starts at -1, with every bit set, so a binding counts as pending from construction until
     * executeBindings zeroes the flag.
     */
    private long mDirtyFlags = -1;

    public ActivityPkPeriodDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 must be one more than the highest slot (4).
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.layoutBottom = (RelativeLayout) bindings[2];
        this.lvPk = (PullToRefreshListView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's binding tag once the root has been located.
        this.mboundView0.setTag(null);
        this.titleBar = (View) bindings[4];
        // The title bar's tag is cleared too, after the view has been found.
        this.titleBar.setTag(null);
        this.tvTakePartNewPeriod = (TextView) bindings[3];
        // Records this binding on the root so the root can be mapped back to it.
        setRootTag(root);
        // Forces a first binding pass to be scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag in use. The lock pairs this write with the read-and-clear in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for -1 before the first pass and for 0x1 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityPkPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true; the binding returned is for the
        // inflated layout's root.
        return (ActivityPkPeriodDetailBinding)DataBindingUtil.<ActivityPkPeriodDetailBinding>inflate(inflater, com.oblavik.app.R.layout.activity_pk_period_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityPkPeriodDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPeriodDetailBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root view is not attached to any hierarchy and no
        // parent layout parameters apply.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_pk_period_detail, null, false), bindingComponent);
    }
    public static ActivityPkPeriodDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPeriodDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. A null tag also fails, and the exception
        // message shows the tag actually found.
        if (!"layout/activity_pk_period_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPkPeriodDetailBinding(bindingComponent, view);
    }
}
