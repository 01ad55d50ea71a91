/*
 * Collects and confirms the account that a redeemed item is delivered to, then sends the order to
 * the server. The good type chosen at launch decides which input fields are shown, how the entry
 * is validated, and what the confirmation dialog says. On confirm, types 1008 and 2008 send the
 * typed phone number straight to an order-confirm call. Every other type first checks whether the
 * typed values match the saved address. If they differ, it saves them with an address edit and
 * then submits. Replies come back to result() or to inline callbacks, which open a success or fail
 * screen; a success passes RESULT_OK back to the caller.
 */
package com.oblavik.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.IPK;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.bean.VirtualAddress;
import com.oblavik.app.config.Constant;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the IHttpResult callback for the submit, delete and address-edit requests, so all three
 * replies arrive in result() and are told apart by the typeId in objects[1].
 */
public class SubmitAccountNumberActivity extends BaseActivity implements View.OnClickListener, IHttpResult {
    /**
     * Intent extra keys shared by newIntent() and onCreate(); changing one side without the other
     * leaves onCreate reading nothing.
     */
    public static final String ADDRESS_TYPE = "address_type";
    public static final String ADDRESS = "address";

    /**
     * Saved address passed in at launch; its id, account, name and type feed the pre-filled
     * fields, the unchanged-entry check, the edit request and the result screens.
     */
    VirtualAddress address;

    private TextView tvBack;

    private int mAddressType;

    private ClearEditText etName;
    private LinearLayout llSubmitNumber;
    private TextView tvNum;
    private TextView tvName;
    private ClearEditText etNum;
    private TextView tvHint;
    private TextView tvAddressPromt;
    private TextView tvDelete;
    private TextView tvSubmit;
    private View line1;
    /**
     * Face value of the ordered item, taken from whichever order object was passed; shown in the
     * confirm dialog and forwarded to the success and fail screens.
     */
    String faceValue;
    /**
     * Order id sent as "id" by submitData(), comfirmOrder() and comfirmPkOrder().
     */
    private String orderId;

    /**
     * Last account that passed validation in onClick(); the reply handlers read this field, not
     * the edit text, when opening the result screens.
     */
    String account;

    /**
     * One dialog instance shared by the delete and confirm dialogs; each show call rebuilds its
     * custom view and flags before displaying it.
     */
    CustomDialog mCustomDialog;
    /**
     * Good type read from the intent; it selects the layout in initView(), the checks in
     * onClick(), the confirm route, and the fail handling in result().
     */
    int mGoodType;

    public static final String GOOD_TYPE = "good_type";
    /**
     * Which of these two keys carries the order object depends on
     * Constant.getGoodSource(goodType): source 0 uses COMMON_ORDER, any other source uses
     * PK_ORDER.
     */
    public static final String COMMON_ORDER="common_order";
    public static final String PK_ORDER="pk_order";

    /**
     * Request codes for the result screens; only REQUEST_SHOW_SUCCESS is acted on in
     * onActivityResult().
     */
    public static final int REQUEST_SHOW_SUCCESS = 10;
    private static final int REQUEST_SHOW_FAIL = 20;

