/*
 * Binds the period-detail header layout to one PKPeriodInfo and fills seven of its views from it:
 * the goods name, picture, time type, period number, code quantity, result text and lucky code.
 * setPeriodInfo stores the object, sets the 0x1 bit and requests a rebind. executeBindings then
 * takes the flags, reads the fields it needs from the object, builds the display strings with
 * TextViewUtil.formatString and BusinessHelper.getPkResultText, and writes them to the views in
 * one batch. The views registered in sViewsWithIds are public fields for the host code to
 * configure but get no bound values here.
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
import com.oblavik.app.bean.PKPeriodInfo;

public class LayoutHeaderPeriodDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 8 to 20 are found by view id; slots 0 to 7 are the root and the seven views that
        // receive bound values.
        sViewsWithIds.put(R.id.layout_good_detail, 8);
        sViewsWithIds.put(R.id.tv_text_01, 9);
        sViewsWithIds.put(R.id.tv_cal_detail, 10);
        sViewsWithIds.put(R.id.layout_compare, 11);
        sViewsWithIds.put(R.id.line, 12);
        sViewsWithIds.put(R.id.tv_text, 13);
        sViewsWithIds.put(R.id.line2, 14);
        sViewsWithIds.put(R.id.takePartCompareView, 15);
        sViewsWithIds.put(R.id.tv_text3, 16);
        sViewsWithIds.put(R.id.ibtn_intro_match, 17);
        sViewsWithIds.put(R.id.tabLayout, 18);
        sViewsWithIds.put(R.id.layout_match_info, 19);
        sViewsWithIds.put(R.id.tv_matchInfo, 20);
    }
    // views
    public final android.widget.ImageButton ibtnIntroMatch;
    public final android.widget.RelativeLayout layoutCompare;
    public final android.widget.FrameLayout layoutGoodDetail;
    public final android.widget.LinearLayout layoutMatchInfo;
    public final android.view.View line;
    public final android.view.View line2;
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView2 shows the goods picture, mboundView6 the formatted result text and mboundView7
     * the lucky code.
     */
    private final android.widget.ImageView mboundView2;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    public final android.support.design.widget.TabLayout tabLayout;
    public final com.oblavik.app.customView.TakePartCompareView takePartCompareView;
    public final android.widget.TextView tvCalDetail;
    public final android.widget.TextView tvCodeQuantity;
    public final android.widget.TextView tvGoodName;
    public final android.widget.TextView tvMatchInfo;
    public final android.widget.TextView tvPeriodNo;
    public final android.widget.TextView tvText;
    public final android.widget.TextView tvText01;
    public final android.widget.TextView tvText3;
    public final android.widget.TextView tvTimeType;
    // variables
    private PKPeriodInfo mPeriodInfo;

    public LayoutHeaderPeriodDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 slots, indices 0 to 20, matching the highest index used in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ibtnIntroMatch = (android.widget.ImageButton) bindings[17];
        this.layoutCompare = (android.widget.RelativeLayout) bindings[11];
        this.layoutGoodDetail = (android.widget.FrameLayout) bindings[8];
        this.layoutMatchInfo = (android.widget.LinearLayout) bindings[19];
        this.line = (android.view.View) bindings[12];
        this.line2 = (android.view.View) bindings[14];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[18];
        this.takePartCompareView = (com.oblavik.app.customView.TakePartCompareView) bindings[15];
        this.tvCalDetail = (android.widget.TextView) bindings[10];
        this.tvCodeQuantity = (android.widget.TextView) bindings[5];
        this.tvCodeQuantity.setTag(null);
        this.tvGoodName = (android.widget.TextView) bindings[1];
        this.tvGoodName.setTag(null);
        this.tvMatchInfo = (android.widget.TextView) bindings[20];
        this.tvPeriodNo = (android.widget.TextView) bindings[4];
        this.tvPeriodNo.setTag(null);
        this.tvText = (android.widget.TextView) bindings[13];
        this.tvText01 = (android.widget.TextView) bindings[9];
        this.tvText3 = (android.widget.TextView) bindings[16];
        this.tvTimeType = (android.widget.TextView) bindings[3];
        this.tvTimeType.setTag(null);
        setRootTag(root);
        // Queues a full pass so the header text and picture are written once even before
        // setPeriodInfo is called, with null period info.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidation bit; the 0x3 mask in executeBindings includes it, so the
                // single refresh block runs.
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
            // Id 5 is the only variable this layout accepts; other ids return false and leave the
            // binding unchanged.
            if (5 == variableId) {
                setPeriodInfo((PKPeriodInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setPeriodInfo(PKPeriodInfo PeriodInfo) {
        this.mPeriodInfo = PeriodInfo;
        synchronized(this) {
            // Bit 0x1 marks periodInfo changed; OR leaves a pending invalidation bit in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public PKPeriodInfo getPeriodInfo() {
        return mPeriodInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock keeps a concurrent setPeriodInfo
        // from being lost: it sets a new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String periodInfoTimeType = null;
        java.lang.CharSequence tvTimeTypeAndroidStringPkTimeTypeTvTimeTypeAndroidStringPkTimeTypeCarJava = null;
        java.lang.CharSequence tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava = null;
        java.lang.String periodInfoLuckyCode = null;
        java.lang.CharSequence tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava = null;
        java.lang.String periodInfoPeriodNo = null;
        java.lang.String periodInfoGoodsName = null;
        java.lang.String periodInfoGoodsPicture = null;
        java.lang.CharSequence tvText3AndroidStringPkResultTvText3AndroidStringPkResultCarJava = null;
        java.lang.String periodInfoSize = null;
        java.lang.String periodInfoPrice = null;
        java.lang.String bussHelperGetPkResultTextPeriodInfoSizeCarJava = null;
        // Read once into a local so the whole pass uses the same object even if setPeriodInfo runs
        // meanwhile.
        com.oblavik.app.bean.PKPeriodInfo periodInfo = mPeriodInfo;

        // 0x3 covers both a periodInfo change and a full invalidation, so every bound value is
        // recomputed and rewritten whichever bit is set.
        if ((dirtyFlags & 0x3L) != 0) {

                // With periodInfo null all seven fields stay null, yet the formatting after this
                // block still runs on those nulls. The price string goes through
                // TextViewUtil.parseInt and is boxed to an Integer before filling
                // pk_code_quantity. Size is first turned into result text by
                // BusinessHelper.getPkResultText and then placed into pk_result, while time type
                // and period number go into their format strings as read.
                if (periodInfo != null) {
                    // read periodInfo.time_type
                    periodInfoTimeType = periodInfo.getTime_type();
                    // read periodInfo.period_no
                    periodInfoPeriodNo = periodInfo.getPeriod_no();
                    // read periodInfo.size
                    periodInfoSize = periodInfo.getSize();
                    // read periodInfo.goods_name
                    periodInfoGoodsName = periodInfo.getGoods_name();
                    // read periodInfo.lucky_code
                    periodInfoLuckyCode = periodInfo.getLucky_code();
                    // read periodInfo.goods_picture
                    periodInfoGoodsPicture = periodInfo.getGoods_picture();
                    // read periodInfo.price
                    periodInfoPrice = periodInfo.getPrice();
                }
                // read TextViewUtil.formatString(R.string.pk_time_type, periodInfoTimeType)
                tvTimeTypeAndroidStringPkTimeTypeTvTimeTypeAndroidStringPkTimeTypeCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_time_type, new Object[]{periodInfoTimeType});
                // read TextViewUtil.formatString(R.string.pk_period_no, periodInfoPeriodNo)
                tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_period_no, new Object[]{periodInfoPeriodNo});
                // read BusinessHelper.getPkResultText(periodInfoSize)
                bussHelperGetPkResultTextPeriodInfoSizeCarJava = com.oblavik.app.utils.BusinessHelper.getPkResultText(periodInfoSize);
                // read TextViewUtil.parseInt(periodInfoPrice)
                int periodInfoPriceValue = com.oblavik.app.utils.TextViewUtil.parseInt(periodInfoPrice);
                // read TextViewUtil.formatString(R.string.pk_result, BusinessHelper.getPkResultText(periodInfoSize))
                tvText3AndroidStringPkResultTvText3AndroidStringPkResultCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_result, new Object[]{bussHelperGetPkResultTextPeriodInfoSizeCarJava});
                // read TextViewUtil.formatString(R.string.pk_code_quantity, TextViewUtil.parseInt(periodInfoPrice))
                tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava = com.oblavik.app.utils.TextViewUtil.formatString(R.string.pk_code_quantity, new Object[]{Integer.valueOf(periodInfoPriceValue)});
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The picture URL is handed to DataBindingAdapter.loadProductUrl rather than set on
            // the ImageView directly, and is null when periodInfo is null.
            com.oblavik.app.utils.DataBindingAdapter.loadProductUrl(this.mboundView2, periodInfoGoodsPicture);
            // mboundView6 gets the formatted result string; mboundView7 gets the lucky code
            // exactly as read, with no formatting.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, tvText3AndroidStringPkResultTvText3AndroidStringPkResultCarJava);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, periodInfoLuckyCode);
            // tvCodeQuantity, tvPeriodNo and tvTimeType receive formatted strings, while
            // tvGoodName receives the goods name unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCodeQuantity, tvCodeQuantityAndroidStringPkCodeQuantityTvCodeQuantityAndroidStringPkCodeQuantityCarJava);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoodName, periodInfoGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPeriodNo, tvPeriodNoAndroidStringPkPeriodNoTvPeriodNoAndroidStringPkPeriodNoCarJava);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeType, tvTimeTypeAndroidStringPkTimeTypeTvTimeTypeAndroidStringPkTimeTypeCarJava);
        }
    }

    /**
     * Overloads without a component use DataBindingUtil.getDefaultComponent().
     */
    public static LayoutHeaderPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPeriodDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The cast expects DataBindingUtil.inflate to return this class for
        // R.layout.layout_header_period_detail.
        return (LayoutHeaderPeriodDetailBinding) DataBindingUtil.inflate(inflater, R.layout.layout_header_period_detail,
                root, attachToRoot, bindingComponent);
    }

    public static LayoutHeaderPeriodDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPeriodDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is detached, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.layout_header_period_detail, null, false), bindingComponent);
    }

    public static LayoutHeaderPeriodDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutHeaderPeriodDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag isn't this layout's, including an untagged one, before the
        // constructor casts its slots.
        if (!"layout/layout_header_period_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutHeaderPeriodDetailBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): periodInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
