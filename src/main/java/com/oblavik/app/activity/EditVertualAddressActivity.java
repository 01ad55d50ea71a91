/*
 * Screen for adding or editing an account-style address, made of an account string and a name,
 * whose kind comes from an integer address type in the launching intent. onCreate reads the intent
 * extras, builds the type-specific AbstractAddress and attaches the presenter, then initView picks
 * the title, the delete action and the hint texts. The confirm button checks the input for that
 * type and hands it to the presenter. The delete action opens a dialog whose two listener classes
 * read this activity's package-private fields. The presenter answers through the view callbacks,
 * which set RESULT_OK and finish on success or toast the error message.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.EditVirtualAddressPresenter;
import com.oblavik.app.activity.view.EditVirtualAddressMvpView;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.bean.Address;
import com.oblavik.app.config.AbstractAddress;
import com.oblavik.app.config.AddressFactory;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.databinding.ActivityEditVirtualAddressBinding;
import com.oblavik.app.utils.BusinessHelper;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditVertualAddressActivity extends BaseActivity implements View.OnClickListener, EditVirtualAddressMvpView {
    public static final String ADDRESS = "address";
    public static final String  ISADD="isAdd";
    public static final String GOOD_TYPE = "good_type";
    /**
     * Private key, so newIntent is how callers set the type; a missing extra reads back as -1.
     */
    private static final String ADDRESS_TYPE = "address_type";
    private ActivityEditVirtualAddressBinding mBinding;
    private String account;
    private String name;
    private int mAddressType;

    private boolean isAdd;
    TextView tvDelete;
    /**
     * Package-private, like the presenter, dialog and AbstractAddress below, so
     * CancelDeleteListener and ConfirmDeleteListener can reach them.
     */
    Address address = null;
    EditVirtualAddressPresenter mPresenter;
    CustomDialog mCustomDialog;
    /**
     * Built from mAddressType by AddressFactory in onCreate and passed to every presenter call, so
     * the request matches the address kind.
     */
    AbstractAddress mAbstractAddress;
    /**
     * Read from the GOOD_TYPE extra, which newIntent does not put, so it is -1 unless the caller
     * adds that extra to the intent itself.
     */
    private int mGoodType;

    /**
     * address may be null for a new entry; isAdd picks the success toast text and, together with a
     * non-null address, whether the delete action is shown.
     */
    public static Intent newIntent(Context context, int addressType, boolean isAdd , Address address){
        Intent intent = new Intent(context, EditVertualAddressActivity.class);
        intent.putExtra(ADDRESS_TYPE, addressType);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(ISADD,isAdd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_virtual_address);
        mPresenter = new EditVirtualAddressPresenter();
        mPresenter.attachView(this);
        // Null when adding from scratch; initView and onClick both branch on that.
        address = (Address) getIntent().getSerializableExtra(ADDRESS);
        isAdd = getIntent().getBooleanExtra(ISADD, false);
        mAddressType = getIntent().getIntExtra(ADDRESS_TYPE, -1);
        mGoodType = getIntent().getIntExtra(GOOD_TYPE, -1);
        mAbstractAddress = AddressFactory.newAddress(mAddressType);
        initView();
    }

    private void initView() {
        mBinding.setAddressType(mAddressType);
        String title = BusinessHelper.getAddAccoutTitle(mAddressType);
        // The edit title and the prefilled binding need a passed address; the delete action also
        // needs isAdd false, so an address passed with isAdd true is shown prefilled but offers no
        // delete.
        if (address != null) {
            title = BusinessHelper.getEditAccoutTitle(mAddressType);
            if (!isAdd) {
                tvDelete = loadTitleBar(true, title, "删除");
                tvDelete.setOnClickListener(EditVertualAddressActivity.this);
            } else {
                loadTitleBar(true, title, null);
            }

            mBinding.setAddress(address);
            ImageLoader.getInstance().displayImage(address.headimg, mBinding.imgHead);
        } else {
            loadTitleBar(true, title, null);
        }
        // 京东购物卡不同文案
        if (mGoodType == 1008 || mGoodType == 2008) {
            mBinding.tvHintTop.setText(ResourceUtils.getString(R.string.address_virtual_prompt_jd));
            mBinding.tvHintBottom.setText(ResourceUtils.getString(R.string.pk_jdcard_buyback_group));
            loadTitleBar(true, "添加接收卡密手机号", null);
        } else {
            mBinding.tvHintTop.setText(ResourceUtils.getString(R.string.address_virtual_prompt));
        }

        mBinding.confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                this.account = mBinding.etAccount.getText().toString();
                this.name = mBinding.etName.getText().toString();
                // For address type 3 with an existing address, the stored account is used instead
                // of the field, so that type's account cannot be changed here.
                if (mAddressType == 3 && address != null) {
                    account = address.account;
                }

                // The empty-account check runs for every type, and the field's own hint serves as
                // the message.
                if (TextUtils.isEmpty(account)){
                    Toast.makeText(getApplicationContext(), mBinding.etAccount.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Per-type checks: type 0 needs a non-blank name and an account that is a phone or
                // an email, type 1 a QQ number or an email, type 2 a phone; any other type goes to
                // the presenter unchecked.
                switch (mAddressType) {
                    case 0:
                        if (TextUtils.isEmpty(name.trim())) {
                            Toast.makeText(getApplicationContext(), mBinding.etName.getHint(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!StringUtil.isPhone(account) && !StringUtil.isEmail(account)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_account_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 1:
                        if (!BusinessHelper.isQQ(account) && !StringUtil.isEmail(account)){
                            Toast.makeText(getApplicationContext(), "请输入正确的QQ号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 2:
                        if (!StringUtil.isPhone(account)){
                            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }

                // With no passed address the id sent is "0"; otherwise the existing address's id
                // is sent with the typed account and name.
                String id = address != null ? address.getId() : "0";
                mPresenter.editVertualAddress(mAbstractAddress, id, account, name);
                break;
            //删除收货地址
            default:
                // Any click that is not on the confirm button lands here and opens the delete
                // confirmation dialog.
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // The dialog instance is reused across calls, but a new content view and new listeners are
        // built each time it is shown.
        if (null == mCustomDialog) {
            mCustomDialog = CustomDialog.getInstance(this);
        }
        //自定view
        final View view = LinearLayout.inflate(this, R.layout.dialog_address_delete, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);

        mCustomDialog.hideHorLine();
        mCustomDialog
                .withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(true)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text(null)
                .withButton2Text(null)
                .setCustomView(view, this);
        // Both listeners hold this activity; the confirm one calls the presenter with
        // mAbstractAddress and address.getId().
        tvLeft.setOnClickListener(new CancelDeleteListener(this));
        tvRight.setOnClickListener(new ConfirmDeleteListener(this));
        DialogUtil.show(mCustomDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before its reference is dropped, and the dialog is dismissed
        // so it does not stay attached to the finished activity.
        mPresenter.detachView();
        mPresenter = null;

        DialogUtil.dismiss(mCustomDialog);
        mCustomDialog = null;
    }

    @Override
    public void editSuccess() {
        Toast.makeText(this, this.isAdd ? "添加成功" : "保存成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 is handled: result codes 88, 888, 122, 133 and 444 from the child
        // screen are passed unchanged to this screen's caller and this screen finishes; any other
        // code leaves it open, and super runs in every case.
        if (requestCode == 8
                && resultCode == 88) {
            setResult(88);
            finish();
        }
        else if (requestCode == 8
                && resultCode == 888) {
            setResult(888);
            finish();
        } else if (requestCode == 8
                && resultCode == 122) {
            setResult(122);
            finish();
        } else if (requestCode == 8
                && resultCode == 133){
            setResult(133);
            finish();
        } else if (requestCode == 8
                && resultCode == 444){
            setResult(444);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress(String message) {
        showProgressToast(message);
    }

    @Override
    public void hideProgress() {
        hideProgressToast();
    }

    @Override
    public void showError(int code, String message) {
        // The error code is not used; only the message is shown.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
