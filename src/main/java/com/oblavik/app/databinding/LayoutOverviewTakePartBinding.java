/*
 * Binds the layout_overview_take_part view tree to typed fields: seven views (four text views and
 * three images) are found once by id and exposed as final public fields that callers fill in
 * themselves. The layout declares no variables, so setVariable, onFieldChange and executeBindings
 * have nothing to apply, and the dirty flag only drives the ViewDataBinding rebind cycle.
 * Instances come from the inflate overloads, which inflate the layout first, or from bind on an
 * existing view, which checks the view's tag before constructing.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.R;

public class LayoutOverviewTakePartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root
     * layout, so the ids use slots 1 to 7 and the array size passed below is 8.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_number_left, 1);
        viewIdMap.put(R.id.iv_chips_left, 2);
        viewIdMap.put(R.id.tv_large_no, 3);
        viewIdMap.put(R.id.pk_table, 4);
        viewIdMap.put(R.id.tv_number_right, 5);
        viewIdMap.put(R.id.iv_chips_right, 6);
        viewIdMap.put(R.id.tv_small_no, 7);
    }

    public final ImageView ivChipsLeft;
    public final ImageView ivChipsRight;
    public final ImageView pkTable;
    public final TextView tvLargeNo;
    public final TextView tvNumberLeft;
    public final TextView tvNumberRight;

    public final TextView tvSmallNo;
    /**
     * Starts at -1 (all bits set) and the constructor's invalidateAll sets it to 1; any non-zero
     * value means a rebind is pending.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public LayoutOverviewTakePartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and puts each view whose id is in viewIdMap at its slot; for
        // example tv_number_left, mapped to 1, is read back from bindings[1] into tvNumberLeft.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.ivChipsLeft = (ImageView) bindings[2];
        this.ivChipsRight = (ImageView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.pkTable = (ImageView) bindings[4];
        this.tvLargeNo = (TextView) bindings[3];
        this.tvNumberLeft = (TextView) bindings[1];
        this.tvNumberRight = (TextView) bindings[5];
        this.tvSmallNo = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag under the lock but requests the rebind outside it; the rebind later runs
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every variable id because the layout declares no variables.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only takes and clears the pending flags under the lock, so hasPendingBindings turns
        // false; there are no expressions to evaluate.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static LayoutOverviewTakePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOverviewTakePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutOverviewTakePartBinding) DataBindingUtil.<LayoutOverviewTakePartBinding>inflate(inflater, R.layout.layout_overview_take_part, root, attachToRoot, bindingComponent);
    }

    public static LayoutOverviewTakePartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the view is detached and no parent layout parameters apply; bind
     * then checks the root tag.
     */
    public static LayoutOverviewTakePartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_overview_take_part, null, false), bindingComponent);
    }

    public static LayoutOverviewTakePartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOverviewTakePartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view is this layout's tagged root, which keeps views from another
        // layout from being cast into these fields.
        if (!"layout/layout_overview_take_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutOverviewTakePartBinding(bindingComponent, view);
    }
}