    /**
     * Builds the launch intent; the wrapper must be a GetGoods when the good source is 0 and a
     * PkRecord.PkProductOrder otherwise, because onCreate() casts it that way.
     */
    public static Intent newIntent(Context context, int addressType,int goodType,Serializable item ,Serializable wrapper) {
        Intent intent = new Intent(context, SubmitAccountNumberActivity.class);
        intent.putExtra(ADDRESS_TYPE,addressType);
        intent.putExtra(GOOD_TYPE,goodType);
        intent.putExtra(ADDRESS,item);
        // This is the same source test that onCreate() repeats, so both pick the same key for the
        // same goodType.
        if(Constant.getGoodSource(goodType)==0)
            intent.putExtra(COMMON_ORDER,wrapper);
        else
            intent.putExtra(PK_ORDER,wrapper);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_account_number);
        address = (VirtualAddress) getIntent().getSerializableExtra(ADDRESS);
        // -1 marks a missing extra; a good type of -1 matches no case in initView(), where
        // tvDelete is then never assigned.
        mAddressType = getIntent().getIntExtra(ADDRESS_TYPE, -1);
        mGoodType = getIntent().getIntExtra(GOOD_TYPE, -1);
        // Mirrors the key choice in newIntent(): source 0 reads a GetGoods from COMMON_ORDER, and
        // any other source reads a PkProductOrder from PK_ORDER.
        if(Constant.getGoodSource(mGoodType)==0){
            GetGoods goods= (GetGoods) getIntent().getSerializableExtra(COMMON_ORDER);
            faceValue=goods.getFace_value();
            orderId=goods.getOrder_id();
        }
        else{
            PkRecord.PkProductOrder goods= (PkRecord.PkProductOrder) getIntent().getSerializableExtra(PK_ORDER);
            faceValue=goods.getFace_value();
            orderId=goods.getOrder_id();
        }
        initView();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        line1 = findViewById(R.id.line1);
        llSubmitNumber = (LinearLayout) findViewById(R.id.ll_submit_number);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvName = (TextView) findViewById(R.id.tv_name);
        etNum = (ClearEditText) findViewById(R.id.et_num);
        etName = (ClearEditText) findViewById(R.id.et_name);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvAddressPromt = (TextView) findViewById(R.id.tv_address_prompt);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        // Each case sets the title bar, input type, labels, hint and pre-filled account for one
        // group of good types; fall-through cases share a layout.
        switch (mGoodType) {
            // Only this type shows the second row (name field and its divider), so only here is
            // the saved name pre-filled.
            case 1005:
                tvDelete = loadTitleBar(true, "确认支付宝帐号", "删除");
                etNum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); //邮箱、手机输入类型
                tvNum.setText("支付宝账号 ");
                tvNum.setEms(5);
                etNum.setHint("邮箱地址/手机号");
                if(!TextUtils.isEmpty(address.getAccount())) etNum.setText(address.getAccount());
                tvName.setText("支付宝姓名 ");
                tvName.setEms(5);
                etName.setHint("账号认证的对应姓名");
                if(!TextUtils.isEmpty(address.getName())) etName.setText(address.getName());
                tvHint.setVisibility(View.VISIBLE);
                llSubmitNumber.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                break;
            // 1006 and 1009 share a numeric-only account field with the name row hidden.
            case 1006:
            case 1009:
                tvDelete = loadTitleBar(true, "确认QQ号", "删除");
                etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvNum.setText("Q Q号码 ");
                tvNum.setEms(4);
                etNum.setHint("请输入QQ号码");
                if(!TextUtils.isEmpty(address.getAccount())) etNum.setText(address.getAccount());
                tvHint.setVisibility(View.GONE);
                llSubmitNumber.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                break;
            case 1007:
            case 1010:
                tvDelete = loadTitleBar(true, "确认手机号", "删除");
                etNum.setInputType(InputType.TYPE_CLASS_PHONE);
                tvNum.setText("手机号码 ");
                tvNum.setEms(4);
                etNum.setHint("请输入手机号码");
                if(!TextUtils.isEmpty(address.getAccount())) etNum.setText(address.getAccount());
                tvHint.setVisibility(View.GONE);
                llSubmitNumber.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                break;
            // Title bar here gets null as its third text, unlike the other cases. The submit
            // button is relabelled, and the prompt and hint come from string resources with the
            // hint centred.
            case 1008:
            case 2008:
                tvDelete = loadTitleBar(true, "确定接收卡密手机号", null);
                etNum.setInputType(InputType.TYPE_CLASS_PHONE);
                tvNum.setText("手机号码 ");
                tvNum.setEms(4);
                etNum.setHint("请输入手机号码");
                if(!TextUtils.isEmpty(address.getAccount())) etNum.setText(address.getAccount());
                tvHint.setVisibility(View.VISIBLE);
                llSubmitNumber.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                tvSubmit.setText("马上发送");
                tvAddressPromt.setText(ResourceUtils.getString(R.string.address_virtual_prompt_jd));
                tvHint.setText(ResourceUtils.getString(R.string.pk_jdcard_buyback_group));
                tvHint.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

