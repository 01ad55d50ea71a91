/*
 * Account requests for phone checks, verification codes, registration, password recovery, login,
 * token checks, logout, user data and third-party binding. All take a HashMap of string fields and
 * an IHttpResult callback and return nothing. The interface enforces no order between them, such
 * as sending a code before checking it.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IUser {

	// 校验手机号码是否在使用
	void checkPhone(HashMap<String, String> params, IHttpResult iHttpResult);

	/**
	 * sendCode, appSendCode and checkSendCode share one signature, so the compiler cannot catch a
	 * call to the wrong one.
	 */
	void sendCode(HashMap<String, String> params, IHttpResult iHttpResult);

	void userRegister(HashMap<String, String> params,
			IHttpResult iHttpResult);

	void appSendCode(HashMap<String, String> params, IHttpResult iHttpResult);

	void checkCode(HashMap<String, String> params, IHttpResult iHttpResult);

	void userFindPassword(HashMap<String, String> params,
			IHttpResult iHttpResult);

	void userLogin(HashMap<String, String> params, IHttpResult iHttpResult);

	void checkToken(HashMap<String, String> params, IHttpResult iHttpResult);

	void userLogout(HashMap<String, String> params, IHttpResult iHttpResult);
	
	void userInfo(HashMap<String, String> params, IHttpResult iHttpResult);

	void getGroup(HashMap<String, String> params, IHttpResult iHttpResult);
	
	void getMoney(HashMap<String, String> params, IHttpResult iHttpResult);
	
	void isBindThird(HashMap<String, String> params, IHttpResult iHttpResult);

	void isWinning(HashMap<String, String> params, IHttpResult iHttpResult);
	
	void checkAccount(HashMap<String, String> params, IHttpResult iHttpResult);

	void checkWinning(HashMap<String, String> params, IHttpResult iHttpResult);

	void bindThird(HashMap<String, String> params, IHttpResult iHttpResult);

	void checkSendCode(HashMap<String, String> params, IHttpResult iHttpResult);
	
}
