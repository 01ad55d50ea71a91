/*
 * Binds one delivery-trace row to two variables, a Boolean isFirst and a
 * DeliveryResponse.DataBean, and copies their values into the row's views. setIsFirst and setData
 * record each change as a bit in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes just the views tied to them. isFirst drives the
 * visibility of mboundView1, the mboundView2 drawable and both text colors, while data drives the
 * message and time text. The static inflate and bind overloads create instances, and the
 * constructor marks the whole layout dirty so the first pass fills every bound view.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.app.R;
import com.oblavik.app.response.DeliveryResponse;

public class ItemDeliveryTraceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only line_bottom is looked up by id, into slot 5 of the bindings array; slots 0-4 hold the
     * views that receive bound values, and the constructor clears their tags after mapping.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.line_bottom, 5);
    }
    // views
    public final android.view.View lineBottom;
    private final android.widget.LinearLayout mboundView0;
    private final android.view.View mboundView1;
    private final android.widget.ImageView mboundView2;
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvTime;
    // variables
    private Boolean mIsFirst;
    private DeliveryResponse.DataBean mData;

    public ItemDeliveryTraceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 is the slot count, indices 0 to 5; each cast below expects its slot to hold the view
        // type it is cast to.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lineBottom = (android.view.View) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvMessage = (android.widget.TextView) bindings[3];
        this.tvMessage.setTag(null);
        this.tvTime = (android.widget.TextView) bindings[4];
        this.tvTime.setTag(null);
        setRootTag(root);
        // Marks the layout dirty right away so the views get values on the first pass even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is neither the isFirst bit (0x1) nor the data bit (0x2), but both masks in
                // executeBindings include it: 0x4 & 0x5 and 0x4 & 0x6 are each nonzero, so one
                // invalidation refreshes both view groups.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Variable ids 4 (isFirst) and 3 (data) are the only ones this layout accepts; any
            // other id returns false, and a value of the wrong type fails the cast with a
            // ClassCastException.
            if (4 == variableId) {
                setIsFirst((Boolean) variable);
            }
            else if (3 == variableId) {
                setData((DeliveryResponse.DataBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setIsFirst(Boolean IsFirst) {
        this.mIsFirst = IsFirst;
        synchronized(this) {
            // OR keeps bits already pending from other setters, so setting isFirst and then data
            // before the next pass refreshes both groups in one executeBindings call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public Boolean getIsFirst() {
        return mIsFirst;
    }
    public void setData(DeliveryResponse.DataBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public DeliveryResponse.DataBean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and schedules another pass instead of having its change wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int mboundView1Visibility = 0;
        java.lang.String dataContext = null;
        java.lang.String dataTime = null;
        Boolean isFirst = mIsFirst;
        int isFirstTvMessageAndroidColorMainColorTvMessageAndroidColorGray = 0;
        android.graphics.drawable.Drawable isFirstMboundView2AndroidDrawableGoods04MboundView2AndroidDrawableGoods04Pre = null;

        // 0x5 matches an isFirst change or a full invalidation.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                // flags for the branches of the isFirst conditionals
                if (isFirst != null && isFirst) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            // With isFirst null the locals keep their defaults, so the pass below sets visibility
            // 0 (View.VISIBLE), a null drawable and text color 0, which is fully transparent.
            if (isFirst != null) {
                isFirstMboundView2AndroidDrawableGoods04MboundView2AndroidDrawableGoods04Pre = isFirst ? getDrawableFromResource(getRoot(), R.drawable.goods_04) : getDrawableFromResource(getRoot(), R.drawable.goods_04_pre);
                // INVISIBLE rather than GONE hides mboundView1 for the first row while keeping its
                // space in the layout.
                mboundView1Visibility = isFirst ? View.INVISIBLE : View.VISIBLE;
                isFirstTvMessageAndroidColorMainColorTvMessageAndroidColorGray = isFirst ? DynamicUtil.getColorFromResource(getRoot(), R.color.main_color) : DynamicUtil.getColorFromResource(getRoot(), R.color.gray);
            }
        }
        // 0x6 matches a data change or a full invalidation; with mData null both strings stay null
        // and the text views are set to null text.
        if ((dirtyFlags & 0x6L) != 0) {

                if (mData != null) {
                    // read data.context
                    dataContext = mData.getContext();
                    // read data.time
                    dataTime = mData.getTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setVisibility(mboundView1Visibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, isFirstMboundView2AndroidDrawableGoods04MboundView2AndroidDrawableGoods04Pre);
            this.tvMessage.setTextColor(isFirstTvMessageAndroidColorMainColorTvMessageAndroidColorGray);
            this.tvTime.setTextColor(isFirstTvMessageAndroidColorMainColorTvMessageAndroidColorGray);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, dataContext);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, dataTime);
        }
    }

    /**
     * Convenience overloads pass the default DataBindingComponent through to the forms that take
     * one.
     */
    public static ItemDeliveryTraceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDeliveryTraceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemDeliveryTraceBinding) DataBindingUtil.inflate(inflater, R.layout.item_delivery_trace, root,
                attachToRoot, bindingComponent);
    }

    public static ItemDeliveryTraceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDeliveryTraceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.item_delivery_trace, null, false), bindingComponent);
    }

    public static ItemDeliveryTraceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDeliveryTraceBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; an untagged view has a null tag, fails equals and
        // makes the exception message end in null.
        if (!"layout/item_delivery_trace_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDeliveryTraceBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isFirst
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flags 3-8 (0x8L-0x100L): isFirst branches
    flag mapping end*/
}
