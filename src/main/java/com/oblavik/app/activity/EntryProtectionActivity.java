/*
 * Screen with one switch that turns login protection on or off, starting from the loginRemind
 * extra. Each toggle goes through EntryProtectionCheckedListener, which disables the switch and
 * sends the request with this activity as the IHttpResult callback. result then either finishes
 * with result code 66 or puts the switch back through restoreSwitch.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.customView.switchbutton.SwitchButton;

import java.util.Map;

public class EntryProtectionActivity extends BaseActivity implements IHttpResult {

	SwitchButton entryProtection;

	/**
	 * Last known state from the intent; restoreSwitch returns the switch to it after a failed
	 * request.
	 */
	Boolean mLoginRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_protection_activity);
		loadTitleBar(true, "登录保护", null);
		mLoginRemind = getIntent().getBooleanExtra("loginRemind",false);
		initialView();
	}

	/**
	 * 初始化控件
	 */
	private void initialView(){
		entryProtection = (SwitchButton) findViewById(R.id.sb_protection);
		entryProtection.setChecked(mLoginRemind);
		entryProtection.setAnimationDuration(0L);
		entryProtection.setOnCheckedChangeListener(new EntryProtectionCheckedListener(this));
	}

	@Override
	public void result(Object... params) {
		hideProgressToast();
		if ((boolean) params[0]){

			int type = (int) params[1];
			Map<String,Object> map = (Map<String, Object>) params[2];
			switch (type) {
				case 1:
					if (map!=null&&map.size()!=0){
						boolean isSendSuc = (boolean) map.get("isSendSuc");
						if (isSendSuc){
							setResult(66);
							finish();
						}else{
							restoreSwitch();
						}
						String msg = (String) map.get("msg");
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					if (map!=null&&map.size()!=0){
						boolean isSendSuc = (boolean) map.get("isSendSuc");
						if (isSendSuc){
							setResult(66);
							finish();
						}else{
							restoreSwitch();
						}
						String msg = (String) map.get("msg");
						Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}else {
			// Without network the screen finishes with 66 rather than restoring the switch.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
				setResult(66);
				finish();
			}else{
				String msg = (String) params[2];
				Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_SHORT).show();
				restoreSwitch();
			}
		}
	}

	/**
	 * 恢复开关原状态并重新启用
	 */
	private void restoreSwitch(){
		// The listener is removed before setChecked, so reverting the switch does not fire a new
		// open or close request; it is reattached afterwards.
		entryProtection.setOnCheckedChangeListener(null);
		entryProtection.setChecked(mLoginRemind);
		entryProtection.setOnCheckedChangeListener(new EntryProtectionCheckedListener(this));
		entryProtection.setEnabled(true);
	}
}