                break;
        }
        // Relies on the switch above having assigned tvDelete for the current good type.
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit and back buttons are matched by id; every other view routed here opens the
        // delete dialog.
        switch (v.getId()){
            case R.id.tv_submit:
                switch (mGoodType) {
                    case 1005://支付宝
                        // The local account declared in this first case is in scope for the whole
                        // switch, so the later cases assign to it rather than redeclare it; it
                        // shadows the field until this.account is set.
                        String account = etNum.getText().toString();
                        String accountName = etName.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(getApplicationContext(), "请填写支付宝帐号", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(accountName)) {
                            Toast.makeText(getApplicationContext(), "请填写支付宝姓名", Toast.LENGTH_SHORT).show();
                        } else {
                            // The account is accepted if it is either a phone number or an email;
                            // failing both shows the error string and stops before the dialog.
                            if(!StringUtil.isPhone(account)&&!StringUtil.isEmail(account)){
                                Toast.makeText(getApplicationContext(), getString(R.string.error_account_hint), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Skips the dialog while the activity is finishing, since a dialog
                            // cannot be shown on a finishing window.
                            if(!isFinishing()) {
                                showExChange(account, accountName, faceValue);
                            }
                            // Stored after validation so the reply handlers can pass the confirmed
                            // account to the result screens.
                            this.account=account;
                        }
                        break;
                    case 1006://QQ
                    case 1009:
                        // 1006/1009 check only for emptiness; no format check is made on the
                        // number.
                        account = etNum.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(getApplicationContext(), "请填写qq号", Toast.LENGTH_SHORT).show();
                        } else {
                            if(!isFinishing()) {
                                showExChange(account, "", faceValue);
                            }
                            this.account=account;
                        }
                        break;
                    case 1007:
                    case 1010:
                        account = etNum.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            // Phone types require StringUtil.isPhone; an empty string is caught by
                            // the branch above first.
                            if(!StringUtil.isPhone(account)){
                                Toast.makeText(getApplicationContext(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if(!isFinishing()) {
                                showExChange(account, "", faceValue);
                            }
                            this.account=account;
                        }
                        break;
                    case 1008:
                    case 2008://京东
                        account = etNum.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            if(!StringUtil.isPhone(account)){
                                Toast.makeText(getApplicationContext(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(!isFinishing()) {
                                showExChange(account, "", faceValue);
                            }
                            this.account=account;
                        }
                        break;
                }
                break;
            case R.id.left_btn:
                onBackPressed();
                break;
            // Any other clicked view, such as the title bar's right-hand text, falls through to
            // here.
            default:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Builds a two-button delete prompt. The left button only closes it; the right button sends
     * the delete for the saved address and closes it. The reply is handled as typeId 2 in
     * result().
     */
    private void showDeleteDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = CustomDialog.getInstance(this);
        }

        View view = LinearLayout.inflate(this, R.layout.dialog_address_delete, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        mCustomDialog.hideHorLine();
        // This dialog may be dismissed by touching outside, unlike the confirm dialog in
        // showExChange().
        mCustomDialog.
                withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(true)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text(null)
                .withButton2Text(null)
                .setCustomView(view, this);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVirtualAddress(address.getId());
                mCustomDialog.dismiss();
            }
        });

        DialogUtil.show(mCustomDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismiss(mCustomDialog);
        mCustomDialog = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

     /**
      * Sends the order id, the saved address id and the stored token through RecordImpl, with this
      * activity as callback. It must only be called after the address on the server matches the
      * entry, because it sends the address id, not the typed values.
      */
     final void submitData() {
        showProgressToast("正在加载...");

        IRecord iRecord = new RecordImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        params.put("addressId", address.getId());
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.submitData(params, this);
    }
     /**
      * Confirms a PK-source order (type 2008) by sending the typed mobile, order id and token
      * through PKImpl; no progress toast is shown for this call.
      */
     final void comfirmPkOrder(String mobile){
        IPK iPK=new PKImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("id", orderId);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iPK.confirmOrder(params, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                // objects[0] is the success flag. On success objects[2] is a map whose "isSuc"
                // picks the success or fail screen; on failure objects[2] is the message text.
                boolean state = (Boolean) objects[0];
                if (state) {
                    Map<String, Object> map = (Map) objects[2];
                    boolean isSuc = (Boolean) map.get("isSuc");
                    if (isSuc) {
                        // The result screens take the field account and the saved name; for this
                        // type the name row is hidden and never validated.
                        startActivityForResult(AccountNumberSuccess.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_SUCCESS);
                    } else{
                        startActivityForResult(AccountNumberFail.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_FAIL);
                    }
                } else {
                    // A failed request shows the network error when offline, otherwise the server
                    // message.
                    boolean netState = BaseApplication.getInstance().isNetworkAvailable();
                    if (!netState) {
                        Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = (String) objects[2];
                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Same flow as comfirmPkOrder() for the common-source type 1008, but sent through
     * RecordImpl.confirmOrder.
     */
    final void comfirmOrder(String mobile){
        IRecord iRecord=new RecordImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("id", orderId);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.confirmOrder(params, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                boolean state = (Boolean) objects[0];
                if (state) {
                    Map<String, Object> map = (Map) objects[2];
                    boolean isSuc = (Boolean) map.get("isSuc");
                    if (isSuc) {
                        startActivityForResult(AccountNumberSuccess.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_SUCCESS);
                    } else{
                        startActivityForResult(AccountNumberFail.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_FAIL);
                    }
                } else {
                    boolean netState = BaseApplication.getInstance().isNetworkAvailable();
                    if (!netState) {
                        Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = (String) objects[2];
                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

     /**
      * Sends the address id and token to delete the saved address; the reply comes to result() as
      * the delete case.
      */
     final void deleteVirtualAddress(String addressId) {
        showProgressToast("正在删除...");

        HashMap<String, String> params = new HashMap<>();
        IInfo iInfo = new InfoImpl();
        params.put("addressId", addressId);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInfo.deleteVirtualAddress(params, SubmitAccountNumberActivity.this);
    }


    /**
     * Sends the typed account and name with the existing address id and type through
     * addVirtualAddress. In result(), a success reply for this request triggers submitData().
     */
    public void editVertualAddress(String account,String name,String type,String addressId) {
        // The progress toast shown here stays up through the follow-up submitData() call, because
        // result() returns before its final hide in that path.
        showProgressToast("");
        IInfo iInfo = new InfoImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("account",account);
        params.put("name",name);
        params.put("type",type);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInfo.addVirtualAddress(params, SubmitAccountNumberActivity.this);
    }

    @Override
    public void result(Object... objects) {
        boolean state = (Boolean) objects[0];
        if (state) {
            int typeId = (Integer) objects[1];
            Map<String, Object> result = (Map<String, Object>) objects[2];
            switch (typeId) {
                case 2:// 删除
                    // Null or empty maps are ignored, leaving only the final toast hide to run.
                    if (result != null && result.size() != 0) {
                        boolean isSuc = (Boolean) result.get("isSuc");
                        String errorMsg = (String) result.get("msg");
                        if (isSuc) {
                            // Custom result code 444 tells the caller that the address was deleted
                            // before this screen closes.
                            setResult(444);
                            finish();
                        }
                        // The server message is toasted whether or not the delete succeeded.
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:// 添加地址返回
                    if (result != null && result.size() != 0) {
                        boolean isAddSuc = (Boolean) result.get("isAddSuc");
                        if (!isAddSuc) {
                            String errorMsg = (String) result.get("msg");
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

                        } else {
                            // Hides the edit's toast before submitData() shows its own, then
                            // returns so the final hide does not close the new one.
                            hideProgressToast();
                            submitData();
                            return;
                        }
                    }
                    break;
                // No null check is made on the map here, unlike cases 2 and 4.
                case 9:
                    boolean isSuc = (Boolean) result.get("isSuc");
                    if (isSuc) {
                        startActivityForResult(AccountNumberSuccess.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_SUCCESS);
                    } else {
                        // Only type 1009 opens the fail screen on an unsuccessful reply; other
                        // types show the message, if any, and stay on this screen.
                        if(mGoodType==1009){
                            startActivityForResult(AccountNumberFail.newIntent(SubmitAccountNumberActivity.this, mGoodType,account, address.getName(), faceValue),REQUEST_SHOW_FAIL);
                        }
                        else{
                            String msg = (String) result.get("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        } else {
            // On a failed request, being offline takes priority over the server message in
            // objects[2].
            boolean netState = BaseApplication.getInstance().isNetworkAvailable();
            if (!netState) {
                Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) objects[2];
                Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every reply, including unknown typeIds, except a saved edit, which returns above
        // with submitData's toast still shown. So the progress toast from submitData, delete or edit
        // always closes once its own reply arrives.
        hideProgressToast();
    }

    /**
     * Shows the confirmation dialog for a validated entry. The dialog text depends on the good
     * type. The right button picks the send route, and the left button only closes the dialog.
     */
    private void showExChange(final String account, final String name, String faceValue) {
        if (mCustomDialog == null) {
            mCustomDialog = CustomDialog.getInstance(this);
        }

        //Custom inflateView
        View view = LinearLayout.inflate(this, R.layout.dialog_submit_account_number, null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvDescHint = (TextView) view.findViewById(R.id.tv_desc_hint);
        TextView tvValueHint = (TextView) view.findViewById(R.id.tv_value_hint);
        TextView tvNameHint = (TextView) view.findViewById(R.id.tv_name_hint);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left_btn);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right_btn);
        mCustomDialog.hideHorLine();
        mCustomDialog.
                withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text(null)
                .withButton2Text(null)
                .setCustomView(view, this);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route by type: 2008 goes to the PK confirm, 1008 to the common confirm, and all
                // others to submit or edit-then-submit.
                mCustomDialog.dismiss();
                if(mGoodType==2008){
                    comfirmPkOrder(account);
                }
                else if(mGoodType==1008){
                    comfirmOrder(account);
                }
                else {
                    // For types other than 1005, name is "" here. For example, a QQ entry "12345"
                    // equal to the saved account still goes to edit unless the saved name equals
                    // "" as well; a null saved name also fails equals.
                    if (account.equals(address.getAccount()) && name.equals(address.getName())) {
                        submitData();
                    } else {
                        editVertualAddress(account, name, address.getType(), address.getId());
                    }
                }
            }
        });

        // Dialog labels mirror the groups in initView(); only 1005 shows the name line, and the
        // face value is labelled per type.
        switch (mGoodType) {
            case 1005://支付宝
                tvDesc.setText("您确定充值到此账户吗？");
                tvDescHint.setText("账户：" + account);
                tvNameHint.setText("姓名：" + name);
                tvValueHint.setText("充值金额：" + faceValue + "元");
                tvNameHint.setVisibility(View.VISIBLE);
                break;
            case 1006://QQ
            case 1009:
                tvDesc.setText("您确定充值到此号码吗？");
                tvDescHint.setText("Q Q号：" + account);
                tvValueHint.setText("充值个数：" + faceValue);
                tvNameHint.setVisibility(View.GONE);
                break;
            case 1007:
            case 1010:
                tvDesc.setText("您确定充值到此号码吗？");
                tvDescHint.setText("手机号：" + account);
                tvValueHint.setText("充值面额：" + faceValue + "元");
                tvNameHint.setVisibility(View.GONE);
                break;
            case 1008:
            case 2008://京东
                tvDesc.setText("您确定发送到此号码吗？");
                tvDescHint.setText("手机号：" + account);
                tvValueHint.setText("京东E卡面值：" + faceValue + "元");
                tvNameHint.setVisibility(View.GONE);
                break;
        }
        DialogUtil.show(mCustomDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK&&requestCode==REQUEST_SHOW_SUCCESS){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
