/*
 * Gives code direct handles on the views of one layout without binding any data into them. Both
 * inflate paths lead to bind, whose tag check guards the constructor. The constructor uses
 * mapBindings to fill an array of slots from the view tree, casts each slot into its field and
 * then calls invalidateAll. mDirtyFlags is the only mutable state: invalidateAll sets it, and
 * executeBindings clears it under the same lock. Clearing the flags is all executeBindings does,
 * since there are no expressions to evaluate.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.oblavik.app.R;

/**
 * Holds direct references to the views of activity_choice_goods_address: the address list with its
 * add button, the empty-address page and the no-network page. No variables are declared, so
 * nothing is bound into it.
 */
public class ActivityChoiceGoodsAddressBinding extends ViewDataBinding {
    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0, the LinearLayout root, is found by its tag. Slots 1 to 8 are found by id through
     * this map, in layout order.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.layout_adds, 1);
        viewIdMap.put(R.id.tv_affirm, 2);
        viewIdMap.put(R.id.lv_adds, 3);
        viewIdMap.put(R.id.layout_not_address, 4);
        viewIdMap.put(R.id.textView1, 5);
        viewIdMap.put(R.id.tv_add_address, 6);
        viewIdMap.put(R.id.no_net_page, 7);
        viewIdMap.put(R.id.no_net_btn, 8);
    }

    public final RelativeLayout layoutAdds;
    public final LinearLayout layoutNotAddress;
    public final SwipeMenuListView lvAdds;
    private final LinearLayout mboundView0;
    public final Button noNetBtn;
    public final RelativeLayout noNetPage;
    public final TextView textView1;
    public final TextView tvAddAddress;
    public final TextView tvAffirm;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1;

    public ActivityChoiceGoodsAddressBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields, which fits onFieldChange never reporting a
        // change.
        super(bindingComponent, root, 0);
        // The count 9 must be one more than the highest slot, 8 (no_net_btn).
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIdMap);
        this.layoutAdds = (RelativeLayout) bindings[1];
        this.layoutNotAddress = (LinearLayout) bindings[4];
        this.lvAdds = (SwipeMenuListView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag on the root is only a marker for finding slot 0, so it is cleared once
        // mapping is done; setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.noNetBtn = (Button) bindings[8];
        this.noNetPage = (RelativeLayout) bindings[7];
        this.textView1 = (TextView) bindings[5];
        this.tvAddAddress = (TextView) bindings[6];
        this.tvAffirm = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit is enough because there is nothing to bind selectively;
            // requestRebind schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables declared, every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock used by invalidateAll, so a concurrent
        // invalidateAll either happens before the reset or requests another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityChoiceGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityChoiceGoodsAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ActivityChoiceGoodsAddressBinding)DataBindingUtil.<ActivityChoiceGoodsAddressBinding>inflate(inflater, com.oblavik.app.R.layout.activity_choice_goods_address, root, attachToRoot, bindingComponent);
    }
    public static ActivityChoiceGoodsAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityChoiceGoodsAddressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and no attaching, so its root gets no LayoutParams
        // from its layout_ attributes until a caller adds it somewhere.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_choice_goods_address, null, false), bindingComponent);
    }
    public static ActivityChoiceGoodsAddressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityChoiceGoodsAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // This rejects any view that was not inflated from this layout, including one with no tag,
        // by throwing before any cast in the constructor can fail.
        if (!"layout/activity_choice_goods_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChoiceGoodsAddressBinding(bindingComponent, view);
    }
}
