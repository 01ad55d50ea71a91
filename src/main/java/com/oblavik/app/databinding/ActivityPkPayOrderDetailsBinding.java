/*
 * Holds direct references to the views of the pay-order details layout, so callers can reach them
 * without repeated lookups. A static map gives each view id a slot in an array, and mapBindings
 * fills that array by walking the root view once. The constructor then casts each slot into its
 * field. Instances come from the inflate overloads, which inflate the layout and pass the root on,
 * or from bind on a root that is already inflated. The layout declares no variables, so the dirty
 * flag only records whether a rebind is pending, and executeBindings sets no view values.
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

public class ActivityPkPayOrderDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slots 3 to 30 are filled this way. Slots 0
     * to 2 have no entry here and are located by their binding tags instead.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.scroll, 3);
        viewIdMap.put(R.id.textView1, 4);
        viewIdMap.put(R.id.tv_total_price, 5);
        viewIdMap.put(R.id.tv_good_name, 6);
        viewIdMap.put(R.id.tv_take_part_num, 7);
        viewIdMap.put(R.id.layout_my_red_pack, 8);
        viewIdMap.put(R.id.tv_red_pack_hint, 9);
        viewIdMap.put(R.id.tv_my_red_pack, 10);
        viewIdMap.put(R.id.img_my_red_pack, 11);
        viewIdMap.put(R.id.tv_red_pack_deduct_money, 12);
        viewIdMap.put(R.id.lv_red_packet, 13);
        viewIdMap.put(R.id.red_packet_line, 14);
        viewIdMap.put(R.id.layout_my_point, 15);
        viewIdMap.put(R.id.tv_point_hint, 16);
        viewIdMap.put(R.id.tv_my_point, 17);
        viewIdMap.put(R.id.img_my_point, 18);
        viewIdMap.put(R.id.tv_point_deduct_money, 19);
        viewIdMap.put(R.id.layout_my_balance, 20);
        viewIdMap.put(R.id.tv_balance_hint, 21);
        viewIdMap.put(R.id.tv_my_balance, 22);
        viewIdMap.put(R.id.img_my_balance, 23);
        viewIdMap.put(R.id.tv_balance_deduct_money, 24);
        viewIdMap.put(R.id.layout_other_pay, 25);
        viewIdMap.put(R.id.textView4, 26);
        viewIdMap.put(R.id.tv_other_money, 27);
        viewIdMap.put(R.id.lv_pay_type, 28);
        viewIdMap.put(R.id.layout_footer, 29);
        viewIdMap.put(R.id.tv_pay, 30);
    }

    public final ImageView imgMyBalance;
    public final ImageView imgMyPoint;
    public final ImageView imgMyRedPack;
    public final LinearLayout layoutFooter;
    public final RelativeLayout layoutMyBalance;
    public final RelativeLayout layoutMyPoint;
    public final RelativeLayout layoutMyRedPack;
    public final LinearLayout layoutOtherPay;
    public final View line2;
    public final MyListView lvPayType;
    public final MyListView lvRedPacket;
    /**
     * The three mboundView fields keep slots 0, 1 and 2 privately, since those views are reached
     * by tag rather than by id.
     */
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    private final RelativeLayout mboundView2;
    public final View redPacketLine;
    public final ScrollView scroll;
    public final TextView textView1;
    public final TextView textView4;
    public final View title;
    public final TextView tvBalanceDeductMoney;
    public final TextView tvBalanceHint;
    public final TextView tvGoodName;
    public final TextView tvMyBalance;
    public final TextView tvMyPoint;
    public final TextView tvMyRedPack;
    public final TextView tvOtherMoney;
    public final TextView tvPay;
    public final TextView tvPointDeductMoney;
    public final TextView tvPointHint;
    public final TextView tvRedPackDeductMoney;
    public final TextView tvRedPackHint;
    public final TextView tvTakePartNum;
    public final TextView tvTotalPrice;
    /**
     * Starts at -1, which sets all 64 bits, so hasPendingBindings reports true from construction
     * until the first executeBindings zeroes it.
     */
    private long mDirtyFlags = -1;

    public ActivityPkPayOrderDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 31 is one more than the highest slot, 30; a smaller count would leave no room
        // for the last views. Any slot whose view is not found stays null in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, includes, viewIdMap);
        this.imgMyBalance = (ImageView) bindings[23];
        this.imgMyPoint = (ImageView) bindings[18];
        this.imgMyRedPack = (ImageView) bindings[11];
        this.layoutFooter = (LinearLayout) bindings[29];
        this.layoutMyBalance = (RelativeLayout) bindings[20];
        this.layoutMyPoint = (RelativeLayout) bindings[15];
        this.layoutMyRedPack = (RelativeLayout) bindings[8];
        this.layoutOtherPay = (LinearLayout) bindings[25];
        this.line2 = (View) bindings[0];
        // Once a tagged view has been located, its binding tag has served its purpose and is
        // cleared from the view.
        this.line2.setTag(null);
        this.lvPayType = (MyListView) bindings[28];
        this.lvRedPacket = (MyListView) bindings[13];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.redPacketLine = (View) bindings[14];
        this.scroll = (ScrollView) bindings[3];
        this.textView1 = (TextView) bindings[4];
        this.textView4 = (TextView) bindings[26];
        this.title = (View) bindings[0];
        this.title.setTag(null);
        this.tvBalanceDeductMoney = (TextView) bindings[24];
        this.tvBalanceHint = (TextView) bindings[21];
        this.tvGoodName = (TextView) bindings[6];
        this.tvMyBalance = (TextView) bindings[22];
        this.tvMyPoint = (TextView) bindings[17];
        this.tvMyRedPack = (TextView) bindings[10];
        this.tvOtherMoney = (TextView) bindings[27];
        this.tvPay = (TextView) bindings[30];
        this.tvPointDeductMoney = (TextView) bindings[19];
        this.tvPointHint = (TextView) bindings[16];
        this.tvRedPackDeductMoney = (TextView) bindings[12];
        this.tvRedPackHint = (TextView) bindings[9];
        this.tvTakePartNum = (TextView) bindings[7];
        this.tvTotalPrice = (TextView) bindings[5];
        // Stores this binding on the root view so the root can later be mapped back to the
        // binding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so a pass runs even though
        // nothing was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, whether -1 before the first pass or 0x1 after
        // invalidateAll.
        synchronized (this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Same as the four-argument overload, but uses the default binding component.
     */
    public static ActivityPkPayOrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPayOrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent, attaching it only when
        // attachToRoot is true, and returns the binding for its root.
        return (ActivityPkPayOrderDetailsBinding)DataBindingUtil.<ActivityPkPayOrderDetailsBinding>inflate(inflater, com.oblavik.app.R.layout.activity_pk_pay_order_details, root, attachToRoot, bindingComponent);
    }
    public static ActivityPkPayOrderDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPayOrderDetailsBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy itself, and no parent layout parameters are applied.
        return bind(inflater.inflate(com.oblavik.app.R.layout.activity_pk_pay_order_details, null, false), bindingComponent);
    }
    public static ActivityPkPayOrderDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPkPayOrderDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries exactly this tag. Any other view, including one whose
        // tag is null, fails the check and throws, with the actual tag shown in the message.
        if (!"layout/activity_pk_pay_order_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPkPayOrderDetailsBinding(bindingComponent, view);
    }
}
