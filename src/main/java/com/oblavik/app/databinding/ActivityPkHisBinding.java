/*
 * Holds the views of an inflated activity_pk_his layout: a PullToRefreshListView, a title bar and
 * the root LinearLayout. The static inflate and bind methods lead to the constructor, which lets
 * mapBindings place each view in a slot, casts the slots into fields and marks the binding dirty.
 * Because the layout has no variables, a rebind scheduled by invalidateAll only resets the dirty
 * flags.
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

public class ActivityPkHisBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Sends R.id.list to slot 1 and R.id.layout_title_bar to slot 2; the root is not listed and
     * goes to slot 0 through its layout tag.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    public final PullToRefreshListView list;
    private final LinearLayout rootLayout;
    public final View titleBar;
    /**
     * Set to -1 at first so all bits read as pending. Every access goes through synchronized
     * (this).
     */
    private long dirtyFlags = -1;

    static {
        viewIndexById.put(R.id.list, 1);
        viewIndexById.put(R.id.layout_title_bar, 2);
    }

    public ActivityPkHisBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers slots 1 and 2, found by id, and slot 0, the tagged root.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexById);
        this.list = (PullToRefreshListView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared, so passing this same view to bind again throws.
        this.rootLayout.setTag(null);
        this.titleBar = (View) bindings[2];
        // titleBar is typed as a plain View, so the cast accepts any view class at slot 2.
        this.titleBar.setTag(null);
        setRootTag(root);
        // Called last, once every field is assigned, to set the dirty bit and request a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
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
        // Refuses every variable id, since the layout declares none.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is registered, so a change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and zeroes the flags in one locked step; nothing is written to the views
            // afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityPkHisBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkHisBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                DataBindingComponent bindingComponent) {
        return (ActivityPkHisBinding)DataBindingUtil.<ActivityPkHisBinding>inflate(inflater, com.oblavik.app.R.layout.activity_pk_his, root,
                attachToRoot, bindingComponent);
    }
    public static ActivityPkHisBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkHisBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_pk_his, null, false), bindingComponent);
    }
    public static ActivityPkHisBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkHisBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must be tagged layout/activity_pk_his_0; otherwise a RuntimeException names the
        // tag found.
        if (!"layout/activity_pk_his_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPkHisBinding(bindingComponent, view);
    }
}
