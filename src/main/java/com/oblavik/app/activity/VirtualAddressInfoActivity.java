/*
 * Lets the user set the top-up type and account of a virtual address: either confirming an address
 * passed in the "adrs" extra, or creating a new one whose account must be typed twice. onCreate
 * reads the extras, builds the views and the type popup, and fills the fields when an address is
 * present. Submit checks the inputs, then sends the address id, account, type and token. result()
 * reads the reply. A new address ends the screen with result 33, while an existing one chains a
 * second request through affirmAdrs and ends with 22 on success. The type field is shared by
 * initialData, onItemClick and the request.
 */
package com.oblavik.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.a.a.ay;
import com.oblavik.app.a.a.gd;
import com.oblavik.app.a.e;
import com.oblavik.app.a.f;
import com.oblavik.app.a.l;
import com.oblavik.app.adapter.ae;
import com.oblavik.app.b.a_2;
import com.oblavik.app.bean.VirtualAddress;
import com.oblavik.app.c.c;
import com.oblavik.app.customView.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class VirtualAddressInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,e{

	TextView tvSubmit;
	ClearEditText etAccount,etAccountAffirm;
	EditText etIntro;
	TextView tvType;
	RelativeLayout layoutType,layoutAccountAffirm;
	ImageView arrows;
	RotateAnimation mArrowAnim,mArrowReverseAnim;
	
	private ae popAdapter;
	private PopupWindow pWindow;
	/**
	 * Null means a new address is being created; when set, the screen is in confirm mode, and
	 * onClick, addVirtualAddress and result all branch on it.
	 */
	VirtualAddress adrs=null;
	/**充值类型：电话*/
	int type=-1;
	/**订单uid*/
	String orderId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtual_address_info);
		loadTitleBar(true, "确定地址", null);
		adrs=(VirtualAddress) getIntent().getSerializableExtra("adrs");
		// orderId is only sent by affirmAdrs, so it matters only when an existing address is
		// confirmed.
		orderId= getIntent().getExtras().getString("orderId");
		initialView();
		// The second account field is hidden when an address is given and shown otherwise,
		// matching the confirmation checks in onClick.
		if(adrs!=null){
			initialData();
		}else{
			layoutAccountAffirm.setVisibility(View.VISIBLE);
		}
	}
	private void initialView() {
		layoutAccountAffirm = (RelativeLayout) findViewById(R.id.layout_account_affirm);
		layoutType = (RelativeLayout) findViewById(R.id.layout_type);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		etAccount = (ClearEditText) findViewById(R.id.et_account);
		etAccountAffirm = (ClearEditText) findViewById(R.id.et_account_affirm);
		etIntro = (EditText) findViewById(R.id.et_intro);
		
		tvSubmit.setOnClickListener(this);
		layoutType.setOnClickListener(this);
		arrows = (ImageView) findViewById(R.id.img_arrows_bottom);
        final LinearInterpolator lir = new LinearInterpolator();
        // Turns the arrow to -180 degrees about its own centre; fillAfter keeps it there until
        // mArrowReverseAnim turns it back to 0.
        mArrowAnim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(lir);
        mArrowAnim.setDuration(10);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowReverseAnim.setInterpolator(lir);
        mArrowReverseAnim.setDuration(10);
        mArrowReverseAnim.setFillAfter(true);  
        
    	configPopupWindow();
	}
	
    
	public void configPopupWindow() {
		String[] area = getResources().getStringArray(R.array.popwindow_choice_virtual_types);
		ListView lv = new ListView(getApplicationContext());
		lv.setBackgroundResource(R.color.more_light_gray);
		lv.setOnItemClickListener(this);
		popAdapter=new ae(mContext);
		lv.setAdapter(popAdapter);
		popAdapter.a(area);
		pWindow = new PopupWindow(lv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setOutsideTouchable(true);
		pWindow.setFocusable(true);
		// Runs on every dismissal, including item picks and outside taps, so the arrow always
		// returns to its resting position.
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				arrows.clearAnimation();
				arrows.startAnimation(mArrowReverseAnim);
			}
		});
	}

	private void initialData() {
		layoutAccountAffirm.setVisibility(View.GONE);
		type=adrs.getType();
		String tValue="";
		// Only type 1 gets a label; any other type leaves tvType empty, so submit asks for a type
		// until one is picked from the popup.
		switch (type) {
		case 1:
			tValue="话费充值";
			break;
		default:
			break;
		}
		tvType.setText(tValue);
		etAccount.setText(adrs.getAccount());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_submit:
				String account=etAccount.getText().toString();
				String accountAffirm=etAccountAffirm.getText().toString();
				// Validation goes by the visible type label rather than the type field, then the
				// account, then the confirmation (only when adrs is null); the first failing check
				// shows its toast and stops.
				if(TextUtils.isEmpty(tvType.getText().toString())){
					Toast.makeText(getApplicationContext(), "请选择充值类型", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(account)){
					Toast.makeText(getApplicationContext(), "请输入充值账号", Toast.LENGTH_SHORT).show();
				}else if(adrs==null && TextUtils.isEmpty(accountAffirm)){
					Toast.makeText(getApplicationContext(), "请再次输入充值账号", Toast.LENGTH_SHORT).show();
				}else if(adrs==null && !accountAffirm.equals(account)){
					Toast.makeText(getApplicationContext(), "输入的充值账号不一致请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					addVirtualAddress(account);
				}
				break;
			case R.id.layout_type:
				// Tapping the type row toggles the popup and plays the matching arrow animation
				// before showing or hiding it.
				if (pWindow.isShowing()) {
					arrows.clearAnimation();
					arrows.startAnimation(mArrowReverseAnim);
					pWindow.dismiss();
				} else {
					arrows.clearAnimation();
					arrows.startAnimation(mArrowAnim);
					pWindow.showAsDropDown(v);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 确认并提交
	 * @param account
	 */
	private void addVirtualAddress(String account) {
		showProgressToast("正在确认...");
		f api = new ay();
		HashMap<String, String> paras = new HashMap<String, String>();
		// A new address is sent with id "0"; an existing one sends its own id.
		paras.put("addressId", adrs==null?"0":adrs.getId());
		paras.put("account",account);
		paras.put("type", type+"");
		paras.put("token", c.b(a_2.l));
		api.s(paras, this);
	}
	
	/**
	 * 提交地址确认
	 */
	private void affirmAdrs(){
		String text=etIntro.getText().toString();
		// affirmAdrs is only called from result's existing-address branch, so adrs is set here.
		String addressId=adrs!=null?adrs.getId():"";
		l api = new gd();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("addressid", addressId);
		paras.put("orderId", orderId);
		paras.put("mark_text", text);
		paras.put("token", c.b(a_2.l));
		api.g(paras, this);
	}
	
	@Override
	public void result(Object... objs) {
		// Replies arrive as objs[0] success flag, objs[1] task id and objs[2] a result map; a null
		// or empty map is ignored.
		boolean isOk = (Boolean) objs[0];
		if (isOk) {
			int taskId = (Integer) objs[1];
			Map<String, Object> result = (Map<String, Object>) objs[2];
			switch (taskId) {
			case 4:
				if (result != null && result.size() != 0) {
					boolean isAddSuc=(Boolean) result.get("isAddSuc");
					if(isAddSuc){
						// A new address ends the screen with 33, which makes the list screen
						// reload. An existing address keeps the progress toast up and goes on to
						// affirmAdrs.
						if(adrs==null){
							setResult(33);
							finish();
							hideProgressToast();
							Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
						}else{
							affirmAdrs();
						}
					}else{
						hideProgressToast();
						Toast.makeText(getApplicationContext(), "确认失败", Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			case 2:
				if (result != null && result.size() != 0) {
					// Task 2 shows the returned msg whether it succeeded or not; only success ends
					// the screen with 22.
					boolean isSubmitSuc=(Boolean) result.get("isSubmitSuc");
					String msg=(String) result.get("msg");
					if(isSubmitSuc){
						setResult(22);
						finish();
					}
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					hideProgressToast();
				}
				break;
			}
		} else {
			// A failed call only hides the progress toast, with no message.
			hideProgressToast();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String str = (String) popAdapter.a().get(position);
		// Only "话费充值" maps to type 1; any other entry changes the label but leaves type at its
		// earlier value, which can be -1.
		if("话费充值".equals(str)){
			type=1;
		}
		tvType.setText(str);
		pWindow.dismiss();
	}

	
}
