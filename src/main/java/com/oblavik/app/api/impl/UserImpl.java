/*
 * Sends requests to the account endpoints in HomeConfig, from USER_LOGIN and USER_REGISTER through
 * code, token, winning and group checks to USER_LOGOUT. Each method builds its own request object
 * and listener pair, both given this instance and iHttpResult, and adds it to the queue from
 * BaseApplication. Every method returns void, so the caller gets the outcome only through those
 * listeners. The calls with method code 1 pass the map to the request constructor along with the
 * bare endpoint, while the others first build the URL with StringUtil.appendGetUrl.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * No fields. Most calls use method code 0 with the map in the URL. userLogin, userRegister and
 * userFindPassword differ, as noted there.
 */
public class UserImpl implements IUser {

	public UserImpl() {

	}

	@Override
	public void userLogin(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Uses method code 1 with the bare USER_LOGIN endpoint. hashMap goes to FormParamsRequest
		// as its last argument instead of into the URL, and unlike in userFindPassword it is
		// passed without StringUtil.appendPublicParams.
		FormParamsRequest homeRequest = new FormParamsRequest(this, 1,
				HomeConfig.USER_LOGIN, new LoginResponseListener(this, iHttpResult), new SendErrorListener(
						this, iHttpResult), hashMap);
		BaseApplication.getInstance().addToRequestQueue(
				homeRequest);
	}

	@Override
	public void getMoney(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_MONEY);
		// getMoney reads GET_MONEY through GenericRequest, with ResultErrorListener on the error
		// side.
		GenericRequest robberyRequest = new GenericRequest(this, 0, url,
				new MoneyListener(this, iHttpResult), new ResultErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(robberyRequest);
	}

	@Override
	public void checkAccount(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_ACCOUNT);
		// checkAccount uses StateRequest for CHECK_ACCOUNT, with the State listener pair.
		StateRequest historyRequest = new StateRequest(this, 0, url,
				new StateResponseListener(this, iHttpResult), new StateErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void appSendCode(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.APP_SEND_CODE);
		// appSendCode and sendCode both hit HomeConfig.APP_SEND_CODE, but through LoginRequest
		// here and VerifyRequest there, each with its own listeners. The same server reply can
		// therefore be handled differently depending on which method the caller picks.
		LoginRequest historyRequest = new LoginRequest(this, 0, url,
				new SendCodeResponseListener(this, iHttpResult), new AppSendCodeErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void checkCode(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_CODE);
		// The listeners here carry CheckPass names, while checkSendCode uses CheckPassRequest with
		// Verify listeners, so the prefixes do not show which endpoint a class serves.
		UserRequest historyRequest = new UserRequest(this, 0, url,
				new CheckPassResponseListener(this, iHttpResult), new CheckPassErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void userRegister(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Has the same shape as userLogin: method code 1, the bare USER_REGISTER endpoint and
		// hashMap as the last constructor argument. It goes through ParamsRequest rather than
		// FormParamsRequest, and again without appendPublicParams.
		ParamsRequest paramsRequest = new ParamsRequest(this, 1,
				HomeConfig.USER_REGISTER, new RegisterResponseListener(this, iHttpResult), new RegisterErrorListener(
						this, iHttpResult), hashMap);
		BaseApplication.getInstance().addToRequestQueue(
				paramsRequest);
	}

	@Override
	public void userFindPassword(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Sends to USER_FIND_PASSWORD with method code 1, so its fields, the new password among
		// them, and the public ones are in the body.
		FindPasswordRequest historyRequest = new FindPasswordRequest(this, 1, HomeConfig.USER_FIND_PASSWORD,
				new SendResponseListener(this, iHttpResult), new ResendErrorListener(this, iHttpResult), StringUtil.appendPublicParams(hashMap));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void userInfo(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.USER_INFO);
		// The request class is BindRequest although the endpoint is USER_INFO, so changes to
		// BindRequest affect this call.
		BindRequest historyRequest = new BindRequest(this, 0, url,
				new UserInfoResponseListener2(this, iHttpResult), new UserInfoErrorListener2(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void sendCode(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Uses the same endpoint as appSendCode; see the note there before changing either.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.APP_SEND_CODE);
		VerifyRequest historyRequest = new VerifyRequest(this, 0, url,
				new SendSucResponseListener(this, iHttpResult), new VerifyErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void checkSendCode(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// The endpoint is CHECK_PAYMENT_PW_MSG, which is distinct from the CHECK_CODE used by
		// checkCode.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_PAYMENT_PW_MSG);
		CheckPassRequest historyRequest = new CheckPassRequest(this, 0, url,
				new VerifyResponseListener(this, iHttpResult), new VerifyCodeErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void isBindThird(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.IS_BIND_THIRD);
		// isBindThird queries IS_BIND_THIRD through ActiveRegisterRequest, with the Bind listener
		// pair.
		ActiveRegisterRequest historyRequest = new ActiveRegisterRequest(this, 0, url,
				new BindResponseListener(this, iHttpResult), new BindErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void checkPhone(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_PHONE);
		// checkPhone sends to CHECK_PHONE through ProfileRequest and reports via the
		// RegisterStatus listeners.
		ProfileRequest historyRequest = new ProfileRequest(this, 0, url,
				new RegisterStatusResponseListener(this, iHttpResult), new RegisterStatusErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void bindThird(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.BIND_THIRD);
		// bindThird and isBindThird use separate endpoints and listener pairs. BindThirdRequest here
		// is a different class from BindRequest in userInfo.
		BindThirdRequest historyRequest = new BindThirdRequest(this, 0, url,
				new BindThirdListener(this, iHttpResult), new BindThirdErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void checkToken(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_TOKEN);
		// checkToken uses UserInfoRequest, not the BindRequest of userInfo, and reports through
		// LoginStateResponseListener.
		UserInfoRequest historyRequest = new UserInfoRequest(this, 0, url,
				new LoginStateResponseListener(this, iHttpResult), new UserErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void checkWinning(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CHECK_WINNING);
		// checkWinning and isWinning target different endpoints, CHECK_WINNING and IS_WINNING,
		// with unrelated request and listener classes.
		WinningRequest robberyRequest = new WinningRequest(this, 0, url,
				new WinningListResponseListener(this, iHttpResult), new WinningErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(robberyRequest);
	}

	@Override
	public void userLogout(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.USER_LOGOUT);
		// userLogout also uses method code 0 with hashMap in the URL; this method changes nothing
		// local, such as the stored token.
		LogoutRequest codeRequest = new LogoutRequest(this, 0, url,
				new LogoutListener(this, iHttpResult), new LogoutErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(codeRequest);
	}

	@Override
	public void getGroup(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_GROUP);
		// getGroup sends to GET_GROUP through KeyRequest and the Key listener pair.
		KeyRequest historyRequest = new KeyRequest(this, 0, url,
				new KeyResponseListener(this, iHttpResult), new KeyErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void isWinning(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.IS_WINNING);
		OrderTipRequest historyRequest = new OrderTipRequest(this, 0, url,
				new OrderTipResponseListener(this, iHttpResult), new OrderTipErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
