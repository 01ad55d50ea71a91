/*
 * Holds the views of an inflated activity_pk layout: a PullToRefreshListView in slot 1, found by
 * its id, and the root LinearLayout in slot 0, found by its layout tag. Inflating or binding runs
 * the constructor, which fills both fields, stores the binding on the root and marks it dirty.
 * With no variables or observed fields, a rebind only clears the dirty flags.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblavik.app.R;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

public class ActivityPkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds a single entry, sending R.id.list to slot 1. That is why mapBindings is asked for 2
     * slots, counting the root in slot 0.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    public final PullToRefreshListView list;
    private final LinearLayout rootLayout;
    /**
     * Begins as -1 and is set to 1 by invalidateAll in the constructor. Each nonzero value counts
     * as pending until executeBindings resets it under the lock.
     */
    private long dirtyFlags = -1;

    static {
        viewIndexById.put(R.id.list, 1);
    }

    public ActivityPkBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexById);
        this.list = (PullToRefreshListView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root, which is also the view passed in, so a later bind on
        // it fails the tag check.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now; until then hasPendingBindings
        // returns true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and zeroes the flags together under the lock, so a concurrent invalidateAll is
            // not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityPkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                DataBindingComponent bindingComponent) {
        return (ActivityPkBinding)DataBindingUtil.<ActivityPkBinding>inflate(inflater, com.oblavik.app.R.layout.activity_pk, root,
                attachToRoot, bindingComponent);
    }
    public static ActivityPkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_pk, null, false), bindingComponent);
    }
    public static ActivityPkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_pk_0 passes; any other view throws a
        // RuntimeException.
        if (!"layout/activity_pk_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPkBinding(bindingComponent, view);
    }
}
