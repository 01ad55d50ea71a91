/*
 * Binds the layout_take_part view tree to typed fields: twelve views (three LinearLayouts, eight
 * TextViews and one EditText) are found by id in a single tree walk and held as final public
 * fields. No variables or observable fields exist, so the binding applies no values and callers
 * set text, listeners and visibility on the fields directly. The inflate overloads create the view
 * and bind it; bind accepts only a view carrying this layout's root tag.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.R;

public class LayoutTakePartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Assigns each id a slot from 1 to 12 in the mapBindings array, leaving slot 0 for the root,
     * so the array size is 13.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        viewIdMap.put(R.id.layout_left, 1);
        viewIdMap.put(R.id.tv_count_left, 2);
        viewIdMap.put(R.id.tv_desc_count_left, 3);
        viewIdMap.put(R.id.layout_num, 4);
        viewIdMap.put(R.id.tv_subtract, 5);
        viewIdMap.put(R.id.edt_parts, 6);
        viewIdMap.put(R.id.tv_add, 7);
        viewIdMap.put(R.id.layout_right, 8);
        viewIdMap.put(R.id.tv_count_right, 9);
        viewIdMap.put(R.id.tv_desc_count_right, 10);
        viewIdMap.put(R.id.tv_take_part, 11);
        viewIdMap.put(R.id.tv_calculate, 12);
    }

    public final EditText edtParts;
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutNum;
    public final LinearLayout layoutRight;
    public final TextView tvAdd;
    public final TextView tvCalculate;
    public final TextView tvCountLeft;
    public final TextView tvCountRight;
    public final TextView tvDescCountLeft;
    public final TextView tvDescCountRight;
    public final TextView tvSubtract;
    public final TextView tvTakePart;
    /**
     * Non-zero means a rebind is pending; the constructor resets it to 1 through invalidateAll,
     * and executeBindings clears it to 0.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public LayoutTakePartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills slots by id in one pass over the tree; edt_parts is mapped to 6, so bindings[6] is
        // cast to EditText for edtParts, and a view of another type at that id would throw
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap);
        this.edtParts = (EditText) bindings[6];
        this.layoutLeft = (LinearLayout) bindings[1];
        this.layoutNum = (LinearLayout) bindings[4];
        this.layoutRight = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag from the root, then setRootTag stores this binding on it so the
        // binding can be found from the view.
        this.rootLayout.setTag(null);
        this.tvAdd = (TextView) bindings[7];
        this.tvCalculate = (TextView) bindings[12];
        this.tvCountLeft = (TextView) bindings[2];
        this.tvCountRight = (TextView) bindings[9];
        this.tvDescCountLeft = (TextView) bindings[3];
        this.tvDescCountRight = (TextView) bindings[10];
        this.tvSubtract = (TextView) bindings[5];
        this.tvTakePart = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag inside the lock and requests the rebind outside it, so executeBindings runs
     * later, not on this call.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while the flag is non-zero, which is from construction until the first executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id, since this layout has none to accept.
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
        // Reads and zeroes the flags atomically under the lock; nothing else is executed because
        // there are no bound expressions.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static LayoutTakePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTakePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Passes the layout id to DataBindingUtil together with the parent and attach choice the
        // caller gives.
        return (LayoutTakePartBinding) DataBindingUtil.<LayoutTakePartBinding>inflate(inflater, R.layout.layout_take_part, root, attachToRoot, bindingComponent);
    }

    public static LayoutTakePartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTakePartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then routes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.layout_take_part, null, false), bindingComponent);
    }

    public static LayoutTakePartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTakePartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the wrong tag when the view was not inflated as this
        // layout's root.
        if (!"layout/layout_take_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTakePartBinding(bindingComponent, view);
    }
}
