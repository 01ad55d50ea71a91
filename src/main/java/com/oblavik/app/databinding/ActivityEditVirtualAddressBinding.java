/*
 * Binds two variables into activity_edit_virtual_address. Each setter stores its value, sets its
 * own dirty bit and requests a rebind; executeBindings then reads the bits and refreshes only the
 * views that depend on what changed. Bit 0x1 (address) drives the account, name and nickname
 * texts; bit 0x2 (addressType) drives the account label, the hint and the visibility of the head
 * and name rows. invalidateAll's bit 0x4 matches both masks, so the first pass fills every bound
 * view.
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
import com.oblavik.app.bean.Address;

/**
 * Binding of activity_edit_virtual_address. The account label and hint follow addressType, the
 * real-name row shows only for Alipay accounts and the head row only for WeChat accounts; the
 * account, name and nickname come from address.
 */
public class ActivityEditVirtualAddressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 7 to 11 are found by id. Slots 0 to 6 are the root and the views with
     * expressions; mapBindings finds them by tag, and the constructor then clears those tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_hint_top, 7);
        sViewsWithIds.put(R.id.img_head, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.confirm, 10);
        sViewsWithIds.put(R.id.tv_hint_bottom, 11);
    }
    public final android.widget.Button confirm;
    public final android.widget.EditText etAccount;
    public final android.widget.EditText etName;
    public final android.widget.ImageView imgHead;
    public final android.widget.LinearLayout layoutHead;
    public final android.widget.LinearLayout layoutName;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvAccount;
    public final android.widget.TextView tvHintBottom;
    public final android.widget.TextView tvHintTop;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvNickname;
    private Address mAddress;
    private int mAddressType;

    public ActivityEditVirtualAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots, one more than the highest index, 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.confirm = (android.widget.Button) bindings[10];
        this.etAccount = (android.widget.EditText) bindings[4];
        this.etAccount.setTag(null);
        this.etName = (android.widget.EditText) bindings[6];
        this.etName.setTag(null);
        this.imgHead = (android.widget.ImageView) bindings[8];
        this.layoutHead = (android.widget.LinearLayout) bindings[1];
        this.layoutHead.setTag(null);
        this.layoutName = (android.widget.LinearLayout) bindings[5];
        this.layoutName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAccount = (android.widget.TextView) bindings[3];
        this.tvAccount.setTag(null);
        this.tvHintBottom = (android.widget.TextView) bindings[11];
        this.tvHintTop = (android.widget.TextView) bindings[7];
        this.tvName = (android.widget.TextView) bindings[9];
        this.tvNickname = (android.widget.TextView) bindings[2];
        this.tvNickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No setter uses 0x4; it falls inside both masks 0x5 and 0x6, so every expression
                // is recomputed.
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
            // Ids 1 and 2 are address and addressType; any other id returns false, telling the
            // caller nothing was set. The cast unboxes, so a non-Integer throws ClassCastException
            // and a null throws NullPointerException.
            if (1 == variableId) {
                setAddress((Address) variable);
            }
            else if (2 == variableId) {
                setAddressType((int) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the value before marking bit 0x1 under the lock. requestRebind schedules
     * executeBindings instead of running it now, so several setters in a row share one pass.
     */
    public void setAddress(Address Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Address getAddress() {
        return mAddress;
    }
    /**
     * Same steps as setAddress, with bit 0x2 and property id 2.
     */
    public void setAddressType(int AddressType) {
        this.mAddressType = AddressType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public int getAddressType() {
        return mAddressType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during this pass
            // sets a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String addressAccount = null;
        java.lang.String addressName = null;
        java.lang.String addressNickname = null;
        java.lang.String bussHelperGetAccountTextAddressType = null;
        java.lang.String bussHelperGetAccountHintAddressType = null;
        int addressTypeVirAddressTypeAliLayoutNameViewVISIBLEViewGONE = 0;
        int addressTypeVirAddressTypeWxLayoutHeadViewVISIBLEViewGONE = 0;
        // Reads both fields once, so this pass works on one pair of values even if a setter runs
        // meanwhile.
        com.oblavik.app.bean.Address address = mAddress;
        int addressType = mAddressType;

        // 0x5 is a new address (0x1) or a full invalidate (0x4). A null address leaves the three
        // texts null, and the views are then set to null text.
        if ((dirtyFlags & 0x5L) != 0) {

                if (address != null) {
                    addressAccount = address.account;
                    addressName = address.getName();
                    addressNickname = address.nickname;
                }
        }
        // 0x6 is a new addressType (0x2) or a full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
                boolean addressTypeVirAddressTypeAli = (addressType) == (com.oblavik.app.config.Constant.VIR_ADDRESS_TYPE_ALI);
                boolean addressTypeVirAddressTypeWx = (addressType) == (com.oblavik.app.config.Constant.VIR_ADDRESS_TYPE_WX);
            if ((dirtyFlags & 0x6L) != 0) {
                if (addressTypeVirAddressTypeAli) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x10L;
                }
                if (addressTypeVirAddressTypeWx) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
                bussHelperGetAccountTextAddressType = com.oblavik.app.utils.BusinessHelper.getAccountText(addressType);
                bussHelperGetAccountHintAddressType = com.oblavik.app.utils.BusinessHelper.getAccountHint(addressType);
                // A type equal to VIR_ADDRESS_TYPE_ALI shows the name row; one equal to
                // VIR_ADDRESS_TYPE_WX shows the head row; a type equal to neither constant hides
                // both.
                addressTypeVirAddressTypeAliLayoutNameViewVISIBLEViewGONE = addressTypeVirAddressTypeAli ? View.VISIBLE : View.GONE;
                addressTypeVirAddressTypeWxLayoutHeadViewVISIBLEViewGONE = addressTypeVirAddressTypeWx ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText skips a view whose text has the same contents, so
            // rebinding an unchanged account leaves the user's edit in the field alone.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etAccount, addressAccount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etName, addressName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, addressNickname);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The hint is set directly each time this mask matches, even when the text is the
            // same.
            this.etAccount.setHint(bussHelperGetAccountHintAddressType);
            this.layoutHead.setVisibility(addressTypeVirAddressTypeWxLayoutHeadViewVISIBLEViewGONE);
            this.layoutName.setVisibility(addressTypeVirAddressTypeAliLayoutNameViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccount, bussHelperGetAccountTextAddressType);
        }
    }

    public static ActivityEditVirtualAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditVirtualAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityEditVirtualAddressBinding) DataBindingUtil.inflate(inflater, R.layout.activity_edit_virtual_address,
                root, attachToRoot, bindingComponent);
    }

    public static ActivityEditVirtualAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditVirtualAddressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_edit_virtual_address, null, false), bindingComponent);
    }

    public static ActivityEditVirtualAddressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditVirtualAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_edit_virtual_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditVirtualAddressBinding(bindingComponent, view);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x4. Although declared after the methods, this initializer still
     * runs before the constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): address
        flag 1 (0x2L): addressType
        flag 2 (0x4L): null
        flags 3-4 (0x8L-0x10L): addressType == VIR_ADDRESS_TYPE_ALI branches
        flags 5-6 (0x20L-0x40L): addressType == VIR_ADDRESS_TYPE_WX branches
    flag mapping end*/
}
