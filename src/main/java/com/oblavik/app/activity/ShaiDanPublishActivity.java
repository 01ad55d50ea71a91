/*
 * Lets the user write a photo-sharing post (title, body, at least three pictures) and either
 * publish a new one or edit the ShaiDan passed in the "shaidan" extra. The grid adapter's list
 * holds uploaded picture names followed by one empty-string placeholder, which acts as the "add
 * picture" cell. Each picked or captured photo is scaled, saved and uploaded through ShareImpl,
 * and result() receives the reply. On success the returned name goes into both the adapter list
 * and the static loadImgNames map. On submit, shareAdd or shareEdit joins the map's values into
 * the "picture" parameter, and result() dispatches each reply by its action code.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.ShaiDanPublishPhotoAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyGridView;
import com.oblavik.app.customView.SelectPicPopupWindow;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ImageFactory;
import com.oblavik.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享发布界面
 */
public class ShaiDanPublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		IHttpResult {
	TextView tvBack;// 返回
	EditText etTitle; // 标题编辑框
	EditText etInfo; // 内容编辑框
	MyGridView gvPhone;// 选择图片
	RelativeLayout layoutExplain;// 说明
	LinearLayout layoutExplainInfo;//说明信息
	TextView tvSubmit;// 提交
	private PopupWindow picWinsow;

	/**
	 * Non-null only in edit mode; onClick submits through shareEdit when this is set, otherwise
	 * through shareAdd.
	 */
	ShaiDan sDan = null;
	ShaiDanPublishPhotoAdapter photoAdapter;
	/**
	 * Filled from the intent only when no ShaiDan was passed; shareAdd sends both, and submit
	 * skips the request if either is empty.
	 */
	private String periodId = "";
	private String orderId = "";
	/**
	 * Static map of uploaded picture names, each mapped to itself, so adding the same name twice
	 * keeps one entry; created in onCreate and nulled in onDestroy, which is why result() checks
	 * it for null.
	 */
	public static HashMap<String, String> loadImgNames;
	ImageView imgArrows;
	private RotateAnimation mArrowAnim;
	private RotateAnimation mArrowReverseAnim;

	/*********************** override begin ************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shaidan_publish);
		loadTitleBar(true, "发布晒单", null);
		// Must be read before initialView and the branch below, which decide between new-post and
		// edit mode.
		sDan = (ShaiDan) getIntent().getSerializableExtra("shaidan");
		initialView();

		// In edit mode the existing pictures are seeded here, so an edit that adds nothing still
		// resubmits them.
		loadImgNames = new HashMap<String, String>();
		List<String> values = null;
		if (sDan == null) {
			periodId = getIntent().getStringExtra("periodId");
			orderId = getIntent().getStringExtra("orderId");
			values = new ArrayList<String>();
		} else {
			values = sDan.getPictures();
			etTitle.setText(sDan.getTitle());
			etInfo.setText(sDan.getContent());

			if (values != null && values.size() != 0) {
				for (int i = 0; i < values.size(); i++) {
					String tempValue = values.get(i);
					loadImgNames.put(tempValue, tempValue);
				}
			}

		}

		// Appends the trailing placeholder; onItemClick treats an empty last item as the
		// add-picture cell, and the submit check counts it.
		values.add("");
		photoAdapter.setList(values);
	}

	@Override
	protected void onDestroy() {
		loadImgNames = null;
		super.onDestroy();
	};

	/***
	 * 初始化界面组件
	 */
	private void initialView() {

		tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);

		etTitle = (EditText) findViewById(R.id.et_title);
		etInfo = (EditText) findViewById(R.id.et_info);

		gvPhone = (MyGridView) findViewById(R.id.gv_phone);
		gvPhone.setOnItemClickListener(this);

		int wWidth = getWindowWidth();
		// Integer division happens first, e.g. a 1080-pixel window gives 1080 / 9 = 120, times 2 =
		// 240 per column.
		int tgvPW = (wWidth / 9) * 2;
		gvPhone.setColumnWidth(tgvPW);

