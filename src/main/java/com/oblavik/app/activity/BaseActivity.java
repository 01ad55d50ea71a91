/*
 * Provides the shared base for the app's screens: onCreate registers each instance with AppManager
 * and sets up Umeng analytics, and the lifecycle callbacks record page timing, track whether the
 * app is in the background, and clear the progress toast and guide overlay. Subclasses set their
 * layout, then call loadTitleBar to wire the common title bar. They also use the helpers for a
 * lazily created progress toast, a reused hint dialog, camera, gallery and crop intents, and a
 * guide layer attached to the window's decor view. The static mContext holds the most recently
 * resumed instance.
 */
package com.oblavik.app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.CustomProgressToast;
import com.oblavik.app.db.HomeDb;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.MsgUtil;
import com.oblavik.app.utils.StatusBarUtil;
import com.oblavik.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/***
 * 基础Activity，所有Activity需继承该类，其中封装了加载title、网络请求展示dialog等功能
 */

public class BaseActivity extends FragmentActivity{
	/**
	 * Assigned in onResume and not cleared here, so it refers to the last screen that was resumed,
	 * which may not be the one reading it.
	 */
	public static Activity mContext;
	private AppManager appManager;
	public View enabelView;
	public View guidView;
	public View guidNext;
	public View guidCancel;
 	private CustomProgressToast progressToast = null;
 	private CustomDialog mDialog;
 	/**
 	 * If a subclass sets this to false, onStop reports the app as in the foreground; onRestart
 	 * sets it back to true.
 	 */
 	protected boolean isShowNotification = true;//判断是否显示notifiction

	//照相机请求的代码
    public final int PHOTO_REQUEST_TAKEPHOTO = 111;
    //相册请求代码
    public final int PHOTO_REQUEST_GALLERY = 222;
    //裁剪请求代码
    public final int PHOTO_REQUEST_CUT = 333;
    //临时文件
    public File tempFile = null;
    //照相后的图片路径
    public Uri imageUri;
    //裁剪之后的图片路径
    public Uri cutUri;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate before any subclass calls setContentView, which requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 版本升级后删除旧数据库
		if(this instanceof WelcomeActivity){
			// Only WelcomeActivity runs this check. A stored code of 0 counts as nothing recorded,
			// so no database is deleted then. Only a stored code lower than the installed version
			// code deletes "oblavik_db".
			int versionCode=AppManager.getVersionCode(BaseActivity.this);
			int keyCode=SystemPreferences.getInt(HomeConfig.KEY_SET_VERSION_CODE,0);
			if(keyCode<versionCode){
				if(keyCode!=0){
					File file=getDatabasePath("oblavik_db");
					if(file.exists()){
						file.delete();
						HomeDb.setManagerNull();
					}
				}
			}
		}
		// Each instance is added to AppManager here and handed back through finishActivity in
		// onDestroy.
		appManager=AppManager.getAppManager();
		appManager.addActivity(this);
	
