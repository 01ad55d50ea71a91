/*
 * Holds references to the views of the winning screen layout: an image, a goods-number text, a
 * close image, a list and two buttons, all inside a scroll view root. mapBindings walks the root
 * once into a seven-slot array. Slots 1 to 6 are found through the id map and slot 0 is the root.
 * Creation goes through the static inflate and bind methods. No variables exist, so the dirty flag
 * only tracks whether a rebind is pending.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.customView.MyListView;

public class ActivityWinningBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.winning_img, 1);
        viewIdMap.put(R.id.winning_goods_num, 2);
        viewIdMap.put(R.id.winning_quit, 3);
        viewIdMap.put(R.id.winning_listview, 4);
        viewIdMap.put(R.id.immediately_getgoods, 5);
        viewIdMap.put(R.id.winning_share, 6);
    }

    public final Button immediatelyGetgoods;
    /**
     * The root scroll view is kept private; only the inner views are public.
     */
    private final ScrollView rootScroll;
    public final TextView winningGoodsNum;
    public final ImageView winningImg;
    public final MyListView winningListview;
    public final ImageView winningQuit;
    public final Button winningShare;
    private long mDirtyFlags = -1;

    public ActivityWinningBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 is one more than the highest slot, 6. A view that is not found leaves its
        // slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdMap);
        this.immediatelyGetgoods = (Button) bindings[5];
        this.rootScroll = (ScrollView) bindings[0];
        // Clears the root's binding tag once it has been located.
        this.rootScroll.setTag(null);
        this.winningGoodsNum = (TextView) bindings[2];
        this.winningImg = (ImageView) bindings[1];
        this.winningListview = (MyListView) bindings[4];
        this.winningQuit = (ImageView) bindings[3];
        this.winningShare = (Button) bindings[6];
        // Lets the root view be mapped back to this binding.
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the sole flag. The lock orders this write with executeBindings, which reads and
        // clears the flag.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 and the 0x1 set by invalidateAll both count as pending.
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
            // Clearing the flag under the lock ends the pending state; no view values follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityWinningBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWinningBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ActivityWinningBinding)DataBindingUtil.<ActivityWinningBinding>inflate(inflater, com.oblavik.app.R.layout.activity_winning, root, attachToRoot, bindingComponent);
    }
    public static ActivityWinningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWinningBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the caller must attach the returned root view itself.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_winning, null, false), bindingComponent);
    }
    public static ActivityWinningBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWinningBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag differs, including one with a null tag, makes bind throw instead of
        // returning a binding.
        if (!"layout/activity_winning_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWinningBinding(bindingComponent, view);
    }
}
