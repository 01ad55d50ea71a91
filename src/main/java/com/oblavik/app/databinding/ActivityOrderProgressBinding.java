/*
 * Wraps an inflated activity_order_progress view tree and exposes its views as typed fields, so
 * callers reach them without findViewById. Each static inflate and bind method ends in the
 * constructor. There the library's mapBindings fills one array slot per view, and each slot is
 * cast into a field before the binding is marked dirty. The layout declares no variables, so
 * setVariable refuses every id. executeBindings only clears the dirty flags, which invalidateAll
 * and hasPendingBindings also use under the object's lock.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.customView.MyListView;

public class ActivityOrderProgressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Gives each view id its slot in the array mapBindings returns. For example, R.id.tv_period_no
     * goes to slot 14, which the constructor casts into tvPeriodNo. Slots 1 to 5 have no entry
     * here and are filled from the binding tags on those views, and slot 0 is the tagged root.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    public final ImageView imgNewestGoods;
    public final LinearLayout layout;
    public final LinearLayout layout1;
    public final RelativeLayout layoutGoodsInfo;
    public final LinearLayout llAds;
    public final MyListView lvPkProgress;
    private final LinearLayout layoutBottom;
    private final LinearLayout layoutSection;
    private final RelativeLayout rootLayout;
    public final LinearLayout rlMyNewestGoods;
    public final ScrollView scrollView;
    public final TextView textView1;
    public final View titleBar;
    public final TextView tvAdsStatus;
    public final TextView tvJoinNum;
    public final TextView tvLuckyNum;
    public final TextView tvNewestPublishTime;
    public final TextView tvNewestTitle;
    public final TextView tvPeriodNo;
    /**
     * Starts at -1, with every bit set, and any nonzero value means bindings are pending. It is
     * only touched inside synchronized (this), so a call from another thread sees a consistent
     * value.
     */
    private long dirtyFlags = -1;

    static {
        viewIndexById.put(R.id.scrollView, 6);
        viewIndexById.put(R.id.tv_ads_status, 7);
        viewIndexById.put(R.id.textView1, 8);
        viewIndexById.put(R.id.lv_pk_progress, 9);
        viewIndexById.put(R.id.layout_goods_info, 10);
        viewIndexById.put(R.id.img_newest_goods, 11);
        viewIndexById.put(R.id.layout_1, 12);
        viewIndexById.put(R.id.tv_newest_title, 13);
        viewIndexById.put(R.id.tv_period_no, 14);
        viewIndexById.put(R.id.tv_lucky_num, 15);
        viewIndexById.put(R.id.tv_join_num, 16);
        viewIndexById.put(R.id.tv_newest_publish_time, 17);
        viewIndexById.put(R.id.layout_title_bar, 18);
    }

    public ActivityOrderProgressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 19 must exceed the highest slot used, 18, or filling slot 18 overflows the
        // array. Each cast below must match the view type in the layout, or construction throws a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, includedLayouts, viewIndexById);
        this.imgNewestGoods = (ImageView) bindings[11];
        this.layout = (LinearLayout) bindings[1];
        // Clears the binding tag once the slot holds the view, leaving the view's plain tag free.
        this.layout.setTag(null);
        this.layout1 = (LinearLayout) bindings[12];
        this.layoutGoodsInfo = (RelativeLayout) bindings[10];
        this.llAds = (LinearLayout) bindings[2];
        this.llAds.setTag(null);
        this.lvPkProgress = (MyListView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Slot 0 is root itself, so after this a second bind on the same view fails the tag check
        // and throws.
        this.rootLayout.setTag(null);
        this.layoutSection = (LinearLayout) bindings[3];
        this.layoutSection.setTag(null);
        this.layoutBottom = (LinearLayout) bindings[5];
        this.layoutBottom.setTag(null);
        this.rlMyNewestGoods = (LinearLayout) bindings[4];
        this.rlMyNewestGoods.setTag(null);
        this.scrollView = (ScrollView) bindings[6];
        this.textView1 = (TextView) bindings[8];
        this.titleBar = (View) bindings[18];
        this.titleBar.setTag(null);
        this.tvAdsStatus = (TextView) bindings[7];
        this.tvJoinNum = (TextView) bindings[16];
        this.tvLuckyNum = (TextView) bindings[15];
        this.tvNewestPublishTime = (TextView) bindings[17];
        this.tvNewestTitle = (TextView) bindings[13];
        this.tvPeriodNo = (TextView) bindings[14];
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it schedules meets no unset
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets one bit instead of all bits; either nonzero value makes hasPendingBindings
            // return true. requestRebind asks the library to run executeBindings later rather than
            // at once.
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
        // The layout has no variables, so every id is refused and false tells the caller nothing
        // was stored.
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
        // Reads and clears the flags in one locked step, so an invalidateAll landing after the
        // clear is kept for the next pass. No view is written after this.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityOrderProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                DataBindingComponent bindingComponent) {
        return (ActivityOrderProgressBinding)DataBindingUtil.<ActivityOrderProgressBinding>inflate(inflater, com.oblavik.app.R.layout.activity_order_progress, root,
                attachToRoot, bindingComponent);
    }
    public static ActivityOrderProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_order_progress, null, false), bindingComponent);
    }
    public static ActivityOrderProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_order_progress_0. Any other view, or one
        // this class already bound, throws a RuntimeException here.
        if (!"layout/activity_order_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderProgressBinding(bindingComponent, view);
    }
}
