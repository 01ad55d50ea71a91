/*
 * Maps activity_delivery_detail onto fields: the constructor has mapBindings find the root by its
 * tag and the RecyclerView by id, keeps both, and clears the root's tag. Every static inflate and
 * bind path ends in that constructor, after bind has checked the root's layout tag. With no
 * variables, the dirty flag only records whether the first executeBindings, which has nothing to
 * apply, has run.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblavik.app.R;

/**
 * Holds direct references to the views of activity_delivery_detail. No variables are declared, so
 * nothing is bound into it.
 */
public class ActivityDeliveryDetailBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings looks for none.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0, the LinearLayout root, is found by its tag. Slot 1 is found by id through this map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.lv_delivery_info, 1);
    }

    public final RecyclerView lvDeliveryInfo;
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivityDeliveryDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, the root at 0 and the list at 1; an id in viewIdMap mapped to a higher slot
        // would need a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIdMap);
        this.lvDeliveryInfo = (RecyclerView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag then stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; any non-zero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clears the pending flag only; there are no expressions to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityDeliveryDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDeliveryDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        // The caller's parent supplies layout params; attachToRoot decides whether the view is
        // also added to it.
        return (ActivityDeliveryDetailBinding)DataBindingUtil.<ActivityDeliveryDetailBinding>inflate(inflater, com.oblavik.app.R.layout.activity_delivery_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityDeliveryDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDeliveryDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_delivery_detail, null, false), bindingComponent);
    }
    public static ActivityDeliveryDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDeliveryDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view from another layout and for a root whose tag an earlier binding
        // already cleared, so calling this bind twice on one view fails.
        if (!"layout/activity_delivery_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDeliveryDetailBinding(bindingComponent, view);
    }
}
