/*
 * Lets the user move an amount from the commission balance into the main account. The balance
 * string held by the application is shown and parsed into intCommission, which the text watcher
 * uses as a ceiling on what can be typed. Submit sends the amount with the saved token, and
 * result() closes the screen with result code 22 when the transfer succeeds.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.api.impl.InviteImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 转入到伙购账户
 */
public class IntoHomeAccoutActivity extends BaseActivity implements TextWatcher,View.OnClickListener,IHttpResult {
	
	TextView tvBalance;
	TextView tvSubmit;
	ClearEditText etMoney;

	/**
	 * Upper bound for the amount field. It stays 0 when the application holds no commission
	 * string, so any nonzero entry is then clamped to 0.
	 */
	int intCommission = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_into_home_accout);
		loadTitleBar(true,"充值到伙购账户", null);
		initialView(getWindow().getDecorView());
	}
	
	private void initialView(View layout) {
		tvBalance = ViewFindUtils.find(layout, R.id.tv_balance);
		tvSubmit = ViewFindUtils.find(layout, R.id.tv_submit);
		etMoney = ViewFindUtils.find(layout, R.id.et_money);
		
		tvSubmit.setOnClickListener(this);
		etMoney.addTextChangedListener(this);
		
		if(!TextUtils.isEmpty(BaseApplication.getInstance().commission)){
			String temp = BaseApplication.getInstance().commission;
			String str = "佣金余额："+temp+" 元";
			// The colour span starts at index 5, just past the five-character label, and stops
			// before the final unit character, so it covers the amount and its trailing space.
			tvBalance.setText(TextViewUtil.setForegroundColorSpan(str, 5, str.length()-1, "#fe500b"));
			intCommission = getIntBalance(temp);
		}
	}
	
	@Override
	public void onClick(View v) {
		String money = etMoney.getText().toString();
		if(TextUtils.isEmpty(money)){
			Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		submitData(money);
	}

	/**
	 * 请求接口
	 * @param money
	 */
	private void submitData(String money) {
		showProgressToast("");
		
		IInvite impl = new InviteImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("price", money);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		map.put("source", "4");
		// The reply reaches result() because this activity is passed as the callback, and the
		// progress toast shown above is hidden there.
		impl.mentionRecharge(map, this);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	} 

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		// setText re-enters this listener. With a ceiling of 50, typing 80 rewrites the field to
		// 50, and on the second pass that value is neither above the ceiling nor zero-led, so it
		// stops. The cursor is moved to the end because setText would otherwise reset it.
		if(!TextUtils.isEmpty(s) && Integer.parseInt(str)>intCommission){
			str = String.valueOf(intCommission);
			etMoney.setText(str);
			etMoney.setSelection(str.length());
		}else if(!TextUtils.isEmpty(s) && str.startsWith("0")&& str.length()>1){
			// Drops the leading zeros: "007" becomes "7", and "00" becomes "0".
			str = str.replaceFirst("^0+(?!$)", ""); 
			etMoney.setText(str);
			etMoney.setSelection(str.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void result(Object... obj) {
		// obj holds a success flag, an action code and a payload: a map on success and a message
		// string on failure.
		boolean success = (Boolean) obj[0];
		int actionCode = (Integer) obj[1];
		
		if(success){
			switch (actionCode) {
			case 1:
				Map<String, Object> map = (Map<String, Object>)obj[2];
				if(map != null && map.size() != 0){
					String str = "";
					// Action 1 is the recharge reply. The isRechargeSuc flag decides whether the
					// screen closes with result code 22 or stays open with a failure toast.
					if((Boolean)map.get("isRechargeSuc")){
						str = "转入成功";
						//转入成功
						setResult(22);
						finish();
					}else{
						str = "转入失败";
					}
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}else{
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				String result = (String)obj[2];
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			}
		}
		
		hideProgressToast();
	}
}
