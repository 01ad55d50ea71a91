/*
 * Holds the views of an inflated activity_pk_main layout as typed fields: a title bar with a back
 * label, a title and two icons, plus a PullToRefreshListView. Each static inflate or bind method
 * reaches the constructor, which casts the slots filled by mapBindings into fields, stores the
 * binding on the root and marks it dirty. With no variables, executeBindings only clears the dirty
 * flags that invalidateAll sets.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

public class ActivityPkMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Gives the six id-found views slots 1 to 6 in layout order, from the title bar at 1 to lv_pk
     * at 6. Slot 0 stays for the tagged root.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    public final ImageView ivExpand;
    public final ImageView ivForward;
    public final RelativeLayout layoutTitleBar;
    public final PullToRefreshListView lvPk;
    private final LinearLayout rootLayout;
    public final TextView tvBack;
    public final TextView tvTitle;
    /**
     * Nonzero means a rebind is pending. It starts at -1 and is only changed inside synchronized
     * (this).
     */
    private long dirtyFlags = -1;

    static {
        viewIndexById.put(R.id.layout_title_bar, 1);
        viewIndexById.put(R.id.tv_back, 2);
        viewIndexById.put(R.id.tv_title, 3);
        viewIndexById.put(R.id.iv_forward, 4);
        viewIndexById.put(R.id.iv_expand, 5);
        viewIndexById.put(R.id.lv_pk, 6);
    }

    public ActivityPkMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 7 slots, one past the highest index 6; a smaller count overflows the array when
        // slot 6 is filled.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIndexById);
        this.ivExpand = (ImageView) bindings[5];
        this.ivForward = (ImageView) bindings[4];
        // Every view from 1 to 6 is found by id, so only the root at slot 0 needs its tag cleared
        // below.
        this.layoutTitleBar = (RelativeLayout) bindings[1];
        this.lvPk = (PullToRefreshListView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Root is the view passed in, so clearing its tag makes a second bind on it fail the tag
        // check.
        this.rootLayout.setTag(null);
        this.tvBack = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets one bit and then requestRebind schedules executeBindings; hasPendingBindings
            // returns true until that pass runs.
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
        // Always false, because the layout declares no variable to assign.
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
        // Reads and resets the flags together under the lock, so an invalidate that arrives later
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityPkMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                DataBindingComponent bindingComponent) {
        return (ActivityPkMainBinding)DataBindingUtil.<ActivityPkMainBinding>inflate(inflater, com.oblavik.app.R.layout.activity_pk_main, root,
                attachToRoot, bindingComponent);
    }
    public static ActivityPkMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then bind checks the root's tag.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_pk_main, null, false), bindingComponent);
    }
    public static ActivityPkMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/activity_pk_main_0; anything else throws a
        // RuntimeException.
        if (!"layout/activity_pk_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPkMainBinding(bindingComponent, view);
    }
}
