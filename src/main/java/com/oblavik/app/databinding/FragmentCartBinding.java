/*
 * Holds references to the views of the cart fragment layout: a swipe-menu list, a footer with
 * price, count, buy and check-all texts, and a panel for an empty cart. mapBindings scans the root
 * once into a thirteen-slot array. The id map supplies slots 2 to 12, and slots 0 and 1 are tagged
 * views. The constructor casts each slot into a field. Bindings are created only through the
 * static inflate and bind methods, and because no variables are declared, executeBindings only
 * clears the pending flag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.oblavik.app.R;

public class FragmentCartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot. Slots 2 to 12 are filled through this map. Slot 0, the root,
     * and slot 1 are found by tag instead.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.layout_cart_footer, 2);
        viewIdMap.put(R.id.layout_cart_num, 3);
        viewIdMap.put(R.id.tv_cart_allprice, 4);
        viewIdMap.put(R.id.tv_cart_num, 5);
        viewIdMap.put(R.id.tv_go_buy, 6);
        viewIdMap.put(R.id.tv_footer_checkall, 7);
        viewIdMap.put(R.id.lv_cart, 8);
        viewIdMap.put(R.id.layout_cart_none, 9);
        viewIdMap.put(R.id.textView1, 10);
        viewIdMap.put(R.id.textView2, 11);
        viewIdMap.put(R.id.tv_none_to_buy, 12);
    }

    public final RelativeLayout layoutCartAll;
    public final RelativeLayout layoutCartFooter;
    public final LinearLayout layoutCartNone;
    public final LinearLayout layoutCartNum;
    public final View line;
    public final SwipeMenuListView lvCart;
    private final LinearLayout rootLayout;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView tvCartAllprice;
    public final TextView tvCartNum;
    public final TextView tvFooterCheckall;
    public final TextView tvGoBuy;
    public final TextView tvNoneToBuy;
    /**
     * Initialised to -1, with all bits set, so the binding reports pending work until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public FragmentCartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 13 is one more than the highest slot, 12. Slots with no matching view remain
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIdMap);
        this.layoutCartAll = (RelativeLayout) bindings[1];
        // Slot 1 is located by its binding tag, which is cleared once the view is found.
        this.layoutCartAll.setTag(null);
        this.layoutCartFooter = (RelativeLayout) bindings[2];
        this.layoutCartNone = (LinearLayout) bindings[9];
        this.layoutCartNum = (LinearLayout) bindings[3];
        this.line = (View) bindings[1];
        this.line.setTag(null);
        this.lvCart = (SwipeMenuListView) bindings[8];
        // The root layout is private; callers work with the named inner views.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView1 = (TextView) bindings[10];
        this.textView2 = (TextView) bindings[11];
        this.tvCartAllprice = (TextView) bindings[4];
        this.tvCartNum = (TextView) bindings[5];
        this.tvFooterCheckall = (TextView) bindings[7];
        this.tvGoBuy = (TextView) bindings[6];
        this.tvNoneToBuy = (TextView) bindings[12];
        // Stores this binding on the root so the root can be mapped back to it later.
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0 is used. The lock keeps this write ordered with the read-and-clear in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true for the initial -1 and for 0x1 after invalidateAll.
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
            // Zeroing the flags here is what makes hasPendingBindings false again; there are no
            // view values to set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent, attaching only if attachToRoot is true,
        // and returns the binding for the root.
        return (FragmentCartBinding)DataBindingUtil.<FragmentCartBinding>inflate(inflater, com.oblavik.app.R.layout.fragment_cart, root, attachToRoot, bindingComponent);
    }
    public static FragmentCartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root keeps no parent layout
        // parameters until the caller adds it somewhere.
        return bind(inflater.inflate(com.oblavik.app.R.layout.fragment_cart, null, false), bindingComponent);
    }
    public static FragmentCartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCartBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries exactly this tag. A mismatched or null tag throws, with
        // the tag found shown in the message.
        if (!"layout/fragment_cart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCartBinding(bindingComponent, view);
    }
}
