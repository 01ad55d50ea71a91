/*
 * Screen that shows the user's codes for one period of a zero-price purchase and lets them share
 * the period or trade points for a code. onCreate reads the period from the intent, builds the
 * views and fires two requests: the code list and the user's points. Every server reply comes back
 * through result(), which branches on a request number and may start follow-up calls, so buyCode
 * leads to buyResult and then to a fresh getData. The pId field, the points in point and the
 * isShare and isClickExChange flags are shared between the request builders and result().
 */
package com.oblavik.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.PopupWindowAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IFreeBuy;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.FreeBuyImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.ZeroBuyInfo;
import com.oblavik.app.bean.ZeroBuyMyCode;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyGridView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZeroBuyMyCodeActivity extends BaseActivity implements OnClickListener,IHttpResult{
	View horLine;
	LinearLayout layoutSucHint;
	TextView tvBuySucHint;
	TextView tvEndTime;
	TextView tvShareBtn;
	TextView tvExChangeBtn;
	MyGridView gvCods;
	TextView tvInviteRecord;
	TextView tvInviteNum;
	WebView webIntro;
	ScrollView scrollView;
	PopupWindowAdapter codeAdapter;
	LinearLayout layoutBtn,layoutNone;
	ZeroBuyInfo zInfo;
	UmengCustomShareBoard shareBoard =null;
	String gId = null;
	String pId = null;
	/**
	 * Usable points, filled by result case 1; it stays 0 until that reply arrives, so the exchange
	 * dialog reports too few points if opened earlier.
	 */
	long point = 0;
	/**
	 * Set just before an exchange purchase so that a later successful result can tell an exchange
	 * apart from a share or a plain purchase.
	 */
	boolean isClickExChange = false;
	CustomDialog dialog = null;
	boolean isShare = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is built because initialView needs flag, free, status
		// and zInfo; without an "info" extra, gId and pId stay null and the requests send a null
		// id.
		zInfo = (ZeroBuyInfo) getIntent().getSerializableExtra("info");
		GetShareUrl.Free free = (GetShareUrl.Free) getIntent().getSerializableExtra("free");
		isShare = getIntent().getBooleanExtra("isShare", false);
		int status = getIntent().getIntExtra("status", -1);
		if(zInfo!=null){
			gId = zInfo.getGoods_id();
			pId = zInfo.getPeriod_id();
		}
		int flag  = getIntent().getIntExtra("flag", -1);
		setContentView(R.layout.activity_zero_buy_mycode);
		loadTitleBar(true, "查看优享码", null);
		initialView(getWindow().getDecorView(),flag,free,status,zInfo);
		// Both requests run at once and answer in any order through result(); only the code-list
		// reply hides the progress toast shown here.
		getData();
		getMoney();
	}
	
	/**
	 * Requests this period's codes by pId with the stored token; the reply lands in result case 5,
	 * which hides the progress toast.
	 */
	private void getData(){
		showProgressToast("");
		IFreeBuy freeBuyImpl = new FreeBuyImpl();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("id", pId);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		freeBuyImpl.freeBuyMyCodes(map, this);
	}
	
	/**
	 * Buys a code for pId with the given pay type and bank; type "2" marks the action as a share
	 * so a later success shows the share message, and the exchange dialog calls this with "4" and
	 * an empty bank. The progress toast stays up until a later reply hides it.
	 */
	public void buyCode(String type,String source ){
		if("2".equals(type)){
			isShare = true;
		}
		showProgressToast("");
		IFreeBuy freeBuyImpl = new FreeBuyImpl();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("id", pId);
		map.put("source", "4");
		map.put("payType", type);
		map.put("payBank", source);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		freeBuyImpl.freeBuyCode(map, this);
	}
	
	/**
	 * Asks for the outcome of the purchase; the reply is handled in result case 4, which may call
	 * this again when buyFlag is 1.
	 */
	private void buyResult(){
		IFreeBuy freeBuyImpl = new FreeBuyImpl();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("id", pId);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		freeBuyImpl.freeBuyResult(map, this);
	}
	
	private void getMoney(){
		HashMap<String,String> map = new HashMap<String,String>();
		IUser user = new UserImpl();
		map.put("token",SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		user.getMoney(map, this);
	}
	private void initialView(View view,int flag , GetShareUrl.Free free,int status,ZeroBuyInfo zInfo){
		
		webIntro = ViewFindUtils.find(view, R.id.web);
		webIntro.setWebViewClient(new WebViewClient());
		webIntro.getSettings().setJavaScriptEnabled(true);
		// Consumes every long press so the WebView's default long-press handling never runs.
		webIntro.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		tvInviteRecord = ViewFindUtils.find(view, R.id.tv_invite_record);
		tvInviteRecord.setOnClickListener(this);
		tvBuySucHint = ViewFindUtils.find(view, R.id.tv_buy_suc_hint);
		String recordStr = "查看邀请记录)";
		SpannableString content = new SpannableString(recordStr);  
		// The span ends at length-1, so for this 7-character label the underline and colour cover
		// characters 0 to 6 and the closing parenthesis stays plain.
		content.setSpan(new UnderlineSpan(), 0, recordStr.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		content.setSpan(new ForegroundColorSpan(Color.parseColor("#15a2eb")),0,recordStr.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvInviteRecord.setText(content);
		
		tvInviteNum = ViewFindUtils.find(view, R.id.tv_invite_num);
		scrollView = (ScrollView)ViewFindUtils.find(view, R.id.scrollView6);
		codeAdapter = new PopupWindowAdapter(this);
		// Flag 2 is handed to the shared adapter unchanged; what it selects lives in the adapter.
		codeAdapter.flag = 2;
		layoutBtn = (LinearLayout)ViewFindUtils.find(view, R.id.layout_btn);
		layoutNone = (LinearLayout)ViewFindUtils.find(view, R.id.layout_none);
		horLine = (View)ViewFindUtils.find(view, R.id.hor_line2);
		layoutSucHint = (LinearLayout)ViewFindUtils.find(view, R.id.layout_buy_suc_hint);
		tvEndTime = (TextView)ViewFindUtils.find(view, R.id.tv_end_time);
		tvShareBtn = (TextView)ViewFindUtils.find(view, R.id.tv_code_share);
		gvCods = (MyGridView)ViewFindUtils.find(view, R.id.gv_code);
		tvShareBtn.setOnClickListener(this);
		gvCods.setAdapter(codeAdapter);
		tvExChangeBtn = (TextView)ViewFindUtils.find(view, R.id.tv_point_exchange);
		tvExChangeBtn.setOnClickListener(this);
		// Flag 1 opens the screen without the success banner; any other value shows it with share
		// or participation wording chosen from isShare.
		if(flag == 1){
			horLine.setVisibility(View.GONE);;
			layoutSucHint.setVisibility(View.GONE);
			
		}else{
			String str = isShare?"恭喜您，分享成功":"恭喜您，参与成功";
			tvBuySucHint.setText(str);
			horLine.setVisibility(View.VISIBLE);
			layoutSucHint.setVisibility(View.VISIBLE);
		}
		// The bottom buttons show only when the caller passed status 1.
		if(status == 1){
			layoutBtn.setVisibility(View.VISIBLE);
		}else{
			layoutBtn.setVisibility(View.GONE);;
		}
		// The share board must exist before setDialogData, which writes the share content into it.
		shareBoard = new UmengCustomShareBoard(this);
		setDialogData(free);
		String url =  zInfo != null ? zInfo.getDesc() : null;
		if(!TextUtils.isEmpty(url)){
			webIntro.loadUrl(url);
		}
	}
	private void setDialogData(GetShareUrl.Free free){
		String url = null;
		if(free!=null){
			String originalUrl = free.share_link;
			if(originalUrl!=null){
				if(originalUrl.contains("?")){
					url = originalUrl+"&id="+BaseApplication.getInstance().user.getId()+"&pid="+pId;
				}else{
					url = originalUrl+"?id="+BaseApplication.getInstance().user.getId()+"&pid="+pId;;
				}
				if(!url.contains("http")){
					url = "http://"+url;
				}
			}else{
				url = HomeConfig.default_SHARE_URL;
			}
			
		}else{
			url = HomeConfig.default_SHARE_URL;
		}
		String title = getResources().getString(R.string.default_share_title);
		String content = getResources().getString(R.string.default_share_content);
		String imgUrl = HomeConfig.SHARE_ICON;
		// Custom title, text and image come from free only when share_only_link is 0; each empty
		// field falls back to the default string, and an empty image uses the goods picture or the
		// share icon.
		if(free!=null&&free.share_only_link==0){
			 content = free.share_desc;
			if(TextUtils.isEmpty(content)){
				content =getResources().getString(R.string.default_share_content);
			}
			 title = free.share_name;
			if(TextUtils.isEmpty(title)){
				title =getResources().getString(R.string.default_share_title);
			}
			imgUrl = free.share_img;
			if(TextUtils.isEmpty(imgUrl)){
				if (zInfo != null) {
					
					imgUrl =  HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY
							+ zInfo.getGoods_picture();
				} else {
					imgUrl = HomeConfig.SHARE_ICON;
				}	
			}
			
		}
		shareBoard.setShareContent(content, title, url, imgUrl,  null);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_invite_record://邀请记录
				Intent it = new Intent(getApplicationContext(),ZeroBuyInviteRecordActivity.class);
				it.putExtra("pid",pId);
				startActivity(it);
				break;
			case R.id.tv_point_exchange://福分兑换
				showExChange();
				break;
			case R.id.tv_code_share://分享
				shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			// The exchange dialog's cancel, single confirm and close views are wired to this
			// listener, so each one only dismisses the dialog.
			case R.id.tv_left_btn:
			case R.id.tv_single_btn:
			case R.id.img_close:
				if(dialog!=null){dialog.dismiss();}
				break;
		}
	}
	/**
	 * Builds a fresh dialog each time from dialog_zero_buy: with at least 30 points it shows
	 * cancel and confirm, below 30 only a single acknowledge button; the current balance is always
	 * shown in the hint line.
	 */
	private void showExChange(){
		String title = "";
		String desc = "";
		String descHide = "";
		dialog = CustomDialog.getInstance(this);
		@SuppressLint("InflateParams") View view = LinearLayout.inflate(this, R.layout.dialog_zero_buy, null);
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
		TextView tvDesc = (TextView)view.findViewById(R.id.tv_desc);
		TextView tvDescHide = (TextView)view.findViewById(R.id.tv_desc_hint);
		TextView tvCancel = (TextView)view.findViewById(R.id.tv_left_btn);//取消
		TextView tvConfirm = (TextView)view.findViewById(R.id.tv_right_btn);//确定
		TextView tvSureBtn = (TextView)view.findViewById(R.id.tv_single_btn);//单个确认
		title = "兑换优享币";
		if(point>=30){//福分足够显示
			desc = "您确定用30福分兑换1个优享币吗？";
			tvCancel.setText("暂不兑换");
			tvConfirm.setText("立即兑换");
			tvSureBtn.setVisibility(View.GONE);
			tvCancel.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
		}else{//福分不足
			desc = "您的福分不足，加油赚取福分吧";
			tvSureBtn.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);
			tvConfirm.setVisibility(View.GONE);
		}
		descHide = "您的可使用福分为："+point;
		tvTitle.setText(title);
		tvDesc.setText(desc);
		tvDescHide.setText(descHide);
		ImageView img =  (ImageView)view.findViewById(R.id.img_close);
		dialog.hideHorLine();
		dialog.withTitle(null)
		.withMessage(null)
		.withDialogColor(getResources().getColor(R.color.white))
		.isCancelableOnTouchOutside(true).withDuration(300)
		.withEffect(Effectstype.Fadein).withButton1Text(null)
		.withButton2Text(null)
		.setCustomView(view,this).show();
		tvSureBtn.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		img.setOnClickListener(this);
		// Confirm sets isClickExChange before buying with pay type "4" so that the success path in
		// result case 4 refreshes the points and shows the exchange message.
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isClickExChange = true;
				buyCode("4","");
				dialog.dismiss();
			}
		});
	}
	@Override
	public void result(Object... params) {
		
		if((Boolean)params[0]){
			
			// Any successful reply reveals the content, so the page stays hidden until the first
			// reply succeeds.
			scrollView.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			Map<String,Object>  map = (Map<String,Object>)params[2];
			switch((Integer)params[1]){
				case 1://获取福分
					if(map!=null&&map.size()!=0){
						point = (Long)map.get("point");
					}
				break;
				case 5://获取我的码
					if(map!=null&&map.size()!=0){
						ArrayList<ZeroBuyMyCode> zList = (ArrayList<ZeroBuyMyCode>)map.get("codeList");
						String time = (String)map.get("endTime");
						tvEndTime.setText("请于"+time+"登录优享网，查看开奖结果。");
						int num = (Integer)map.get("invite_num");
						if(num>0){
							tvInviteRecord.setVisibility(View.VISIBLE);
							tvInviteNum.setVisibility(View.VISIBLE);
							String strHint = "";
							strHint = "(已成功邀请"+num+"位好友注册，";
							
							// The fixed prefix and suffix are six characters each, so start 6 and
							// length-6 bracket exactly the digits of num; with num 12 the string
							// has 14 characters and the range 6 to 8 covers "12".
							SpannableString styledText = TextViewUtil.setForegroundColorSpan(strHint,6,strHint.length()-6,"#fe5008");
							tvInviteNum.setText(styledText);
						}else{
							tvInviteNum.setVisibility(View.GONE);
							tvInviteRecord.setVisibility(View.GONE);
						}
						if (zList != null && zList.size() != 0) {
								layoutNone.setVisibility(View.GONE);
								gvCods.setVisibility(View.VISIBLE);
								// Only each entry's code string goes to the adapter, and an empty
								// or null list shows the empty-state layout instead of the grid.
								String[] code = new String[zList.size()];
								for (int i = 0; i < zList.size(); i++) {
									code[i] = zList.get(i).getCode();
								}
								codeAdapter.setList(code);
						} else {
							layoutNone.setVisibility(View.VISIBLE);
							gvCods.setVisibility(View.GONE);
						}
					}
					hideProgressToast();
					break;
				// This reply only leads on to buyResult, keeping the progress toast from buyCode
				// up.
				case 3:
					buyResult();
					break;
				case 4:
					if(map!=null&&map.size()!=0){
						int buyFlag = (Integer)map.get("buyFlag");
						// On buyFlag 0 the code list is reloaded, and its reply hides the
						// progress; an exchange also reloads the points and clears the flag, so
						// the next success is not taken as an exchange.
						if(buyFlag == 0){
							getData();
							if(isClickExChange){
								getMoney();
								isClickExChange = false;
								tvBuySucHint.setText("恭喜您，兑换成功");
							}else if(isShare){
								tvBuySucHint.setText("恭喜您，分享成功");
							}
							horLine.setVisibility(View.VISIBLE);
							layoutSucHint.setVisibility(View.VISIBLE);
						}else if(buyFlag == -1){//0为成功，1为未参与成功，-1为参与失败
							String msg = (String)map.get("msg");
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();		
							hideProgressToast();
						}else if(buyFlag == 1){//未参与成功
							buyResult();
						}
					}
				break;
			}
			
		}else{
			// When the network is down the local error string replaces the server text, since
			// params[2] may not describe the real cause.
			String tip;
			if (BaseApplication.getInstance().isNetworkAvailable()) {
				tip = (String)params[2];
			} else {
				tip = getString(R.string.pull_to_refresh_network_error);
			}
			Toast.makeText(getApplicationContext(), tip,
					Toast.LENGTH_SHORT).show();
			hideProgressToast();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with data go to the share SDK so it can finish its login or share flow; any
		// exception it throws is printed and ignored.
		if (data != null) {
			try {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,  data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
