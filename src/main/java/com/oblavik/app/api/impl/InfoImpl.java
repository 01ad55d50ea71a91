/*
 * Calls the account endpoints in HomeConfig, one HTTP request per method. Most methods follow one
 * pattern. StringUtil.appendGetUrl folds the caller's params into a GET URL, and a request object
 * is paired with a success listener and an error listener that both hold the caller's callback.
 * The request then goes on the shared queue from BaseApplication. editLoginPwd, openPayPw and
 * revisePayPw instead POST to a fixed URL with StringUtil.appendPublicParams(params) as the body,
 * and uploadAvatar sends through HttpUtils with the token in its query string. No fields are kept,
 * so calls are independent, and each call's listeners are built with only that call's callback.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.HttpUtils;
import com.oblavik.xutils.http.RequestParams;
import com.oblavik.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of calls; every method builds new request
 * and listener objects and passes this instance as their first argument.
 */
public class InfoImpl implements IInfo {

    public InfoImpl() {
    }

    /**
     * Returns once the request is queued; the address list or the failure reaches httpResult later
     * through AddressListResponseListener or AddressListErrorListener.
     */
    @Override
    public void getAddressList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_ADDRESS_LIST);
        AddressListRequest mapAddressRequest = new AddressListRequest(this, Request.Method.GET, url, new AddressListResponseListener(this, httpResult), new AddressListErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(mapAddressRequest);
    }

    /**
     * Though it adds data, this is a GET, so the new address's fields travel in the URL built from
     * params; ResponseWithIdListener handles the reply and ProfileErrorListener the failure.
     */
    @Override
    public void addAddress(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.ADD_ADDRESS);
        SaveAddressRequest modifyAddressRequest = new SaveAddressRequest(this, Request.Method.GET, url, new ResponseWithIdListener(this, httpResult), new ProfileErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(modifyAddressRequest);
    }

    /**
     * Deletion is also a GET; InviteSwitchListener and InviteSwitchErrorListener receive its
     * result.
     */
    @Override
    public void delAddress(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.DEL_ADDRESS);
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest(this, Request.Method.GET, url, new InviteSwitchListener(this, httpResult), new InviteSwitchErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(deleteAddressRequest);
    }

    /**
     * The edited fields go out in the GET URL, and ModifyResultResponseListener or
     * ModifyResultErrorListener reports back to httpResult.
     */
    @Override
    public void editProfile(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.EDIT_PROFILE);
        EditProfileRequest modifyProfileRequest = new EditProfileRequest(this, Request.Method.GET, url, new ModifyResultResponseListener(this, httpResult), new ModifyResultErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(modifyProfileRequest);
    }

    /**
     * The request object here is a VirtualAddressRequest, while UserInfoResponseListener and
     * UserInfoErrorListener handle the profile reply.
     */
    @Override
    public void userProfile(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.USER_PROFILE);
        VirtualAddressRequest getProfileRequest = new VirtualAddressRequest(this, Request.Method.GET, url, new UserInfoResponseListener(this, httpResult), new UserInfoErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(getProfileRequest);
    }

    /**
     * Unlike the GET methods, the endpoint URL is passed unchanged and params reach the server
     * only through the body map; EditLoginPwdListener and EditLoginPwdErrorListener report back.
     */
    @Override
    public void editLoginPwd(HashMap<String, String> params, IHttpResult httpResult) {
        // Changing the login password is a POST, with its params and the public ones in the
        // request body.
        ModifyResultRequest editPwdRequest = new ModifyResultRequest(this, Request.Method.POST, HomeConfig.EDIT_LOGIN_PWD, new EditLoginPwdListener(this, httpResult), new EditLoginPwdErrorListener(this, httpResult), StringUtil.appendPublicParams(params));
        BaseApplication.getInstance().addToRequestQueue(editPwdRequest);
    }

    /**
     * bindSendMsg and bindValidMsg are separate GET requests; nothing in this class links them, so
     * the order between the two is left to the caller.
     */
    @Override
    public void bindSendMsg(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.BIND_SEND_MSG);
        SendCodeRequest sendMsgRequest = new SendCodeRequest(this, Request.Method.GET, url, new BindSendMsgListener(this, httpResult), new BindSendMsgErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(sendMsgRequest);
    }

    /**
     * Uses a SendNoticeRequest, with BindValidMsgListener and BindValidMsgErrorListener for the
     * reply.
     */
    @Override
    public void bindValidMsg(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.BIND_VALID_MSG);
        SendNoticeRequest validMsgRequest = new SendNoticeRequest(this, Request.Method.GET, url, new BindValidMsgListener(this, httpResult), new BindValidMsgErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(validMsgRequest);
    }

    /**
     * Takes RequestParams instead of a map because the upload is sent by HttpUtils, and
     * UploadCallback carries the result back to httpResult.
     */
    @Override
    public void uploadAvatar(RequestParams params, IHttpResult httpResult) {
        // The stored token is URL-encoded before it goes into the query string, so characters such
        // as '+', '/' or '=' arrive as %2B, %2F and %3D and cannot split or alter the parameter.
        String keyToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        try {
            keyToken = URLEncoder.encode(keyToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, keyToken would keep its raw, unencoded value.
            e.printStackTrace();
        }
        // The upload goes through HttpUtils instead of the shared Volley queue, because
        // RequestParams belongs to that client. Anything applied to the shared queue does not
        // reach this request.
        HttpUtils httpUtils = new HttpUtils();
        // Only the token and the fixed tokenSource=__android__ are in the URL; every other field,
        // including the upload itself, comes from params.
        httpUtils.send(HttpRequest.HttpMethod.POST, HomeConfig.UPLOAD_AVATAR + "?token=" + keyToken + "&tokenSource=__android__", params, new UploadCallback(this, httpResult));
    }

    /**
     * Queries HomeConfig.SECURITY_SETTING_MSG with a ToggleStatusRequest;
     * SecuritySettingResponseListener and SecuritySettingErrorListener report to callBack.
     */
    @Override
    public void SecuritySettingUserMsg(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.SECURITY_SETTING_MSG);
        ToggleStatusRequest userMsgRequest = new ToggleStatusRequest(this, Request.Method.GET, url, new SecuritySettingResponseListener(this, callBack), new SecuritySettingErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(userMsgRequest);

    }

    /**
     * Follows editLoginPwd: a POST to OPEN_PAY_PW whose body is params plus the public params,
     * with nothing added to the URL.
     */
    @Override
    public void openPayPw(HashMap<String, String> params, IHttpResult httpResult) {
        OpenPayPwRequest openPayPwRequest = new OpenPayPwRequest(this, Request.Method.POST, HomeConfig.OPEN_PAY_PW, new OpenPayPwListener(this, httpResult), new OpenPayPwErrorListener(this, httpResult), StringUtil.appendPublicParams(params));
        BaseApplication.getInstance().addToRequestQueue(openPayPwRequest);
    }

    /**
     * Same POST pattern as openPayPw, on REVISE_PAY_PW, with RevisePayPwListener and
     * RevisePayPwErrorListener.
     */
    @Override
    public void revisePayPw(HashMap<String, String> params, IHttpResult httpResult) {
        RevisePayPwRequest revisePayPwPassRequest = new RevisePayPwRequest(this, Request.Method.POST, HomeConfig.REVISE_PAY_PW, new RevisePayPwListener(this, httpResult), new RevisePayPwErrorListener(this, httpResult), StringUtil.appendPublicParams(params));
        BaseApplication.getInstance().addToRequestQueue(revisePayPwPassRequest);
    }

    /**
     * A GET sent as an InviteSwitchRequest; OpenSmallPayPwListener and OpenSmallPayPwErrorListener
     * report back.
     */
    @Override
    public void openSmallPayPw(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.OPEN_SMALL_PW);
        InviteSwitchRequest openSmallPayPwRequest = new InviteSwitchRequest(this, Request.Method.GET, url, new OpenSmallPayPwListener(this, httpResult), new OpenSmallPayPwErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(openSmallPayPwRequest);
    }

    /**
     * closePayPw, closeSmallPayPw and updataSmallPayPw all use the GET pattern with their own
     * request class and listener pair, unlike openPayPw and revisePayPw, which POST.
     */
    @Override
    public void closePayPw(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.CLOSE_PAY_PW);
        ClosePayPwRequest closePayPwRequest = new ClosePayPwRequest(this, Request.Method.GET, url, new ClosePayPwListener(this, httpResult), new ClosePayPwErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(closePayPwRequest);
    }

    @Override
    public void closeSmallPayPw(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.CLOSE_SMALL_PW);
        CloseSmallPayPwRequest closeSmallPayPwRequest = new CloseSmallPayPwRequest(this, Request.Method.GET, url, new CloseSmallPayPwListener(this, httpResult), new CloseSmallPayPwErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(closeSmallPayPwRequest);

    }

    @Override
    public void updataSmallPayPw(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.UPDATA_SMALL_PW);
        UpdateSmallPayPwRequest updataSmallPayPwRequest = new UpdateSmallPayPwRequest(this, Request.Method.GET, url, new UpdateSmallPayPwListener(this, httpResult), new UpdateSmallPayPwErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(updataSmallPayPwRequest);
    }

    /**
     * Targets HomeConfig.open_entry_protection; its reply goes to SendCodeListener and
     * SendCodeErrorListener.
     */
    @Override
    public void openProtection(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.open_entry_protection);
        OpenProtectionRequest openProtectionRequest = new OpenProtectionRequest(this, Request.Method.GET, url, new SendCodeListener(this, httpResult), new SendCodeErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(openProtectionRequest);

    }

    /**
     * Targets HomeConfig.colse_entry_protection; SendNoticeListener and SendNoticeErrorListener
     * receive the reply.
     */
    @Override
    public void closeProtection(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.colse_entry_protection);
        CloseProtectionRequest closeProtectionRequest = new CloseProtectionRequest(this, Request.Method.GET, url, new SendNoticeListener(this, httpResult), new SendNoticeErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(closeProtectionRequest);
    }

    /**
     * This method and the next two take a Map rather than a HashMap, so callers may pass any Map
     * implementation on to appendGetUrl.
     */
    @Override
    public void getVirtualAdrs(Map<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_VIRTUAL_ADRS);
        VirtualAddressListRequest virtualAdrsRequest = new VirtualAddressListRequest(this, Request.Method.GET, url, new VirtualAddressListener(this, callBack), new VirtualAddressErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(virtualAdrsRequest);
    }

    /**
     * Adds through an AddAddressRequest with AddAddressListener and AddAddressErrorListener; like
     * the other writes here, it is a GET.
     */
    @Override
    public void addVirtualAddress(Map<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.ADD_VIRTUAL_ADDRESS);
        AddAddressRequest addVirtualAddRequest = new AddAddressRequest(this, Request.Method.GET, url, new AddAddressListener(this, callBack), new AddAddressErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(addVirtualAddRequest);
    }

    /**
     * Removal is reported through ToggleListener and ToggleErrorListener on a ToggleRequest.
     */
    @Override
    public void deleteVirtualAddress(Map<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.DELETE_VIRTUAL_ADDRESS);
        ToggleRequest virtualAddressRequest = new ToggleRequest(this, Request.Method.GET, url, new ToggleListener(this, callBack), new ToggleErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(virtualAddressRequest);
    }

    /**
     * GET_ALL_ADDRESS_LIST is a separate endpoint from getAddressList's GET_ADDRESS_LIST, with its
     * own AllAddressRequest and listener pair.
     */
    @Override
    public void getAllAddresslist(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_ALL_ADDRESS_LIST);
        AllAddressRequest allAddresslistRequest = new AllAddressRequest(this, Request.Method.GET, url, new AllAddressListener(this, httpResult), new AllAddressErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(allAddresslistRequest);
    }
}
