/*
 * Turns an account-list reply into a map for an IHttpResult callback. Volley hands the body to
 * onResponse, which passes it to parseAccountList. The "list" array is read with org.json and
 * turned into MyAccountDetails objects by Gson through AccountListTypeToken, while the three
 * totals are copied as strings. A parse error from either library ends the call with a failure
 * report instead of the map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.MyAccountDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge module:Account list listener
 *
 */
class AccountListListener implements Response.Listener<String> {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	AccountListListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseAccountList(response);
	}
	
	/**
	 * Reports true with tag 1, or false with tag 1 when the body cannot be parsed. Each key is added only when it is present and non-null in
	 * the body.
	 */
	public void parseAccountList(String accountList) {
		Map<String, Object> accountMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(accountList);
			if(!jsonObject.isNull("list")){
				JSONArray listArray = jsonObject.getJSONArray("list");
				// The array is serialised back to text because Gson parses from a string here; the
				// token supplies the generic ArrayList type that a plain class literal cannot
				// express.
				ArrayList<MyAccountDetails> myAccountList = new Gson().fromJson(listArray.toString(), new AccountListTypeToken(this).getType());
				accountMap.put("accountList", myAccountList);
			}
			if(!jsonObject.isNull("totalMoney")){
				accountMap.put("totalMoney", jsonObject.getString("totalMoney"));
			}
			if(!jsonObject.isNull("totalInMoney")){
				accountMap.put("totalInMoney", jsonObject.getString("totalInMoney"));
			}
			if(!jsonObject.isNull("totalOutMoney")){
				accountMap.put("totalOutMoney", jsonObject.getString("totalOutMoney"));
			}
		} catch (JSONException | JsonSyntaxException e) {
			e.printStackTrace();
			callback.result(false, 1, "服务器繁忙，请重试！");
			return;
		}
		callback.result(true, 1, accountMap);
	}
}
