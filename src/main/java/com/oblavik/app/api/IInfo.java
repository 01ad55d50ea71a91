/*
 * Account profile, password, protection and address requests. Each returns nothing and takes an
 * IHttpResult callback. uploadAvatar alone takes xutils RequestParams instead of a string map. The
 * three virtual-address methods accept any Map, while the rest require a HashMap, so a caller
 * holding a TreeMap can pass it only to those three.
 */
package com.oblavik.app.api;

import com.oblavik.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public interface IInfo {
	
	/**获取用户信息**/
	void userProfile(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**上传头像**/
	void uploadAvatar(RequestParams params,IHttpResult iHttpResult);
	
	/**保存用户信息**/
	void editProfile(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**获取当前用户的收货地址列表**/
	void getAddressList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**获取收货地址列表**/
	void getAllAddresslist(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**
	 * revisePayPw, closePayPw and openPayPw, and the small-payment variants further down, share
	 * one signature. The compiler therefore cannot catch a call to the wrong one.
	 */
	void revisePayPw(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void closePayPw(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void editLoginPwd(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void openPayPw(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void bindSendMsg(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void bindValidMsg(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void SecuritySettingUserMsg(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void closeProtection(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void openProtection(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**
	 * addAddress and delAddress take a HashMap, unlike the Map-typed virtual-address methods
	 * below.
	 */
	void addAddress(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void delAddress(HashMap<String, String> params,IHttpResult iHttpResult);
	
	void openSmallPayPw(HashMap<String,String> params,IHttpResult iHttpResult);
	
	void closeSmallPayPw(HashMap<String,String> params,IHttpResult iHttpResult);
	
	void updataSmallPayPw(HashMap<String,String> params,IHttpResult iHttpResult);
	
	/**
	 * 设置虚拟地址
	 * @param params
	 * @param iHttpResult
	 */
	public void addVirtualAddress(Map<String, String> params,IHttpResult iHttpResult);
	
	/**
	 * 获取虚拟地址
	 * @param params
	 * @param iHttpResult
	 */
	public void getVirtualAdrs(Map<String, String> params,IHttpResult iHttpResult);
	

	/**
	 * 删除虚拟地址
	 * @param params
	 * @param iHttpResult
	 */
	public void deleteVirtualAddress(Map<String, String> params,IHttpResult iHttpResult);
}