		photoAdapter = new ShaiDanPublishPhotoAdapter(this);
		gvPhone.setAdapter(photoAdapter);

		layoutExplain = (RelativeLayout) findViewById(R.id.layout_explain);
		// The tag holds the toggle state read by onClick; starting at false means the first click
		// hides the info and rotates the arrow.
		layoutExplain.setTag(false);
		imgArrows = (ImageView) findViewById(R.id.img_arrows);
		layoutExplainInfo=(LinearLayout) findViewById(R.id.layout_explain_info);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		layoutExplain.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		
		LinearInterpolator interpolator = new LinearInterpolator();
		// Duration 0 makes the arrow jump straight to -180 degrees, and setFillAfter keeps it
		// there instead of snapping back.
		mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowAnim.setInterpolator(interpolator);
		mArrowAnim.setDuration(0);// 设置动画时间
		mArrowAnim.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回滚
		mArrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowReverseAnim.setInterpolator(interpolator);
		mArrowReverseAnim.setDuration(0);                              // 设置动画时间
		mArrowReverseAnim.setFillAfter(true);                          // 动画终止时停留在最后一帧，不然会回滚
		
		final ScrollView scrollView=(ScrollView) findViewById(R.id.scrollView1);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					hideSoftInput(v);
				}
				// Returning false lets the ScrollView still scroll; the listener only hides the
				// keyboard on touch down.
				return false;
			}
		});
	}

	/****************************** override end ****************************/

	/******************************* responds event start *****************************/
	/**
	 * 点击相应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_explain:
			// True shows the info and turns the arrow back to 0; false hides it and turns it to
			// -180, then the tag is flipped for the next click.
			boolean isShow = (Boolean) v.getTag();
			if (isShow) {
				layoutExplainInfo.setVisibility(View.VISIBLE);
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowReverseAnim);
			} else {
				layoutExplainInfo.setVisibility(View.GONE);
				imgArrows.clearAnimation();
				imgArrows.startAnimation(mArrowAnim);
			}
			layoutExplain.setTag(!isShow);
			hideSoftInput(v);
			break;
		case R.id.tv_submit:
			String title = etTitle.getText().toString();
			String info = etInfo.getText().toString();
			// The count includes the placeholder, so 1 means no pictures and anything below 4
			// means fewer than three; e.g. three uploads plus the placeholder give 4 and pass.
			int count = photoAdapter.getList().size();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(getApplicationContext(), "请输入晒单标题", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (title.length() < 5) {
				Toast.makeText(getApplicationContext(), "标题不少于5个字", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(info)) {
				Toast.makeText(getApplicationContext(), "请输入晒单内容", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Length is counted in UTF-16 chars, so the body must be 100 to 800 characters
			// inclusive.
			if (info.length() < 100) {
				Toast.makeText(getApplicationContext(), "内容不少于100字", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (info.length() > 800) {
				Toast.makeText(getApplicationContext(), "内容不能超过800字", Toast.LENGTH_SHORT).show();
				return;
			}

			if (count == 1) {
				Toast.makeText(getApplicationContext(), "请上传3张以上的原创图片", Toast.LENGTH_SHORT).show();
				return;
			} else if (count < 4) {
				Toast.makeText(getApplicationContext(), "至少上传3张图片", Toast.LENGTH_SHORT).show();
				return;
			}

			// The progress toast is hidden in result() once the request answers.
			showProgressToast("正在提交...");

			if (sDan != null) {
				shareEdit(sDan.getId(), title, info);
			} else {
				if (!TextUtils.isEmpty(periodId) && !TextUtils.isEmpty(orderId)) {
					shareAdd(title, info);
				}
			}

			break;
		case R.id.left_btn:
			hideSoftInput(v);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * gridView 项目点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideSoftInput(view);
		// The cast holds because onCreate and result() fill the adapter from ArrayLists, and
		// onActivityResult passes on the list returned by getStringArrayListExtra.
		ArrayList<String> values = (ArrayList<String>) photoAdapter.getList();
		String tempPicUrl = values.get(position);
		/**
		 * 点击最后的空白添加项时选择图片，否则查看大图
		 */
		if (position == values.size() - 1 && TextUtils.isEmpty(tempPicUrl)) {
			dialogChoicePic(view);
		} else {
			// The gallery gets full URLs built with the HOME_USER_SHARE_WEBSITE prefix, skipping
			// the placeholder, plus the raw list (placeholder included) as backCallUrls to hand
			// back.
			ArrayList<String> imgList = new ArrayList<String>();
			for (int i = 0; i < values.size(); i++) {
				if (!TextUtils.isEmpty(values.get(i))) {
					String tempUrl = HomeConfig.HOME_USER_SHARE_WEBSITE + values.get(i);
					imgList.add(tempUrl);
				}
			}
			Intent mIntent = new Intent(getApplicationContext(), ShowGalleryOfBigPicActivity.class);
			mIntent.putExtra("pos",position);
			mIntent.putStringArrayListExtra("backCallUrls", values);
			mIntent.putStringArrayListExtra("imgList", imgList);
			// Request code 1 is matched in onActivityResult together with result code 11.
			startActivityForResult(mIntent, 1);
		}
	}

	/**
	 * 弹出选择图片替换框
	 */
	private void dialogChoicePic(View v) {
		// A new popup is made on each call; ChoiceImgClick dismisses the one held in picWinsow
		// after any button.
		picWinsow = new SelectPicPopupWindow(mContext, new ChoiceImgClick());
		picWinsow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public class ChoiceImgClick implements View.OnClickListener {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 111) { // 拍照完
			// Code 111 handles the camera shot: ImageFactory.getPicPath resolves it from tempFile,
			// and nothing uploads if the path is empty.
			String newPicPath = ImageFactory.getPicPath(getApplicationContext(), tempFile, getPhotoFileName());
			if (!TextUtils.isEmpty(newPicPath)) {
				shareImgUpload(newPicPath);
			}
		} else if (requestCode == 222) {
			if (data != null) {
				// For code 222 the picked image's content Uri is turned into a file path by
				// CommonUtil.getPath.
				String oldPicPath = CommonUtil.getPath(this, data.getData());
				shareImgUpload(oldPicPath);
			}
		}else if(requestCode==1&&resultCode==11&&data!=null){
			// Replaces the adapter list with the one the gallery returned under backCallUrls;
			// loadImgNames is left as it was.
			ArrayList<String> value=data.getStringArrayListExtra("backCallUrls");
			photoAdapter.setList(value);
		}
	}

	/**
	 * 图片文件上传接口
	 */
	private void shareImgUpload(String picPath) {
		// The image is scaled with bounds of 480 by 800 and re-saved before upload, so the sent
		// file is the re-saved copy, not the picked one.
		Bitmap bitmap = ImageFactory.ratio(picPath, 480f, 800f);
		File picFile = ImageFactory.saveImgToSdcard(bitmap, getPhotoFileName());
		IShare shareImpl = new ShareImpl();
		RequestParams params = new RequestParams();
		params.addBodyParameter("imageFile", picFile);
		// The reply comes back in result() with action 1.
		shareImpl.shareImgUpload(params, this);
	}

	/**
	 * 编辑晒单接口
	 */
	private void shareEdit(String shareId, String title, String info) {
		StringBuilder sb = new StringBuilder();
		// Joins the map values with commas and none after the last, e.g. a, b, c give "a,b,c";
		// order follows HashMap iteration, not upload order. An empty or null map sends an empty
		// string.
		if (loadImgNames != null && loadImgNames.size() != 0) {
			int index = 0;
			for (Map.Entry<String, String> entry : loadImgNames.entrySet()) {
				sb.append(entry.getValue());
				if (index != loadImgNames.size() - 1) {
					sb.append(",");
				}
				index++;
			}
		}

		String picIdUrls = sb.toString();

		IShare shareImpl = new ShareImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", shareId);
		params.put("title", title);
		params.put("content", info);
		params.put("picture", picIdUrls);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// The reply comes back in result() with action 2.
		shareImpl.shareEdit(params, this);
	}

	/**
	 * 发表晒单接口
	 */
	private void shareAdd(String title, String info) {
		// Same comma join as in shareEdit, producing the "picture" value.
		StringBuilder sb = new StringBuilder();
		if (loadImgNames != null && loadImgNames.size() != 0) {
			int index = 0;
			for (Map.Entry<String, String> entry : loadImgNames.entrySet()) {
				sb.append(entry.getValue());
				if (index != loadImgNames.size() - 1) {
					sb.append(",");
				}
				index++;
			}
		}

		String picIdUrls = sb.toString();

		IShare shareImpl = new ShareImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("period_id", periodId);
		params.put("order_id", orderId);
		params.put("title", title);
		params.put("content", info);
		params.put("picture", picIdUrls);
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// The reply comes back in result() with action 3.
		shareImpl.shareAdd(params, this);
	}

	/*****************************
	 * responds event end
	 ****************************/

	/***
	 * 显示dialog确认退出编辑
	 */
	private void backEditShowDialog() {
		final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null, "退出此次编辑？", 300, "取消", "确定");
		// The setConfirmClick listener only closes the dialog, while the setCancelClick listener
		// finishes the activity before dismissing.
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 物理返回键
	 */
	@Override
	public void onBackPressed() {
		// Every back press, including the title-bar back button, goes through the exit dialog
		// instead of closing at once.
		backEditShowDialog();
	}

	/*************************
	 * IHttpResult Click begin
	 ***************************/
	@Override
	public void result(Object... arg) {
		// arg[0] is the success flag; on success arg[1] is the action code and arg[2] a result
		// map, and on failure arg[2] is read as the error text.
		boolean state = (Boolean) arg[0];
		if (state) {
			int action = (Integer) arg[1];
			Map<String, Object> map = (Map<String, Object>) arg[2];
			switch (action) {
			case 1:// 1、晒单图片上传接口
				if(map!=null&&map.size()!=0){
					boolean isUploadSuc=(Boolean) map.get("isUploadSuc");
					String msg=(String) map.get("msg");
					if(isUploadSuc&&!TextUtils.isEmpty(msg)){
						if(loadImgNames!=null)loadImgNames.put(msg, msg);
						List<String> values=photoAdapter.getList();
						// Keeps the placeholder last: ["a",""] plus "b" becomes ["a","","b"],
						// remove("") drops the first empty string giving ["a","b"], then add("")
						// gives ["a","b",""].
						values.add(msg);
						values.remove("");
						values.add("");
						photoAdapter.setList(values);
					}else {
						// On failure msg carries the server's message, and the "" + msg
						// concatenation shows "null" rather than throwing when it is missing.
						Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:// 2、编辑晒单接口
				if(map!=null&&map.size()!=0){
					boolean isEditSuc=(Boolean) map.get("isEditSuc");
					if(isEditSuc){
						startActivityForResult(new Intent(getApplicationContext(), ShareEditSubmitSuccess.class), 2);
						// Result code 11 tells the caller the edit succeeded; publishing a new
						// post uses 22 below.
						setResult(11);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3:// 3、发表晒单接口
				if(map!=null&&map.size()!=0){
					boolean isAddSuc=(Boolean) map.get("isAddSuc");
					if(isAddSuc){
						setResult(22);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		} else {
			// With no network a fixed message is shown; otherwise the error text from arg[2] is
			// shown.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error,Toast.LENGTH_SHORT).show();
			} else {
				String errmsg =  (String) arg[2];
				Toast.makeText(mContext,errmsg,Toast.LENGTH_SHORT).show();
				hideProgressToast();
			}
		}
		// Runs after every branch, so the progress toast also closes on failures and on unknown
		// action codes.
		hideProgressToast();
	}
	/*************************** IHttpResult Click end *************************/
}
