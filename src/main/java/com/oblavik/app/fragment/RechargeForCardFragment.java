/*
 * Collects a recharge card number and password, checks that neither is empty, and sends both with
 * the stored login token to the recharge service. The reply arrives in result(), which shows the
 * outcome and, on success, sets result code 11 on the host activity and finishes it. mActivity and
 * the two input fields are set only in onCreateView, so cardNoRecharge must not run before the
 * view has been created.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.api.impl.RechargeImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

public class RechargeForCardFragment extends Fragment implements IHttpResult{
	
	/**
	 * Kept across onCreateView calls so the inflated layout and the field references taken from it
	 * survive the fragment being re-attached.
	 */
	private View view;
	private Activity mActivity;
	private String type;

	private ClearEditText etNo,etPw;
	
	
	public static RechargeForCardFragment newInstance(String param1) {
		RechargeForCardFragment fragment = new RechargeForCardFragment();
		Bundle args = new Bundle();
		args.putString("type", param1);
		fragment.setArguments(args);
		return fragment;
	}
	public RechargeForCardFragment() {

		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle built by newInstance.
		type = getArguments().getString("type");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		

		if(view == null){
			mActivity = getActivity();

			view = inflater.inflate(R.layout.fragment_recharge_forcard, container,false);
			initialView();
			
		}
		
		// A reused view can still be attached to the previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		

		return view;
	}
	

	
	/**
	 * 初始化卡号和密码输入框
	 */
	private void initialView(){
		etNo = (ClearEditText) view.findViewById(R.id.et_card_no);
		etPw = (ClearEditText) view.findViewById(R.id.et_card_pw);
	}
	/**
	 * 充值卡充值
	 */
	public void cardNoRecharge(){
		// The empty checks run in order, so with both fields blank only the card-number prompt
		// appears.
		String no = etNo.getText().toString();
		String pw = etPw.getText().toString();
		if(TextUtils.isEmpty(no)){
			Toast.makeText(mActivity, "请输入充值卡号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(pw)){
			Toast.makeText(mActivity, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
		}else{
			
			IRecharge recharge = new RechargeImpl();
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("card", no);
			params.put("password", pw);
			params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			// The reply comes back to result() on this fragment, not to this method.
			recharge.rechargeForCard(params, this);
		}
	}
	

	
	
	
	
	@Override
	public void result(Object... datas) {
		// datas[0] is the success flag; on success datas[1] identifies the request and datas[2] is
		// a map, otherwise datas[2] is an error string.
		boolean isSuccess = (Boolean) datas[0];
		if(isSuccess){
			int position = (Integer) datas[1];
			Map<String,Object> result = (Map<String,Object>) datas[2];
			switch (position) {
			// Only position 2 is acted on, and a null or empty map shows no message at all.
			case 2:
				if(result!=null&&result.size()!=0){
					boolean isCheckSuc = (Boolean) result.get("isCheckSuc");
					if(isCheckSuc){
						Toast.makeText(mActivity, "充值成功", Toast.LENGTH_SHORT).show();
						mActivity.setResult(11);
						mActivity.finish();
						((BaseActivity)mActivity).hideProgressToast();
					}else{
						Toast.makeText(mActivity, "充值失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}else{
			// The network check chooses between the generic offline message and the server's error
			// text.
			if(!BaseApplication.getInstance().isNetworkAvailable()){
				Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}else{
				String errorString = (String) datas[2];
				Toast.makeText(mActivity, ""+errorString, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
