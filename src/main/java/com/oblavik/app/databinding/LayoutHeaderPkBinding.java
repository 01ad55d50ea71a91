/*
 * Binds the PK header layout to one PkProductInfo, filling the product picture, name, period
 * number, code quantity and the TakePartView's code count from the product and its nested
 * PeriodInfoBean. setProduct stores the object, sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the flags under the lock, walks product then periodInfo with a
 * null check at each level, formats the period number and code quantity with
 * TextViewUtil.formatString, and writes the results in one batch. Views registered by id, such as
 * the countdown, expandable view and tab layout, are public fields left for the host code to
 * configure.
 */
package com.oblavik.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.app.R;
import com.oblavik.app.bean.PkProductInfo;

public class LayoutHeaderPkBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 6 to 21 are located by view id; slots 0 to 5 are the root and the five views that
        // get bound values.
        sViewsWithIds.put(R.id.layout_good_detail, 6);
        sViewsWithIds.put(R.id.tv_end_time_desc, 7);
        sViewsWithIds.put(R.id.cd_time, 8);
        sViewsWithIds.put(R.id.pk_expandView, 9);
        sViewsWithIds.put(R.id.layout_compare, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.tv_text, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.takePartCompareView, 14);
        sViewsWithIds.put(R.id.tv_text2, 15);
        sViewsWithIds.put(R.id.ibtn_intro_take_part, 16);
        sViewsWithIds.put(R.id.tv_text3, 17);
        sViewsWithIds.put(R.id.ibtn_intro_match, 18);
        sViewsWithIds.put(R.id.tabLayout, 19);
        sViewsWithIds.put(R.id.layout_match_info, 20);
        sViewsWithIds.put(R.id.tv_matchInfo, 21);
    }
    // views
    public final com.oblavik.app.customView.MCountDownView cdTime;
    public final android.widget.ImageButton ibtnIntroMatch;
    public final android.widget.ImageButton ibtnIntroTakePart;
    public final android.widget.RelativeLayout layoutCompare;
    public final android.widget.FrameLayout layoutGoodDetail;
    public final android.widget.LinearLayout layoutMatchInfo;
    public final android.view.View line;
    public final android.view.View line2;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView2;
    public final com.oblavik.app.customView.ExpanableView pkExpandView;
    public final android.support.design.widget.TabLayout tabLayout;
    public final com.oblavik.app.customView.TakePartCompareView takePartCompareView;
    public final com.oblavik.app.customView.TakePartView takePartView;
    public final android.widget.TextView tvCodeQuantity;
    public final android.widget.TextView tvEndTimeDesc;
    public final android.widget.TextView tvGoodName;
    public final android.widget.TextView tvMatchInfo;
    public final android.widget.TextView tvPeriodNo;
    public final android.widget.TextView tvText;
    public final android.widget.TextView tvText2;
    public final android.widget.TextView tvText3;
    // variables
    private PkProductInfo mProduct;

    public LayoutHeaderPkBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 22 slots, indices 0 to 21, matching the highest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.cdTime = (com.oblavik.app.customView.MCountDownView) bindings[8];
        this.ibtnIntroMatch = (android.widget.ImageButton) bindings[18];
        this.ibtnIntroTakePart = (android.widget.ImageButton) bindings[16];
        this.layoutCompare = (android.widget.RelativeLayout) bindings[10];
        this.layoutGoodDetail = (android.widget.FrameLayout) bindings[6];
        this.layoutMatchInfo = (android.widget.LinearLayout) bindings[20];
        this.line = (android.view.View) bindings[11];
        this.line2 = (android.view.View) bindings[13];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.pkExpandView = (com.oblavik.app.customView.ExpanableView) bindings[9];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[19];
        this.takePartCompareView = (com.oblavik.app.customView.TakePartCompareView) bindings[14];
        // TakePartView sits in slot 5 and is one of the bound views, so its tag is cleared like
        // the text views.
        this.takePartView = (com.oblavik.app.customView.TakePartView) bindings[5];
        this.takePartView.setTag(null);
        this.tvCodeQuantity = (android.widget.TextView) bindings[4];
        this.tvCodeQuantity.setTag(null);
        this.tvEndTimeDesc = (android.widget.TextView) bindings[7];
        this.tvGoodName = (android.widget.TextView) bindings[1];
        this.tvGoodName.setTag(null);
        this.tvMatchInfo = (android.widget.TextView) bindings[21];
        this.tvPeriodNo = (android.widget.TextView) bindings[3];
        this.tvPeriodNo.setTag(null);
        this.tvText = (android.widget.TextView) bindings[12];
        this.tvText2 = (android.widget.TextView) bindings[15];
        this.tvText3 = (android.widget.TextView) bindings[17];
        setRootTag(root);
        // Schedules a full pass so the bound views are written once even before setProduct is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidation bit; 0x2 & 0x3 is nonzero, so the single refresh block
                // in executeBindings runs.
                mDirtyFlags = 0x2L;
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
            // Id 6 is the only variable accepted; other ids return false and leave the binding
            // unchanged.
            if (6 == variableId) {
                setProduct((PkProductInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setProduct(PkProductInfo Product) {
        this.mProduct = Product;
        synchronized(this) {
            // OR keeps any pending invalidation bit; the 0x3 mask treats both bits the same.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public PkProductInfo getProduct() {
        return mProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a setProduct call during the pass schedules a new
        // pass rather than being cleared by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productPicture = null;
        java.lang.String productPeriodInfoPrice = null;
        java.lang.String productPeriodInfoPeriodNo = null;
        java.lang.CharSequence tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava = null;
        java.lang.CharSequence tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava = null;
        java.lang.String productName = null;
        // Read once so the pass works on one product even if setProduct replaces it meanwhile.
        com.oblavik.app.bean.PkProductInfo product = mProduct;

        // Both a product change (0x1) and an invalidation (0x2) recompute every bound value.
        if ((dirtyFlags & 0x3L) != 0) {
                // Declared here so it stays null when product is null, which makes the second null
                // check skip the period fields.
                com.oblavik.app.bean.PkProductInfo.PeriodInfoBean productPeriodInfo = null;

                // A null product leaves picture, name and the nested period info null.
                if (product != null) {
                    // read product.picture
                    productPicture = product.getPicture();
                    // read product.periodInfo
                    productPeriodInfo = product.getPeriodInfo();
                    // read product.name
                    productName = product.getName();
                }

                // A product with no period info still shows its name and picture, while period
                // number and price stay null and are formatted as null. Unlike the period-detail
                // header, the price string goes into pk_code_quantity as read, with no integer
                // conversion.
                if (productPeriodInfo != null) {
                    // read product.periodInfo.period_no
                    productPeriodInfoPeriodNo = productPeriodInfo.getPeriod_no();
                    // read product.periodInfo.price
                    productPeriodInfoPrice = productPeriodInfo.getPrice();
                }
                // read TextViewUtil.formatString(R.string.pk_period_no, productPeriodInfoPeriodNo)
                tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_period_no, new Object[]{productPeriodInfoPeriodNo});
                // read TextViewUtil.formatString(R.string.pk_code_quantity, productPeriodInfoPrice)
                tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_code_quantity, new Object[]{productPeriodInfoPrice});
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The picture URL is handed to DataBindingAdapter.loadProductUrl, null included when
            // product is null.
            com.oblavik.app.utils.DataBindingAdapter.loadProductUrl(this.mboundView2, productPicture);
            // setCodesCount receives the raw price string, the same value formatted into
            // tvCodeQuantity, so within a pass both come from one read.
            this.takePartView.setCodesCount(productPeriodInfoPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCodeQuantity, tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodName, productName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeriodNo, tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava);
        }
    }

    /**
     * Overloads without a component use DataBindingUtil.getDefaultComponent().
     */
    public static LayoutHeaderPkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (LayoutHeaderPkBinding) DataBindingUtil.inflate(inflater, R.layout.layout_header_pk, root, attachToRoot,
                bindingComponent);
    }

    public static LayoutHeaderPkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPkBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent and detached, then checked by bind.
        return bind(inflater.inflate(R.layout.layout_header_pk, null, false), bindingComponent);
    }

    public static LayoutHeaderPkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPkBinding bind(View view, DataBindingComponent bindingComponent) {
        // An untagged or differently tagged view throws before the constructor casts any slot.
        if (!"layout/layout_header_pk_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHeaderPkBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}
