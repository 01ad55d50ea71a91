/*
 * Signs a member in either with an account and password or through QQ/WEIXIN authorisation, then
 * uploads the locally stored cart and closes. The UserImpl, AppImpl, CartImpl and ActiveImpl calls
 * report back through result, which switches on the request number in params[1]. It handles 1 for
 * password login, 4 for which third-party entries to show, 5 for whether the third-party account
 * is bound, and 8 for the cart upload. Both login paths converge on cartSave, and its reply clears
 * the local cart and finishes the page. The third-party path keeps openid and thirdtype in fields
 * between the authorisation callbacks and the bind check, and sends unbound accounts to a bind
 * page.
 */
package com.oblavik.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.CartImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.HomeDb;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员登录
 *
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

    // 登录提示
    RelativeLayout layoutHint;

    // 返回
    TextView tvBack;

    // 用户名
    ClearEditText etUserName;

    // 用户密码
    ClearEditText etPassword;

    // 登录按钮
    TextView tvLogin;

    // 忘记密码
    TextView tvForgetPw;

    // 注册用户
    TextView tvRegisterUser;

    // 登录--》 qq/wx
    ImageView imgQQ;

    ImageView imgWx;
    /**
     * Local database holding the Cart rows that cartSave uploads after login.
     */
    private HomeDb db;

    public static Intent newIntent(Context context) {
        return new Intent(context, UserLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else, because both authorisation and onActivityResult forward to
        // this instance.
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.activity_user_login);
        loadTitleBar(true, "登录", null);
        db = HomeDb.getInstance(this);
        initialView();
    }

    private void initialView() {
        layoutHint = (RelativeLayout) findViewById(R.id.layout_login_hint);
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        etUserName = (ClearEditText) findViewById(R.id.et_username);
        etPassword = (ClearEditText) findViewById(R.id.et_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvForgetPw = (TextView) findViewById(R.id.tv_forget_pw);
        tvRegisterUser = (TextView) findViewById(R.id.tv_register_user);
        tvLogin.setOnClickListener(this);
        tvForgetPw.setOnClickListener(this);
        tvRegisterUser.setOnClickListener(this);

        imgQQ = (ImageView) findViewById(R.id.img_qq);
        imgWx = (ImageView) findViewById(R.id.img_wx);
        imgQQ.setOnClickListener(this);
        imgWx.setOnClickListener(this);

        // Pre-fills the account that the last successful password login saved.
        String account = SystemPreferences.getString(HomeConfig.KEY_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            etUserName.setText(account);
        }
        // Asks the server which third-party entries to show; the reply, handled in case 4 of
        // result, shows or hides the QQ and WEIXIN icons.
        appLogin();
    }

    private void appLogin() {
        showProgressToast("");
        HashMap<String, String> map = new HashMap<>();
        new AppImpl().appLogin(map, this);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_login:
                // The account must be non-empty and pass either the phone check or the email check
                // before the password is checked.
                String account = etUserName.getText().toString();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.none_account_hint), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!(StringUtil.isPhone(account) || StringUtil.isEmail(account))) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_account_hint), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.none_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 调用接口
                userLogin(account, password);
                break;
            case R.id.tv_forget_pw:
                // Request codes 1, 2 and 3 identify the forget-password, register and bind pages
                // in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), UserForgetPwActivity.class), 1);
                break;
            case R.id.tv_register_user:
                // 进入注册用户页面
                startActivityForResult(new Intent(getApplicationContext(), UserRegisterActivity.class), 2);
                break;
            case R.id.img_qq:
                // Only the QQ path shows a progress toast before authorising.
                showProgressToast("正在加载...");
                otherlogin(SHARE_MEDIA.QQ);
                break;
            case R.id.img_wx:
                otherlogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.left_btn:
                finish();

                break;
        }
    }

    UMShareAPI mShareAPI = null;
    /**
     * Second stage of third-party login. It receives the platform profile requested in otherlogin,
     * maps the platform to thirdtype "1" for QQ or "2" for WEIXIN, takes openid from the profile
     * data, and asks the server whether that openid is bound.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Compares the enum's name; any other platform leaves thirdtype holding its previous
            // value.
            if (platform.toString().equals("QQ")) {
                thirdtype = "1";
            }
            if (platform.toString().equals("WEIXIN")) {
                thirdtype = "2";
            }
            openid = data.get("openid");
            isBindThird();
            hideProgressToast();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideProgressToast();
            Toast.makeText(getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideProgressToast();
            Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared by both authorisation callbacks, isBindThird and the Intent to the bind page. They
     * start empty and keep the last platform's values.
     */
    String openid = "";
    String thirdtype = "";

    /**
     * First stage of third-party login. It starts OAuth authorisation on the chosen platform; on
     * success it stores openid and requests the platform profile, whose answer arrives in
     * umAuthListener.
     */
    private void otherlogin(SHARE_MEDIA share_media) {
        View view = LinearLayout.inflate(this, R.layout.dialog_loading, null);
        Dialog dialog = new Dialog(this, R.style.dialog_tran);
        dialog.setContentView(view);
        // Hands the share SDK's Config a loading dialog built from dialog_loading with the
        // dialog_tran style.
        Config.dialog = dialog;
        mShareAPI.doOauthVerify(this, share_media, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    openid = data.get("openid");
                    showProgressToast("获取用户信息...");
                    mShareAPI.getPlatformInfo(mContext, platform, umAuthListener);

                } else {

                    Toast.makeText(mContext, "授权失败...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();

            }
        });
        // Runs right after doOauthVerify returns, which removes the progress toast shown by the QQ
        // click.
        hideProgressToast();

    }

    @Override
    protected void onPause() {
        // Hides the keyboard and any progress toast whenever the page leaves the foreground.
        hideSoftInput(tvLogin);
        hideProgressToast();
        super.onPause();
    }

    /**
     * 调用会员登录接口
     */
    private void userLogin(String account, String pw) {

        showProgressToast("正在登录...");


        // Besides the credentials, the request carries the stored client id, package name and
        // device id, with source fixed at "4".
        HashMap<String, String> map = new HashMap<>();
        IUser user = new UserImpl();
        map.put("account", account);
        map.put("password", pw);
        map.put("clientid", SystemPreferences.getString(HomeConfig.KEY_CID));
        map.put("source", "4");
        map.put("package", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
        map.put("code", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));
        user.userLogin(map, this);
    }


    /**
     * 保存购物车
     */
    final void cartSave() {
        //登录成功，保存购物车

        ArrayList<Cart> cartGoods = db.queryAllOfWhere(new Cart(), Selector.from(Cart.class));
        // Each cart row becomes one parameter keyed by product id; for example, product 12 with 3
        // pieces gives "data[12]" = "3". Rows with the same product id overwrite each other, and a
        // null or empty list still sends the request with no parameters.
        HashMap<String, String> params = new HashMap<>();
        if (cartGoods != null && cartGoods.size() != 0) {
            for (int i = 0; i < cartGoods.size(); i++) {
                Cart cartGood = cartGoods.get(i);
                params.put("data[" + cartGood.getProduct_id() + "]", cartGood.getNums() + "");
            }
        }
        // The reply arrives in result as request 8, which ends the login flow.
        new CartImpl().cartSave(params, this);
    }


    /**
     * Asks the server whether the openid and thirdtype from the authorisation callbacks already
     * belong to a member; case 5 of result handles the answer.
     */
    final void isBindThird() {
        showProgressToast("正在登录...");

        HashMap<String, String> map = new HashMap<>();
        IUser user = new UserImpl();
        map.put("openid", openid);
        map.put("thirdtype", thirdtype);
        map.put("clientid", SystemPreferences.getString(HomeConfig.KEY_CID));
        map.put("source", "4");
        map.put("package", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
        map.put("code", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));
        user.isBindThird(map, this);
    }

    /**
     * Reports the stored token with type "3" to the activity API, which replies through result.
     */
    public void loginSuccess() {
        IActive active = new ActiveImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        map.put("type", "3");
        active.getShareSuccess(map, this);
    }

    @Override
    public void result(Object... params) {
        // params[1] is the request number. On success params[2] is a map; on failure it is a
        // message string.
        boolean flag = (boolean) params[0];
        int requestNum = (int) params[1];
        if (flag) {
            Map<String, Object> map = (Map<String, Object>) params[2];
            switch (requestNum) {
                case 1: // 会员登录接口请求
                    if (map != null && map.size() != 0) {
                        if ((boolean) map.get("flag")) {
                            // Credentials are saved only after the server accepts them, so the
                            // next visit pre-fills this account.
                            SystemPreferences.save(HomeConfig.KEY_ACCOUNT, etUserName.getText().toString());
                            SystemPreferences.save(HomeConfig.KEY_PW, etPassword.getText().toString());
                            // RESULT_OK is later replaced by 11 when the cart reply calls
                            // onBackPressed.
                            setResult(RESULT_OK);
                            cartSave();
                        } else {
                            String errorMsg = (String) map.get("errorMsg");
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            // Progress is hidden only on failure; on success it stays up through
                            // the cart upload.
                            hideProgressToast();
                        }
                    }
                    break;
                case 4: // 第三方登录入口是否显示
                    if (map != null && map.size() != 0) {
                        boolean isShowQQ = (boolean) map.get("isShowQQ");
                        boolean isShowWx = (boolean) map.get("isShowWx");
                        // The hint layout is only ever made visible here, once at least one entry
                        // is enabled.
                        if (isShowQQ || isShowWx) {
                            layoutHint.setVisibility(View.VISIBLE);
                        }
                        imgQQ.setVisibility(isShowQQ ? View.VISIBLE : View.GONE);
                        imgWx.setVisibility(isShowWx ? View.VISIBLE : View.GONE);
                    }
                    hideProgressToast();
                    break;

                case 5://是否绑定第三方
                    hideProgressToast();
                    if (map != null && map.size() != 0) {
                        boolean isBind = (boolean) map.get("isBind");
                        if (isBind) {
                            cartSave();
                        } else {
                            // Unbound third-party accounts go to the bind page with their openid
                            // and thirdtype, and its result code 33 closes this page in
                            // onActivityResult.
                            startActivityForResult(new
                                    Intent(getApplicationContext(), UserLoginBindActivity.class)
                                    .putExtra("openid", openid)
                                    .putExtra("thirdtype", thirdtype), 3);
                        }
                    }

                    break;

                case 8: // 保存购物车

                    if (map != null && map.size() != 0) {
                        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        // The local cart is cleared only after the server has received it, and
                        // then the page closes with result 11.
                        CartManager.getInstance().delCartGoods();
                        onBackPressed();
                        hideProgressToast();
                        MobclickAgent.onProfileSignIn(BaseApplication.getInstance().user.getId());
                    }
                    break;
            }

        } else {
            // A failed cart upload still counts as a finished login: the local cart is cleared,
            // the page closes, and the error message is also shown.
            if (requestNum == 8) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                CartManager.getInstance().delCartGoods();
                onBackPressed();
            }

            String msg = (String) params[2];
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            hideProgressToast();
        }
    }

    /**
     * 第三方登录
     *
     * @param nickname
     * @param openid
     * @param headImg
     * @param thirdType
     */

    public void thirdLogin(final String nickname, String openid, final String headImg, String thirdType) {

        Log.d("UserLogin", nickname);
        showProgressToast("正在登录...");
        HashMap<String, String> map = new HashMap<>();
        IUser user = new UserImpl();
        map.put("from", "2");
        map.put("spread_source", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
        map.put("openid", openid);
        map.put("nickname", nickname);
        map.put("headimg", headImg);
        map.put("thirdtype", thirdType);
        map.put("clientid", SystemPreferences.getString(HomeConfig.KEY_CID));
        map.put("source", "4");

        // The parameters are appended to THIRD_LOGIN as a GET query and sent through Volley
        // directly, so the reply is handled here rather than in result.
        String url = StringUtil.appendGetUrl(map, HomeConfig.THIRD_LOGIN);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The token is stored whenever the reply carries a non-null one, even if state
                    // is not 1.
                    if (!jsonObject.isNull("token")) {
                        String token = jsonObject.getString("token");
                        SystemPreferences.save(HomeConfig.KEY_TOKEN, token);
                    }

                    // Only state 1 saves the member and continues to the cart upload.
                    if (jsonObject.has("state") && jsonObject.getInt("state") == 1) {
                        saveUser(jsonObject.getString("userinfo"), headImg);

                        cartSave();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressToast();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 保存会员
     *
     * @param json
     * @param headImg
     */
    public void saveUser(String json, String headImg) {
        // Round-trips the JSON through Gson, so the stored KEY_USER JSON holds exactly the User
        // fields and the same object becomes the application's current user.
        User user = new Gson().fromJson(json, User.class);
        SystemPreferences.save("headimg", headImg);
        BaseApplication.getInstance().user = user;
        json = new Gson().toJson(user);
        SystemPreferences.save(HomeConfig.KEY_USER, json);
        // A missing or empty email removes any previously bound email, so no stale value remains.
        if (!TextUtils.isEmpty(user.getEmail())) {
            SystemPreferences.save(HomeConfig.KEY_BIND_EMAIL, user.getEmail());
        } else {
            SystemPreferences.remove(HomeConfig.KEY_BIND_EMAIL);
        }


    }


    @Override
    public void onBackPressed() {
        // Result code 11 is set on every exit through this method, including after a successful
        // login.
        setResult(11);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A forget-password return with 11 matches only so that nothing happens, while
        // registration returning 22 and binding returning 33 both close this page.
        if (requestCode == 1 && resultCode == 11) {
            // 找回密码页面返回，不处理
        } else if (requestCode == 2 && resultCode == 22) {
            //会员注册页面返回
            onBackPressed();
        } else if (requestCode == 3 && resultCode == 33) {

            //绑定手机页面返回
            onBackPressed();

        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so it can finish authorisation, and any
        // exception it throws is printed and ignored.
        try {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