		//开启友盟集成测试模式
		MobclickAgent.setDebugMode( true );
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		
	}
	
	protected void setStatusBar(){
		StatusBarUtil.setColorNoTranslucent(BaseActivity.this, getResources().getColor(R.color.tab_footer_bg));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updated on every resume, so code using mContext gets whichever screen is currently in
		// front.
		mContext=this;
		// 页面开始时间
		MobclickAgent.onPageStart(this.getClass().getName());
		// 友盟统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// Clears the loading toast and any guide overlay first, so neither stays on screen after
		// the activity is gone.
		hideProgressToast();
		removeGuid();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.e("onPause");
		hideProgressToast();
		// 页面结束
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		BaseApplication.getInstance().isBackground = MsgUtil.isAppOnBackground();
		isShowNotification = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// With the flag true, the background state is read from MsgUtil at each stop; with it
		// false, the app is forced to count as foreground.
		if (isShowNotification) {
			BaseApplication.getInstance().isBackground = MsgUtil.isAppOnBackground();
		}else{
			BaseApplication.getInstance().isBackground = false;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		LogUtils.e("onSaveInstanceState");
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appManager.finishActivity(this);
		
		// The shared hint dialog is dismissed and dropped, so it does not outlive the window it
		// was built for.
		DialogUtil.dismiss(mDialog);
		mDialog = null;
	}

	/**
	 * 加载titlebar，返回TextView
	 * 
	 * @param isShowLeftBtn
	 * @param middleTitle
	 * @param rightBtnName
	 * @return TextView
	 */
	public TextView loadTitleBar(boolean isShowLeftBtn, String middleTitle, String rightBtnName) {
		// No null check on this view, so the layout set before this call must contain left_btn.
		TextView leftBtn = (TextView) findViewById(R.id.left_btn);
		leftBtn.setVisibility(isShowLeftBtn ? View.VISIBLE : View.GONE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				hideProgressToast();
			}

		});

		TextView title = (TextView) findViewById(R.id.title_tv);
		if (title != null) {
			// A null title hides the text view, while an empty string leaves its current
			// visibility and text unchanged.
			if (middleTitle == null) {
				title.setVisibility(View.INVISIBLE);
			} else if(!middleTitle.equals("")){
				title.setVisibility(View.VISIBLE);
				title.setText(middleTitle);
			}
		}

		TextView rightBtnTV = null;
		rightBtnTV = (TextView) findViewById(R.id.right_btn);
		if (rightBtnTV != null) {
			if (rightBtnName == null) {
				rightBtnTV.setVisibility(View.GONE);
			} else {
				rightBtnTV.setVisibility(View.VISIBLE);
			}
			// The text is set even when the button is hidden, so a null name also clears any old
			// label.
			rightBtnTV.setText(rightBtnName);
		}

		return rightBtnTV;
	}
	
	public ImageView loadTitleBar(boolean isShowLeftBtn, String middleTitle, int resImgId) {
		TextView leftBtn = (TextView) findViewById(R.id.left_btn);
		leftBtn.setVisibility(isShowLeftBtn ? View.VISIBLE : View.GONE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				hideProgressToast();
			}

		});

		TextView title = (TextView) findViewById(R.id.title_tv);
		if (title != null) {
			if (middleTitle == null) {
				title.setVisibility(View.INVISIBLE);
			} else if(!middleTitle.equals("")){
				title.setVisibility(View.VISIBLE);
				title.setText(middleTitle);
			}
		}

		ImageView rightBtn=(ImageView) findViewById(R.id.right_btn1);
		if (rightBtn != null) {
			// A resource id of 0 hides the image button; setImageResource is still called with
			// that id.
			if (resImgId == 0) {
				rightBtn.setVisibility(View.GONE);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
			}
			rightBtn.setImageResource(resImgId);
		}
		return rightBtn;
	}
	
	public void setNoneData(String s,int resId){
		// Needs tv_none and img_none in the current layout; setNoneDataShow likewise needs
		// layout_none_data.
		TextView tv=(TextView) findViewById(R.id.tv_none);
		ImageView img=(ImageView) findViewById(R.id.img_none);
		tv.setText(s);
		img.setImageResource(resId);
	}
	
	public void setNoneDataShow(boolean isShow){
		LinearLayout layout_none=(LinearLayout) findViewById(R.id.layout_none_data);
		layout_none.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	public void showProgressToast(String text) {
		// Built on first use and centered. hideProgressToast nulls it, so a show after a hide
		// creates a new instance.
		if (progressToast == null) {
			progressToast = CustomProgressToast.makeText(this);
			progressToast.setGravity(Gravity.CENTER, 0, 0);
		}
		try {
			progressToast.show(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgressToast() {
		if (progressToast != null) {
			progressToast.hide();
			progressToast = null;
		}
	}
	
	public  int getWindowWidth(){
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	public  int getWindowHeight(){
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
	
    /**
     * 弹出系统软键盘
     * @param v
     */
    public void showSoftInput(View v){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
    	// hideSoftInput.
    	imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }
    
    public void hideSoftInput(View v){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	if(imm != null){
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    	}
    }
    
    public CustomDialog backHintDialog(final Activity context, Effectstype style, final String explain, String title, int time,
			String positionBtnText, String neutralBtnText) {
		// One dialog per activity is reused, so each call rewrites title, message, colors, effect
		// and both button texts on the same object.
		if (mDialog == null) {
			mDialog = CustomDialog.getInstance(context);
		}
		mDialog.withTitle(explain).withTitleColor(context.getResources().getColor(R.color.white))
				.withDividerColor(context.getResources().getColor(R.color.light_gray)).withMessage(title)
				.withMessageColor(context.getResources().getColor(R.color.new_text_666666))
				.withDialogColor(context.getResources().getColor(R.color.white)).withIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert))
				.isCancelableOnTouchOutside(true).withDuration(time).withEffect(style)
				.withButton1Text(positionBtnText).withButton2Text(neutralBtnText);
		DialogUtil.show(mDialog);

		return mDialog;
	}
    
    /**
     * 开启照相机
     */
    public void takePhoto(){
    	
        //用于保存调用相机拍照后所生成的文件
         tempFile = new File(Environment.getExternalStorageDirectory(), "output_image.jpg");
        // The fixed file output_image.jpg is deleted and recreated on each call, so a new photo
        // replaces the last one. An IOException is only printed and the camera still opens.
        // imageUri keeps the location for the subclass to read when the result for
        // PHOTO_REQUEST_TAKEPHOTO arrives.
        try {
            if(tempFile.exists()){
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //跳转到调用系统相机
        imageUri = Uri.fromFile(tempFile);
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定调用相机拍照后照片的储存路径
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent_photo, PHOTO_REQUEST_TAKEPHOTO);	 
    }
   
    /**
     * 打开相册
     */
    public void pickPhoto(){
    	// The picker opens only when CommonUtil reports the SD card as usable. A missing picker
    	// app is caught and shown as a toast instead of crashing.
    	if(CommonUtil.isSDCardEnable()){
    		 try {
    	            Intent intent_gallery = new Intent(Intent.ACTION_PICK);
    	            intent_gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    	            startActivityForResult(intent_gallery, PHOTO_REQUEST_GALLERY);
    	        } catch (ActivityNotFoundException e) {
    	            Toast.makeText(this, "打开相册失败", Toast.LENGTH_SHORT).show();
    	        }	
    	}else{
    		Toast.makeText(this, "没有sd卡", Toast.LENGTH_LONG).show();
    	}
    	
    }
    
    /**
     * 裁剪图片
     * @param uri
     * @param outputUri 裁剪后的图片路径,也可以保存到本地
     */
	public void startPhotoZoom(Uri uri,Uri outputUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// Aspect 1 by 1 with a 300 by 300 output yields a square crop of 300 pixels per side,
		// written to outputUri; the result returns under PHOTO_REQUEST_CUT.
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		//返回裁剪数据
			intent.putExtra("output", outputUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
    
    public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so the name is IMG_ followed by the yyyyMMdd_HHmmss
		// timestamp and .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
    
	public void addLayer(View v) {
		// Adding to the decor view places the layer above the whole content, including the title
		// bar.
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		decorView.addView(v);
	}
	
    public static int getStatusHeight(Activity activity){
        int statusHeight = 0;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusHeight = rect.top;
        // rect.top is 0 before the window has been laid out, so the height is then read from the
        // internal status_bar_height dimension by reflection. If that fails the method returns 0.
        if (0 == statusHeight){
        	   Class<?> dimenClass;
			try {
				// 通过反射读取系统状态栏高度
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimenObject = dimenClass.newInstance();
	               int statusBarId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());
	               statusHeight = activity.getResources().getDimensionPixelSize(statusBarId);
			} catch (Exception e) {
				e.printStackTrace();
			}
         
        }
        return statusHeight;
 }
	
	public void removeGuid(){
		if (null != guidView) {
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			decorView.removeView(guidView);
			guidView = null;
		}
	}
	
	/**
	 * 引导层
	 * @param id
	 */
	public void addLayer(int id) {
		// Any earlier guide is removed first, so at most one guide view is attached through this
		// path.
		removeGuid();
		guidView = LayoutInflater.from(this).inflate(id, null);
		guidCancel = guidView.findViewById(R.id.guid_cancel);
		guidCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeGuid();
				// Tapping cancel removes the guide and stores false under "guid" in
				// SystemPreferences.
				SystemPreferences.save("guid", false);
			}
		});
		// Top padding equal to the status bar height keeps the guide content below the status bar.
		guidView.setPadding(0, getStatusHeight(this), 0, 0);
		addLayer(guidView);
	}
	
	
	/**
	 * 调整位置
	 * @param h
	 */
	public void justifyView(int h){
		Log.d("guide", "h"+h);
		// Looks up the enable view only while a guide is attached. If none is attached, the view
		// found earlier is reused, and its height grows by h on each call.
		if(guidView!=null){
			enabelView = guidView.findViewById(R.id.enable);
		}
		if(enabelView!=null){
			ViewGroup.LayoutParams layoutParams = enabelView.getLayoutParams();
			layoutParams.height += h;
			enabelView.setLayoutParams(layoutParams);
		}
	}
	
	/**
     * 对一个view进行测量并返回宽高
     * @param child
     * @return
     */
    public int[] measuerSize(View child) {


    	// UNSPECIFIED in both directions measures the view at its natural size; index 0 holds the
    	// width and index 1 the height.
    	child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

    	View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    	int size[] = new int[2];

    	size[0] = child.getMeasuredWidth();

    	size[1] = child.getMeasuredHeight();

    	return size;

    	}

    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    }
    
    public int getIntBalance(String b) {
		// Text with a dot is parsed as a double and floored, so "12.9" gives 12 and "-1.5" gives
		// -2. "12" goes through parseInt, and null or empty gives 0. Non-numeric text throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(b)) {
			if (b.contains(".")) {
				double a = Double.parseDouble(b);
				return (int) Math.floor(a);
			} else {
				return Integer.parseInt(b);
			}
		} else {
			return 0;
		}
	}
	
	public void completeTask(String task_id) {
		IActive active = new ActiveImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_id", task_id);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// The callback ignores the response, so the caller never learns whether the task was
		// recorded.
		active.completeTask(map, new IHttpResult() {

			@Override
			public void result(Object... params) {

			}
		});
	}
}
