/*
 * Shows the signed-in user's profile and sends each change to the server as it is made. On
 * creation it wires click handlers on the profile rows, shows a progress toast and requests the
 * profile with the stored token. The reply fills the rows through initialData. Sex, birthday and
 * the two province/city addresses are submitted at once through editProfile. Nickname, QQ and
 * signature go to a text-edit screen and come back through onActivityResult, and the avatar goes
 * through capture or pick, crop, save and upload. Every network reply lands in result(), which
 * dispatches on an integer tag, and nickname and avatar changes are also saved to the
 * application-wide user as JSON.
 */
package com.oblavik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.bean.Area;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.SelectAreaDialog;
import com.oblavik.app.customView.SelectPicPopupWindow;
import com.oblavik.app.customView.SelectSexPopupWindow;
import com.oblavik.app.customView.pickerview.TimePickerView;
import com.oblavik.app.db.LocalDb;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ImageFactory;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the listener for row clicks, network replies, area choices and picked
 * dates, so each of those callbacks below runs on this instance.
 */
public class EditUseInfoActivity extends BaseActivity implements View.OnClickListener,IHttpResult,SelectAreaDialog.ISelectArea,TimePickerView.OnTimeSelectListener{
	ImageView imgHead;
	RelativeLayout layoutHead,layoutNickName,layoutSex,layoutBirthday,layoutQQ,layoutLiveAds,layoutHomeTower,layoutSign;
	TextView tvNickName,tvSex,tvBirthday,tvQQ,tvLiveAds,tvHomeTower,tvSign;
	TextView phoneTx, emailTx;
	View phoneV, emailV;
	TextView isPhoneV, isEmailV;
	/**
	 * Set only by a tag-5 profile reply, so it stays null until the first fetch succeeds; the
	 * email-binding click checks for that.
	 */
	User user;
	TimePickerView pvTime;
	private PopupWindow picWinsow,sexWindow;//照片选择弹出框，性别选择弹出框
	/**
	 * Set by firstSelect and read when a city is chosen, to decide whether the live or the home
	 * address ids are filled and submitted.
	 */
	private int adsFlag = 0;//0 居住地址 1 家乡地址
	/**
	 * Empty until initialData maps a known sex code; ChoiceSexClick compares against it to skip
	 * resubmitting an unchanged choice.
	 */
	String strSex = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_useinfo);
		loadTitleBar(true, "编辑个人资料", null);
		initialView();
		// Runs after initialView because the reply callback writes into the views found there.
		getUserInfo();
	}
    private void initialView(){
		layoutHead = (RelativeLayout) findViewById(R.id.layout_head);
		layoutNickName = (RelativeLayout) findViewById(R.id.layout_nickname);
		layoutSex = (RelativeLayout) findViewById(R.id.layout_sex);
		layoutBirthday = (RelativeLayout) findViewById(R.id.layout_birthday);
		layoutQQ = (RelativeLayout) findViewById(R.id.layout_qq);
		layoutLiveAds = (RelativeLayout) findViewById(R.id.layout_live_ads);
		layoutHomeTower = (RelativeLayout) findViewById(R.id.layout_hometown);
		layoutSign = (RelativeLayout) findViewById(R.id.layout_sign);
		layoutHead.setOnClickListener(this);
		layoutNickName.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layoutBirthday.setOnClickListener(this);
		layoutQQ.setOnClickListener(this);
		layoutLiveAds.setOnClickListener(this);
		layoutHomeTower.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvQQ = (TextView) findViewById(R.id.tv_qq);
		tvLiveAds = (TextView) findViewById(R.id.tv_live_ads);
		tvHomeTower = (TextView) findViewById(R.id.tv_hometown);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		imgHead = (ImageView) findViewById(R.id.img_head);
		
		//生日选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// The picker opens on today's date until the user scrolls it.
		pvTime.setTime(new Date());
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(this);
		
		// Stays visible until result() hides it when the profile reply arrives.
		showProgressToast("正在获取...");

		phoneV = findViewById(R.id.phonev);
		emailV = findViewById(R.id.emailv);
		isPhoneV = (TextView)findViewById(R.id.isphone);
		isEmailV = (TextView)findViewById(R.id.isemail);
		phoneTx = (TextView)findViewById(R.id.phone_num);
		emailTx = (TextView)findViewById(R.id.email);
		isPhoneV.setOnClickListener(this);
		isEmailV.setOnClickListener(this);
	}
	private void getUserInfo(){
		IInfo iInfo = new InfoImpl();
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    	// The reply comes back to result(), which treats tag 5 as the profile fetch.
    	iInfo.userProfile(params, this);
	}
	private void initialData(User user){
		// One grey "未填写" placeholder is reused for every empty field.
		SpannableString disabledText = new SpannableString("未填写");
		disabledText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "未填写".length(),     
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(user != null){
			String avatar = user.getAvatar();
			String nickname = user.getNickname();
			int sex = user.getSex();
			String birthday = user.getBirthday();
			String qq = user.getQq();
			String livecityname = user.getLivecityname();
			String hometownname = user.getHometownname();
			if(!TextUtils.isEmpty(livecityname)){
				// Stored names are comma-separated, so "A,B" is shown as "A B", the same
				// space-separated form selectItem writes.
				String newLiveCity = livecityname.replace(",", " ");
				tvLiveAds.setText(newLiveCity);
			}else {
				tvLiveAds.setText(disabledText);
			}
			if(!TextUtils.isEmpty(hometownname)){
				String newHomeTown = hometownname.replace(",", " ");
				tvHomeTower.setText(newHomeTown);
			}else {
				tvHomeTower.setText(disabledText);
			}
			String intro = user.getIntro();
			if(TextUtils.isEmpty(intro)){
				tvSign.setText(disabledText);
			}else {
				tvSign.setText(intro);
			}
			if(!TextUtils.isEmpty(avatar)){
				// The avatar is a relative name appended to the base URL, with the default head
				// drawable in the display options.
				String headUri = HomeConfig.HOME_USER_IMG_WEBSITE + avatar;
				ImageLoader.getInstance().displayImage(headUri, imgHead,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
			}
			tvNickName.setText(nickname);
			// Codes 1, 2 and 3 map to male, female and secret; any other code leaves strSex
			// unchanged, so on a first load the row shows the placeholder.
			switch (sex) {
			case 1:
				strSex = "男";
				break;
			case 2:
				strSex = "女";
				break;
			case 3:
				strSex = "保密";
				break;
			default:
				break;
			}
			if(TextUtils.isEmpty(strSex)){
				tvSex.setText(disabledText);
			}else {
				tvSex.setText(strSex);
			}
			if(TextUtils.isEmpty(birthday)){
				tvBirthday.setText(disabledText);
			}else {
				tvBirthday.setText(birthday);
			}
			tvQQ.setText(qq);
			getPhone(user.getPhone());
			getEmail(user.getEmail());
		}
	}

	/**
	 * A non-empty phone shows "手机号(number)" with "已绑定"; otherwise the label is plain and the
	 * button invites binding.
	 */
	public void getPhone(String phone){

		if(!TextUtils.isEmpty(phone)) {
			phoneTx.setText("手机号(" + phone + ")");
			isPhoneV.setText("已绑定");
		}else{
			phoneTx.setText("手机号");
			isPhoneV.setText("去绑定");
		}
	}
	public void getEmail(String email){

		if(!TextUtils.isEmpty(email)) {
			emailTx.setText("邮箱(" + email + ")");
			isEmailV.setText("已绑定");
		}else{
			emailTx.setText("邮箱");
			isEmailV.setText("去绑定");
		}
	}
	//编辑个人信息
	private void editProfile(String sex,String birthday,String nowProvince,String nowCity,String oldProvince,String oldCity){
		// Callers fill only the fields they change and pass empty strings for the rest; the
		// birthday picker, for example, calls with ("", "2001-03-05", "", "", "", "").
		showProgressToast("正在提交...");
		IInfo iInfo = new InfoImpl();
    	HashMap<String,String> paramst =new HashMap<String, String>();
    	// Nickname, backup phone, constellation, QQ, income and intro are always sent empty from
    	// here.
    	paramst.put("nickname", "");
    	paramst.put("backup_phone","");
    	paramst.put("sex", sex);
    	paramst.put("birthday", birthday);
    	paramst.put("constellation", "");
    	paramst.put("now_province", nowProvince);
    	paramst.put("now_city", nowCity);
    	paramst.put("old_province", oldProvince);
    	paramst.put("old_city", oldCity);
    	paramst.put("qq","");
    	paramst.put("monthly_income", "");
    	paramst.put("intro", "");
    	paramst.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
    	iInfo.editProfile(paramst, this);
	}
	/**
	 * Sends the file as the multipart field "avatar"; the reply arrives in result() under tag 7.
	 */
	private void uploadImg(File file){
		IInfo iInfo = new InfoImpl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("avatar", file);
		iInfo.uploadAvatar(params, this);
	}
	@Override
	public void onClick(View v) {
		// Request codes 1, 2 and 3 open the text editor for nickname, QQ and signature; 20 opens a
		// binding screen.
		switch (v.getId()) {
		case R.id.layout_head:
			dialogChoicePic(v);
			break;
		case R.id.layout_nickname:
			String nickName = tvNickName.getText().toString();
			// The current row text is passed, so an empty field hands over the literal placeholder
			// "未填写".
			startActivityForResult(new Intent(getApplicationContext(), EditTxtActivity.class).putExtra("flag", 1).putExtra("txt", nickName), 1);
			break;
		case R.id.layout_sex:
			dialogChoiceSex(v);
			break;
		case R.id.layout_birthday:
			pvTime.show();
			break;
		case R.id.layout_qq:
			String qq = tvQQ.getText().toString();
			startActivityForResult(new Intent(getApplicationContext(), EditTxtActivity.class).putExtra("flag", 2).putExtra("txt", qq), 2);
			break;
		case R.id.layout_live_ads:
			firstSelect(0);
			break;
		case R.id.layout_hometown:
			firstSelect(1);
			break;
		case R.id.layout_sign:
			String sign = tvSign.getText().toString();
			startActivityForResult(new Intent(getApplicationContext(), EditTxtActivity.class).putExtra("flag", 3).putExtra("txt", sign), 3);
			break;
		case R.id.isphone: //手机绑定
			Intent intent = new Intent();
			intent.setClass(this, UserLoginBindActivity.class);
			// Code 20 makes onActivityResult refetch the profile whatever the result code.
			startActivityForResult(intent,20);
			break;
		case R.id.isemail://邮箱绑定
			// Email binding needs a loaded user whose phone passes StringUtil.isPhone; otherwise a
			// toast asks to bind a phone first.
			if(user == null || user.getPhone() == null || !StringUtil.isPhone(user.getPhone())) {
				Toast.makeText(this, "请先绑定手机号码", Toast.LENGTH_SHORT).show();
			}else{
				Intent intentemail = new Intent(getApplicationContext(), BindVerifyPhoneCodeActivity.class);
				intentemail.putExtra("user", user);
				intentemail.putExtra("flag", 1);
				startActivityForResult(intentemail,20);
			}


			break;

		default:
			break;
		}
	}
	//性别选择
	private void dialogChoiceSex(View v){
		// A new popup is built on every click and stored in sexWindow, which ChoiceSexClick
		// dismisses.
		sexWindow = new SelectSexPopupWindow(mContext, new ChoiceSexClick());
		sexWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	//头像选择
	private void dialogChoicePic(View v) {
		picWinsow = new SelectPicPopupWindow(mContext, new ChoiceImgClick());
		picWinsow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Starts capture or picking for the avatar popup; the popup is dismissed after any click, even
	 * on other views.
	 */
	public class ChoiceImgClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				pickPhoto();
				break;
			default:
				break;
			}
			picWinsow.dismiss();
		}
	}
	/**
	 * The switch has only a default branch, so any Button's text is taken as the choice: "男"
	 * becomes 1, "女" 2 and anything else 3. With strSex "女", tapping "女" sends nothing, while
	 * tapping "保密" shows it and submits sex "3".
	 */
	public class ChoiceSexClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				if(v instanceof Button){
					Button btnSex = (Button)v;
					String sexText = btnSex.getText().toString();
					if(!strSex.equals(sexText)){
						tvSex.setText(sexText);
						int sexType = 1;
						if("男".equals(sexText)){
							sexType = 1;
						}else if("女".equals(sexText)){
							sexType = 2;
						}else {
							sexType = 3;
						}
						editProfile(sexType+"", "", "", "", "", "");
					}
				}
				// Dismissal runs for every click, whether or not the view was a Button.
				sexWindow.dismiss();
				break;
			}
		}
	}
	
	/**
	 * Builds the "Province City " label across the two dialog steps; cleared when a province is
	 * picked and after a city is picked.
	 */
	private String selectArea = "";
	private String liveProvId,liveCityId;//居住地：省id,市id
	private String homeProvId,homeCityId;//家乡地址：省id,市id
	/**
	 * Areas with parent id 0 from LocalDb form the province list.
	 */
	private void firstSelect(int flag){
		adsFlag = flag;
		selectArea("请选择省",new LocalDb(this).getAreas(0));
	}
	/**
	 * The type string is both the dialog title and the step marker that selectItem compares.
	 */
	private void selectArea(String type,ArrayList<Area> data) {
		SelectAreaDialog selectAreaDialog = new SelectAreaDialog(mContext,R.style.ChoiceDialog,type,data);
		selectAreaDialog.setCanceledOnTouchOutside(true);
		selectAreaDialog.itemClick(this);
		selectAreaDialog.showDialog();
	}
	@Override
	public void selectItem(Area area, String type) {
		String pName = area.getName();
		if("请选择省".equals(type)){
			selectArea = "";
			selectArea += pName+" ";
			int pId = area.getId();
			selectArea("请选择市",new LocalDb(this).getAreas(pId));
			if(adsFlag == 0){
				liveProvId = pId+"";
			}else{
				homeProvId = pId+"";
			}
		}else if("请选择市".equals(type)){
			selectArea += pName+" ";
			int cId = area.getId();
			if(adsFlag == 0){
				liveCityId = cId+"";
				tvLiveAds.setText(selectArea);
				// Only the live-address fields are filled; the old_ fields stay empty, and the
				// home branch below does the reverse.
				editProfile("", "", liveProvId, liveCityId, "", "");
			}else {
				homeCityId = cId+"";
				tvHomeTower.setText(selectArea);
				editProfile("", "", "", "", homeProvId, homeCityId);
			}
			selectArea = "";
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 to 3 check only for returned data, not resultCode; 111 is camera, 222 gallery
		// and 333 the finished crop.
		switch (requestCode) {
		case 1:
			if (data != null){
				String text = data.getStringExtra("txt");
				tvNickName.setText(text);
				// Nickname is also copied into the application-wide user and saved; QQ and
				// signature below only update the displayed text.
				User newUser = BaseApplication.getInstance().user;
				newUser.setNickname(text);
				saveInfo(newUser);
			}
			break;
		case 2:
			if (data != null){
				String text = data.getStringExtra("txt");
				tvQQ.setText(text);
			}
			break;
		case 3:
			if (data != null){
				String text = data.getStringExtra("txt");
				tvSign.setText(text);
			}
			break;
		case 20:
			getUserInfo();
			break;
		case 111:
			if (resultCode == Activity.RESULT_OK) {
				// The crop target is recreated empty each time, and cutUri keeps it for case 333
				// to read back.
				File file = new File(Environment.getExternalStorageDirectory(), "output_cut_image.jpg");
				try {
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cutUri = Uri.fromFile(file);
				// Camera results are cropped from imageUri, while the gallery case below crops
				// data.getData().
				startPhotoZoom(imageUri, cutUri);
			}
			break;
		case 222:
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(Environment.getExternalStorageDirectory(), "output_cut_image.jpg");
				try {
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cutUri = Uri.fromFile(file);
				startPhotoZoom(data.getData(), cutUri);
			}
			break;
		case 333:
			if (resultCode == Activity.RESULT_OK) {
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(cutUri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						File file = ImageFactory.saveImgToSdcard(bitmap, getPhotoFileName());
						imgHead.setImageBitmap(bitmap);
						if(file != null){
							uploadImg(file);
						}
					}else {
						Toast.makeText(this, "无法获取图片", 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the stream whether decoding succeeded or threw.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}
	@Override
	public void onTimeSelect(Date date) {
		String time = getTime(date);
		tvBirthday.setText(time);
		editProfile("", time, "", "", "", "");
	}
	public String getTime(Date date) {
        // Uses the default locale and time zone; 5 March 2001 becomes "2001-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
	@Override
	public void onBackPressed() {
		// Back closes an open date picker first instead of leaving the screen.
		if (pvTime.isShowing()) {
			pvTime.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void result(Object... params) {
		// params[0] is the success flag, params[1] the tag and params[2] the result map on success
		// or a message string on failure. Tag 5 is the profile fetch, 1 a profile edit and 7 the
		// avatar upload.
		boolean isSuc = (Boolean) params[0];
		if(isSuc){
			int tag = (Integer) params[1];
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String, Object>) params[2];
			switch (tag) {
			case 5://个人资料获取
				if (map != null && map.size() != 0){
					user = (User)map.get("user");
					initialData(user);
				}
				break;
			case 1://个人资料提交
				if(map != null && map.size() != 0){
					boolean isSucSubmit = (Boolean)map.get("isSuc");
					String msg = (String)map.get("msg");
					Toast.makeText(getApplicationContext(), msg, 0).show();
				}
				break;
			case 7://头像上传
				if(map != null && map.size() != 0){
					boolean isUploadSuc = (Boolean)map.get("isUploadSuc");
					if(isUploadSuc){
						// The returned "basename" is stored as the avatar in the same relative
						// form that initialData prefixes with the base URL.
						String headUri = (String)map.get("basename");
						User newUser = BaseApplication.getInstance().user;
						newUser.setAvatar(headUri);
						saveInfo(newUser);
						Toast.makeText(getApplicationContext(), "头像上传成功", 0).show();
					}else {
						Toast.makeText(getApplicationContext(), "头像上传失败", 0).show();
					}
				}
				break;
			default:
				break;
			}
		}else {
			// When the network is down a fixed error is shown; otherwise params[2] is treated as
			// the message, and ""+msg turns a null into "null".
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, 0).show();
			}else {
				String msg = (String) params[2];
				Toast.makeText(mContext, ""+msg, 0).show();
			}
		}
		// Runs for every reply, success or failure, so any progress toast is cleared.
		hideProgressToast();
	}
	/**
	 * Replaces the global user and writes it as Gson JSON under KEY_USER.
	 */
	private void saveInfo(User newUser){
		BaseApplication.getInstance().user = newUser;
		String data = new Gson().toJson(newUser);
		SystemPreferences.save(HomeConfig.KEY_USER, data);
	}
}
