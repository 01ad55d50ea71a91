/*
 * Shows a form for adding, editing or confirming a delivery address, fills it from an Address
 * extra when editing, and sends it to the server. onCreate reads the extras packed by newIntent.
 * The save button checks the fields in a fixed order, then calls addAddress. Every server reply
 * comes back through result(), which switches on a numeric code. In confirm mode a successful save
 * chains into submitAddress with the chosen ship time and remark. The region is picked through a
 * chain of SelectAreaDialog calls, province then city then district, that share selectArea and the
 * three id fields.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PopupWindowAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.Address;
import com.oblavik.app.bean.Area;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.SelectAreaDialog;
import com.oblavik.app.db.LocalDb;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressInfoActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IHttpResult,
		SelectAreaDialog.ISelectArea {
	private RotateAnimation mArrowAnim;
	private PopupWindow pWindow;
	private PopupWindowAdapter popAdapter;
	RotateAnimation mArrowReverseAnim;
	LinearLayout layoutPhone;
	RelativeLayout layoutChoiceTime;
	LinearLayout layoutComfireAdrs;
	RelativeLayout layoutCheck;
	LinearLayout layoutAddrs;
	View hr;
	TextView tvDelete;
	TextView tvSave;
	TextView tvTime;
	TextView tvTitle;
	TextView tvAddrs;
	ImageView imgCheck;
	ImageView imgArrows;
	ClearEditText etName;
	ClearEditText etMobile;
	EditText etOrderRemark;
	ClearEditText etPhone;
	ClearEditText etAddrsInfo;
	ClearEditText etPostCode;
	/**
	 * 1 means edit, which prefills the form and shows the delete button; 2 means add; any other
	 * value sets no title and hides delete.
	 */
	int flag;
	boolean isCheck = false;
	/**
	 * Empty for a new address; in edit mode taken from the Address extra and sent as "addressId"
	 * by both addAddress and delAddress.
	 */
	String addressId = "";
	/**
	 * Region ids kept as strings; choosing a higher level in selectItem clears the lower ones, so
	 * save is blocked until a district is chosen again.
	 */
	String strProvId = "";
	String strCityId = "";
	String strAreaId = "";
	private boolean isAct = false;
	private boolean isConfirmAdrs = false;
	/**
	 * Filled from the Address extra in edit mode; in confirm mode it is replaced by the id in the
	 * save reply before submitAddress sends it.
	 */
	private String useraddressid = "";
	private String orderId = "";
	/**
	 * Collects the chosen region names, each followed by a space, across the chained dialogs; it
	 * is emptied before a new chain starts and after the district is chosen.
	 */
	String selectArea = "";

	/**
	 * The extra keys must match the ones onCreate reads; flag selects edit or add, and orderId is
	 * used only when isConfirmAdrs is true.
	 */
	public static Intent newIntent(Context packageContext, Address adds,
			int flag, boolean isAct, boolean isConfirmAdrs, String orderId) {
		Intent i = new Intent(packageContext, AddressInfoActivity.class);
		i.putExtra("adds", adds);
		i.putExtra("flag", flag);
		i.putExtra("isAct", isAct);
		i.putExtra("isConfirmAdrs", isConfirmAdrs);
		i.putExtra("orderId", orderId);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_info);
		isConfirmAdrs = getIntent().getBooleanExtra("isConfirmAdrs", false);
		isAct = getIntent().getBooleanExtra("isAct", false);
		tvDelete = loadTitleBar(true, "", "删 除");
		tvDelete.setOnClickListener(this);
		initialView();
		// Read after initialView, because the branches below write to tvTitle, which initialView
		// binds.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {// 编辑
			tvTitle.setText("编辑收货地址");
			// In edit mode the Address extra must be present, since getId is called on it with no
			// null check.
			Address adds = (Address) getIntent().getSerializableExtra("adds");
			useraddressid = adds.getId();
			initialData(adds);
		} else if (flag == 2) {// 添加
			tvTitle.setText("添加收货地址");
		}
		// Runs after the flag branch, so in confirm mode this title replaces the edit or add
		// title.
		if (isConfirmAdrs) {
			orderId = getIntent().getStringExtra("orderId");
			tvTitle.setText("确定地址");
			tvSave.setText("确定收货地址");
		}
		if (flag == 1) {
			tvDelete.setVisibility(View.VISIBLE);
		} else {
			tvDelete.setVisibility(View.GONE);

		}
	}

	private void initialView() {
		layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
		hr = (View) findViewById(R.id.hr_phone);
		etPhone = (ClearEditText) findViewById(R.id.et_phone);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);
		layoutAddrs = (LinearLayout) findViewById(R.id.layout_addrs);
		layoutAddrs.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		etName = (ClearEditText) findViewById(R.id.et_name);
		etMobile = (ClearEditText) findViewById(R.id.et_mobile);
		etAddrsInfo = (ClearEditText) findViewById(R.id.et_addrs_info);
		etPostCode = (ClearEditText) findViewById(R.id.et_postcode);
		imgCheck = (ImageView) findViewById(R.id.img_check);
		tvAddrs = (TextView) findViewById(R.id.tv_addrs);
		layoutCheck = (RelativeLayout) findViewById(R.id.layout_check);
		layoutCheck.setOnClickListener(this);
		layoutComfireAdrs = (LinearLayout) findViewById(R.id.layout_comfire_adrs);
		layoutChoiceTime = (RelativeLayout) findViewById(R.id.layout_choice_time);
		tvTime = (TextView) findViewById(R.id.tv_time_value);
		imgArrows = (ImageView) findViewById(R.id.img_arrows_bottom);
		etOrderRemark = (EditText) findViewById(R.id.et_order_remark);
		layoutChoiceTime.setOnClickListener(this);
		// Both rotations flip the arrow by 180 degrees about its center in 10 ms; setFillAfter
		// keeps the arrow in its end position, so it stays flipped while the list is open.
		LinearInterpolator interpolator = new LinearInterpolator();
		mArrowAnim = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mArrowAnim.setInterpolator(interpolator);
		mArrowAnim.setDuration(10);
		mArrowAnim.setFillAfter(true);

		mArrowReverseAnim = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mArrowReverseAnim.setInterpolator(interpolator);
		mArrowReverseAnim.setDuration(10);
		mArrowReverseAnim.setFillAfter(true);
		// The popup's dismiss listener animates imgArrows, so it is built here after the arrow
		// view is bound.
		configPopupWindow();
	}

	public void configPopupWindow() {
		// The popup lists the fixed strings from this array resource; the picked one becomes the
		// ship time.
		String strings[] = getResources().getStringArray(
				R.array.popwindow_chocate_order_time);
		ListView contentView = new ListView(getApplicationContext());
		contentView.setBackgroundResource(R.color.more_light_gray);
		contentView.setOnItemClickListener(this);
		popAdapter = new PopupWindowAdapter(mContext);
		contentView.setAdapter(popAdapter);
		popAdapter.setList(strings);
		pWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// A PopupWindow needs a background drawable before outside touches can dismiss it.
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setOutsideTouchable(true);
		pWindow.setFocusable(true);
		// Every dismissal, whether from an outside touch or from onItemClick, turns the arrow back
		// to its rest position.
		pWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowReverseAnim);
			}
		});
	}

	private void initialData(Address adds) {
		String name = adds.getName();
		String mobilephone = adds.getMobilephone();
		String provName = adds.getProvName();
		String cityName = adds.getCityName();
		String areaName = adds.getAreaName();
		String telephone = adds.getTelephone();
		String tAddrs = provName + " " + cityName + " " + areaName;
		String addressInfo = adds.getAddress();
		String code = adds.getCode();
		addressId = adds.getId();
		int defaultStatus = adds.getDefault_address_status();
		// Only 0 means "not default"; any other value shows the box as checked.
		if (defaultStatus == 0) {
			imgCheck.setImageResource(R.drawable.ic_select_normal);
			isCheck = false;
		} else {
			imgCheck.setImageResource(R.drawable.ic_select_click_orange);
			isCheck = true;
		}
		if (!TextUtils.isEmpty(name)) {
			etName.setText(name);
		}
		if (!TextUtils.isEmpty(mobilephone)) {
			etMobile.setText(mobilephone);
		}
		if (!TextUtils.isEmpty(telephone)) {
			etPhone.setText(telephone);
		}
		if (!TextUtils.isEmpty(tAddrs)) {
			tvAddrs.setText(tAddrs);
		}
		if (!TextUtils.isEmpty(addressInfo)) {
			etAddrsInfo.setText(addressInfo);
		}
		if (!TextUtils.isEmpty(code)) {
			etPostCode.setText(code);
		}
		// The stored ids let the user save without picking the region again.
		strProvId = adds.getProv();
		strCityId = adds.getCity();
		strAreaId = adds.getArea();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_check:
			if (isCheck) {
				imgCheck.setImageResource(R.drawable.ic_select_normal);
				isCheck = false;
			} else {
				imgCheck.setImageResource(R.drawable.ic_select_click_orange);
				isCheck = true;
			}
			break;
		// The checks run in order and stop at the first failure with a toast; only when all pass
		// is the request sent.
		case R.id.tv_save:
			String name = etName.getText().toString().trim();
			String mbl = etMobile.getText().toString().trim();
			String telephone = etPhone.getText().toString().trim();
			String address = tvAddrs.getText().toString().trim();
			String addressInfo = etAddrsInfo.getText().toString().trim();
			String postcode = etPostCode.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "请输入收件人姓名",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mbl)) {
				Toast.makeText(getApplicationContext(), "请输入您的手机号",
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isPhone(mbl)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_mobile_hint),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(strProvId)|| TextUtils.isEmpty(strCityId) || TextUtils.isEmpty(strAreaId)) {
				Toast.makeText(getApplicationContext(), "请选择所在区域",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(addressInfo)) {
				Toast.makeText(getApplicationContext(), "请输入您的详细地址",
						Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(postcode) && postcode.length() < 6) {
				Toast.makeText(getApplicationContext(), "请输入您六位数邮编",
						Toast.LENGTH_SHORT).show();
			} else {
				// Only the progress text depends on the mode; both paths save the address first.
				if (!isConfirmAdrs) {
					showProgressToast("正在保存...");
				} else {
					showProgressToast("正在确认...");
				}
				addAddress(addressInfo, postcode, name, telephone, mbl);
			}
			break;
		case R.id.layout_choice_time:
			if (pWindow.isShowing()) {
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowReverseAnim);
				pWindow.dismiss();
			} else {
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowAnim);
				pWindow.showAsDropDown(v);
			}
			break;
		case R.id.layout_addrs:
			// Clears any partial label from an earlier chain; parent id 0 loads the top-level
			// regions.
			selectArea = "";
			selectArea("请选择省", new LocalDb(this).getAreas(0));// 0代表父级别
			break;

		// Any other view that has this listener, which leaves tvDelete from onCreate, opens the
		// delete confirmation.
		default:
			showDeleteDialog();
			break;
		}
	}
	/**
	 * 确定收货地址
	 * 
	 * @param times
	 * @param remark
	 */
	private void submitAddress(String times, String remark) {
		// Sends the text shown in tvTime as ship_time, and sends the address id from the save
		// reply; isAct chooses between the two submit calls.
		IRecord record = new RecordImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ship_time", times);
		params.put("mark_text", remark);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		params.put("useraddressid", useraddressid);
		params.put("orderId", orderId);
		if (!isAct) {
			record.submitAddress(params, this);
		} else {
			record.actSubmitAddress(params, this);
		}
	}

	/**
	 * 保存地址
	 * 
	 * @param address
	 * @param code
	 * @param name
	 * @param telephone
	 * @param mobilephone
	 */
	private void addAddress(String address, String code, String name,
			String telephone, String mobilephone) {
		IInfo info = new InfoImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("prov", strProvId);// 省
		params.put("city", strCityId);// 城市ID
		params.put("area", strAreaId);// 地区id
		params.put("address", address);// 详细地址
		params.put("code", code);// 邮政编码
		params.put("name", name);// 收货姓名
		params.put("telephone", telephone);// 固定电话
		params.put("mobilephone", mobilephone);// 手机号码
		// The checkbox state is sent as "1" when it is the default address and "0" otherwise.
		params.put("default_address_status", isCheck ? "1" : "0"); // 默认地址状态，1为默认
		// Stays empty when adding a new address, and holds the id of the edited address in edit
		// mode.
		params.put("addressId", addressId);// 地址ID编辑的时候需要
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		info.addAddress(params, this);
	}

	final void delAddress() {
		// The progress toast shown here is hidden in result() when the reply arrives.
		showProgressToast("正在删除...");
		IInfo info = new InfoImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("addressId", addressId);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		info.delAddress(params, this);
	}

	private void showDeleteDialog() {
		// Listeners are attached to the buttons of the inflated layout after show(); the right
		// button deletes and the left one only closes the dialog.
		final CustomDialog instance = CustomDialog.getInstance(this);
		View dialogView = LinearLayout.inflate(this,
				R.layout.dialog_address_delete, null);
		TextView tvLeft = (TextView) dialogView.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) dialogView.findViewById(R.id.tv_right);
		instance.hideHorLine();
		instance.withTitle(null)
				.withMessage(null)
				.withDialogColor(getResources().getColor(R.color.white))
				.isCancelableOnTouchOutside(true)
				.withDuration(300)
				.withEffect(Effectstype.Fadein)
				.withButton1Text(null)
				.withButton2Text(null)
				.setCustomView(dialogView, this)
				.show();
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.dismiss();

			}
		});
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delAddress();
				instance.dismiss();

			}
		});
	}

	/**
	 * 选择地址
	 * 
	 * @param title
	 * @param list
	 */
	private void selectArea(String title, ArrayList<Area> list) {
		SelectAreaDialog dialog = new SelectAreaDialog(mContext,
				R.style.ChoiceDialog, title, list);
		dialog.setCanceledOnTouchOutside(true);
		dialog.itemClick(this);
		dialog.showDialog();
	}

	@Override
	public void selectItem(Area area, String title) {
		String areaName = area.getName();
		selectArea = selectArea + areaName + " ";// 选择的地址
		// The dialog title picks the level, so these strings must equal the titles passed to
		// selectArea. For example, province "A" (id 11) sets selectArea to "A ", strProvId to "11"
		// and clears the others, then opens the children of 11. City "B" gives "A B ", and
		// district "C" puts "A B C " in tvAddrs (save trims it) and resets selectArea.
		if ("请选择省".equals(title)) {
			int areaId = area.getId();
			selectArea("请选择市", new LocalDb(this).getAreas(areaId));
			strProvId=areaId+"";
			strCityId="";
			strAreaId="";
		} else if ("请选择市".equals(title)) {
			int areaId = area.getId();
			selectArea("请选择区/镇", new LocalDb(this).getAreas(areaId));
			strCityId=areaId+"";
			strAreaId="";
		} else if ("请选择区/镇".equals(title)) {
			int areaId = area.getId();
			tvAddrs.setText(selectArea);
			strAreaId=areaId+"";
			selectArea = "";
		}
	}

	@Override
	public void result(Object... params) {
		// params[0] is the success flag and params[1] the request code; params[2] is a result map
		// on success and a message string on failure.
		if((boolean)params[0]){
			int what = (int) params[1];
			Map<String, Object> result = (Map<String, Object>) params[2];
			switch (what) {
			case 1://保存地址
				boolean isSuc = (boolean) result.get("isSuc");
				if (isSuc) {//保存成功
					if(!isConfirmAdrs){
						String msg = (String) result.get("msg");
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
						// Result code 11 tells the caller that the address list changed.
						setResult(11);
						finish();
					}else{
						// In confirm mode the saved address is not the end of the flow; its new id
						// is used to submit the order's ship time and remark.
						useraddressid = (String) result.get("id");
						submitAddress(tvTime.getText().toString(), etOrderRemark.getText().toString());
					}
				}
				break;
			// On success this sets result 11 and finishes; the server message is shown either way.
			case 2:
				boolean est = (boolean) result.get("isSuc");
				String msg_e = (String) result.get("msg");
				if (est) {
					setResult(11);
					finish();
				}
				Toast.makeText(getApplicationContext(), msg_e,
						Toast.LENGTH_SHORT).show();
				break;
			// A confirmed submit returns result code 22 instead of 11, so the caller can tell the
			// two outcomes apart.
			case 7:// 确定收货地址
				boolean isSuccess = (boolean) result.get("isSubmitSuc");
				String msg_2 = (String) result.get("msg");
				if (isSuccess) {
					setResult(22);
					finish();
				}
				Toast.makeText(getApplicationContext(), msg_2,
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			// When there is no network, a generic error is shown instead of the server message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) params[2];
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				hideProgressToast();
			}
		}
		// Runs on every path, so the progress toast is hidden for both success and failure
		// replies.
		hideProgressToast();

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The picked string is shown in tvTime, and submitAddress later sends that text as
		// ship_time.
		String item = (String) popAdapter.getList().get(position);
		tvTime.setText(item);
		pWindow.dismiss();

	}


}
