/*
 * Settings screen that sends taps on its rows either to other screens or to confirmation dialogs.
 * It also makes three server requests (security details, update check and logout) whose replies
 * all arrive in the one result() callback, which branches on the request code in objs[1]. Login
 * state is read once in initialView from the application's user field to show or hide the account
 * rows. Logout clears the stored credentials, that field and the local cart. Two screens are
 * started for a result: the login screen (request 1) and the security screen (request 5).
 * onActivityResult turns their replies into closing this screen or logging out.
 */
package com.oblavik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.SecutitySettingMsgBean;
import com.oblavik.app.bean.SoftVersion;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.switchbutton.SwitchButton;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.download.ApkDownloadManager;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DataCleanManager;
import com.oblavik.app.utils.MsgUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IHttpResult {
    LinearLayout layoutLogout;
    RelativeLayout layoutEditInfo, layoutSafeSetting, layoutHelp, layoutFeelBack, layoutClearCache, layoutAboutUs, layoutAgreement, layoutCheckUpdates;
    TextView tvlogout, tvCaChe;
    View helpLine, layoutLogoutLine;
    /**
     * Switch for no-image mode; its state is saved under HomeConfig.KEY_IS_NONE_PIC and passed on
     * to the shared ImageLoader.
     */
    SwitchButton sbNoneImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        loadTitleBar(true, "设置", null);
        initialView();
    }

    private void initialView() {
        helpLine = findViewById(R.id.help_line);
        layoutLogoutLine = findViewById(R.id.layout_logout_line);
        layoutLogout = (LinearLayout) findViewById(R.id.layout_logout);
        layoutEditInfo = (RelativeLayout) findViewById(R.id.layout_edit_useinfo);
        layoutSafeSetting = (RelativeLayout) findViewById(R.id.layout_safe_setting);
        layoutHelp = (RelativeLayout) findViewById(R.id.layout_help);
        layoutFeelBack = (RelativeLayout) findViewById(R.id.layout_feedback);
        layoutClearCache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layoutAboutUs = (RelativeLayout) findViewById(R.id.layout_about_us);
        layoutAgreement = (RelativeLayout) findViewById(R.id.layout_agreement);
        layoutCheckUpdates = (RelativeLayout) findViewById(R.id.layout_check_updates);
        layoutCheckUpdates.setOnClickListener(this);
        tvCaChe = (TextView) findViewById(R.id.tv_cache);
        tvlogout = (TextView) findViewById(R.id.tv_logout);
        sbNoneImg = (SwitchButton) findViewById(R.id.sb_none_img);
        layoutEditInfo.setOnClickListener(this);
        layoutSafeSetting.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        layoutFeelBack.setOnClickListener(this);
        layoutClearCache.setOnClickListener(this);
        layoutAboutUs.setOnClickListener(this);
        layoutAgreement.setOnClickListener(this);
        tvlogout.setOnClickListener(this);
        boolean isNoneImg = SystemPreferences.getBoolean(HomeConfig.KEY_IS_NONE_PIC, false);
        // The animation is set to zero before the saved state is restored, so the switch appears
        // already in place; it is then put back to 250 ms for the user's own toggles.
        sbNoneImg.setAnimationDuration(0);
        sbNoneImg.setChecked(isNoneImg);
        sbNoneImg.setAnimationDuration(250L);
        // The listener is attached after setChecked, so restoring the saved value neither writes
        // it back nor calls ImageLoader.
        sbNoneImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemPreferences.save(HomeConfig.KEY_IS_NONE_PIC, isChecked);
                // When checked, the shared ImageLoader stops fetching images over the network, so
                // only images it already holds can be displayed.
                ImageLoader.getInstance().denyNetworkDownloads(isChecked);
            }
        });
        // The cache size is read each time the screen is built; clearHint reads it again after a
        // clear.
        setCaCheSize();
        // Account rows and their dividers are shown only when a user is logged in; this check runs
        // once here, not on every resume.
        if (BaseApplication.getInstance().user != null) {
            layoutLogout.setVisibility(View.VISIBLE);
            layoutEditInfo.setVisibility(View.VISIBLE);
            layoutSafeSetting.setVisibility(View.VISIBLE);
            layoutLogoutLine.setVisibility(View.VISIBLE);
            helpLine.setVisibility(View.VISIBLE);
        } else {
            layoutLogout.setVisibility(View.GONE);
            layoutEditInfo.setVisibility(View.GONE);
            layoutSafeSetting.setVisibility(View.GONE);
            layoutLogoutLine.setVisibility(View.GONE);
            helpLine.setVisibility(View.GONE);
        }
        layoutAgreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press stores true under "guid"; returning false leaves the press
                // unconsumed, so the ordinary click that opens AgreementActivity can still fire on
                // release.
                SystemPreferences.save("guid", true);
                return false;
            }
        });
    }

    /**
     * Sends a GET to the share-conpon endpoint and toasts the reply's msg field; a reply body that
     * is not JSON is only logged, and onFailure does nothing.
     */
    public void getShareRedpack() {
        Log.d("cyd", "getShareRedpack");
        String url = VolleyUtil.buildUrl(HomeConfig.HOME_WEBSITE + "app/share-conpon", null, true);
        VolleyUtil.get(url, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("cyd", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true both when msg is absent and when it is JSON null, so neither
                    // case shows a toast.
                    if (!jsonObject.isNull("msg")) {
                        Toast.makeText(SettingActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    void change() {
    }

    /**
     * Shows the cache size string from DataCleanManager; if reading it throws, the label is set to
     * the empty string instead.
     */
    final void setCaCheSize() {
        String size = "";
        try {
            size = DataCleanManager.getCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCaChe.setText(size);
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.layout_edit_useinfo:
                in = new Intent(getApplicationContext(), EditUseInfoActivity.class);
                startActivity(in);
                break;
            case R.id.layout_safe_setting:
                // The security details request carries only the stored token; result() handles its
                // SecutitySettingMsgBean reply under code 2, which opens SecuritySettingsActivity.
                HashMap<String, String> mapVerify = new HashMap<String, String>();
                IInfo iiSecuritySetting = new InfoImpl();
                mapVerify.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
                iiSecuritySetting.SecuritySettingUserMsg(mapVerify, SettingActivity.this);
                // The progress toast is shown after the request has been sent; result() hides it
                // on every outcome.
                showProgressToast("正在加载……");
                break;
            case R.id.layout_help:
                in = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(in);
                break;
            case R.id.layout_feedback:
                in = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(in);
                break;
            case R.id.layout_clear_cache:
                clearHint();
                break;
            case R.id.layout_check_updates:
                checkVersion();
                break;
            case R.id.layout_about_us:
                in = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(in);
                break;
            case R.id.layout_agreement:
                in = new Intent(getApplicationContext(), AgreementActivity.class);
                startActivity(in);
                break;
            case R.id.tv_logout:
                logoutHint();
                break;
        }
    }

    /**
     * Asks the server for update info with source "4", the same source value logoutServer sends;
     * result() reads the SoftVersion reply under code 1. No progress toast is shown for this
     * request.
     */
    private void checkVersion() {
        IApp api = new AppImpl();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source", "4");
        api.getAppUpdate(map, this);

    }


    /**
     * Clears the local session in a fixed sequence: the isShowWinning flag, the analytics profile,
     * the stored user, token and password, the in-memory user and the local cart. With isShow true
     * it then opens the login screen under request 1, and a result of 11 from it makes
     * onActivityResult close this screen.
     */
    private void logout(boolean isShow) {
        SystemPreferences.remove("isShowWinning");
        MobclickAgent.onProfileSignOff();
        SystemPreferences.remove(HomeConfig.KEY_USER);// 删除用户信息；
        SystemPreferences.remove(HomeConfig.KEY_TOKEN);// 删除token;
        BaseApplication.getInstance().user = null;
        SystemPreferences.remove(HomeConfig.KEY_PW);// 删除密码;
        CartManager.getInstance().delCartGoods();// 删除本地购物车信息
        if (isShow) {
            Intent login = new Intent(getApplicationContext(), UserLoginActivity.class);
            startActivityForResult(login, 1);
        }
    }

    /**
     * Confirmation for logging out. The setConfirmClick handler only dismisses; the setCancelClick
     * handler dismisses and starts the server logout, so nothing local is cleared until the server
     * has replied.
     */
    private void logoutHint() {
        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null,
                "退出登录", 300, "取消", "退出");
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 服务器退出后，才执行本地退出
                dialog.dismiss();
                logoutServer();
            }
        });
    }

    /**
     * Sends the logout with the stored token and source "4". Local logout happens only in result()
     * code 6 when the reply code is 100.
     */
    final void logoutServer() {
        showProgressToast("");
        IUser iUser = new UserImpl();
        HashMap<String, String> mapSer = new HashMap<String, String>();
        mapSer.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        mapSer.put("source", "4");
        iUser.userLogout(mapSer, this);
    }

    /**
     * Same dialog pattern as logoutHint: the setCancelClick handler clears the cache and refreshes
     * the size label before dismissing, while the confirm handler only dismisses.
     */
    private void clearHint() {
        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null,
                "清除后图片资源需重新下载！", 300, "取消", "清除");
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DataCleanManager.clearCache(getApplicationContext(), true);
                // Recomputed right after the clear, so the label shows the new size rather than
                // the old one.
                setCaCheSize();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen opened by logout(true); a result of 11 from it closes
        // settings.
        if (requestCode == 1 && resultCode == 11) {
            finish();
        }
        else if (requestCode == 5 && resultCode == 55) {
            // Request 5 is SecuritySettingsActivity, started from result() code 2; a result of 55
            // from it logs out locally without a server call and opens login.
            logout(true);
        }
    }

    @Override
    public void result(Object... objs) {
        // objs holds a success flag at 0, the request code at 1 and the payload at 2. On success
        // the payload is a Map or a bean; on failure it is an error string.
        boolean isSuc = (Boolean) objs[0];
        int requestCodes = 0;
        if (isSuc) {
            requestCodes = (Integer) objs[1];
            Intent in;
            Map<String, Object> map = null;
            switch (requestCodes) {
                case 1:
                    map=(Map<String, Object>)objs[2];
                    // When CommonUtil.isEmpty reports the map empty, no dialog and no toast
                    // appear.
                    if(!CommonUtil.isEmpty(map)){
                        SoftVersion softInfo = (SoftVersion) map.get("sofeInfo");
                        int upCode=softInfo.getUp_code();// 新版本
                        String apkUrl=softInfo.getUp_file();
                        int verCode = AppManager.getVersionCode(this);// 当前版本
                        int isUpdate = softInfo.getUp_isauto();// 0(可选)或者1（强制）;
                        String mHint;
                        // isUpdateAuto is set from the server flag before the version comparison,
                        // so it reflects the latest reply even when no update is offered.
                        if (isUpdate == 1) {
                            mHint = "新版特征：" + " (该版本需要更新后才能使用哟)";
                            BaseApplication.getInstance().isUpdateAuto = true;
                        } else {
                            mHint = "新版特征：";
                            BaseApplication.getInstance().isUpdateAuto = false;
                        }
                        // Only a strictly higher server code offers the update: installed 12 with
                        // server 13 opens the dialog, while 13 with 13 shows the up-to-date toast.
                        if (verCode < upCode) {
                            showUpdateDialog(apkUrl,isUpdate,mHint,softInfo.getUp_des());
                        } else {
							Toast.makeText(mContext, "当前已是最新版本",
									Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    SecutitySettingMsgBean mSecutitySettingMsgBean = (SecutitySettingMsgBean) objs[2];
                    Intent intentSecurityMsg = new Intent(getApplicationContext(), SecuritySettingsActivity.class);
                    intentSecurityMsg.putExtra("SecutitySettingMsgBean", mSecutitySettingMsgBean);
                    // The security screen is started before phone and email are copied into the
                    // in-memory user; each copy skips a null or empty value, so an existing value
                    // is kept.
                    startActivityForResult(intentSecurityMsg, 5);
                    if (mSecutitySettingMsgBean.phone != null && !TextUtils.isEmpty(mSecutitySettingMsgBean.phone.phone)) {
                        BaseApplication.getInstance().user.setPhone(mSecutitySettingMsgBean.phone.phone);
                    }
                    if (mSecutitySettingMsgBean.email != null && !TextUtils.isEmpty(mSecutitySettingMsgBean.email.email)) {
                        BaseApplication.getInstance().user.setEmail(mSecutitySettingMsgBean.email.email);
                    }
                    break;
                case 6:
                    map = (Map<String, Object>) objs[2];
                    if (map != null && map.size() != 0) {
                        // Code 100 is the only success value; any other code keeps the session and
                        // shows the logout-failed toast.
                        int code = (Integer) map.get("code");
                        if (code == 100) {
                            SystemPreferences.remove("is_new");
                            MsgUtil.clearNotificationMsg();
                            // Local logout without opening login. TabHostActivity is then started
                            // at tab index 0 with CLEAR_TOP and SINGLE_TOP, so if one is already
                            // in the task, the activities above it, including this one, are closed
                            // and that tab host is reused.
                            logout(false);
                            in = new Intent(getApplicationContext(), TabHostActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            in.putExtra("index", 0);
                            startActivity(in);
                        } else {
                            Toast.makeText(getApplicationContext(), "登出失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } else if (!BaseApplication.getInstance().isNetworkAvailable()) {
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        } else {
            String errorMsg = (String) objs[2];
            Toast.makeText(getApplicationContext(), "" + errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Runs after each branch, including request codes with no case, so the progress toast does
        // not stay up.
        hideProgressToast();// 消失；
    }

    /**
     * Builds the update dialog from dialog_version. upIsAuto 1 means a forced update that keys and
     * outside touches cannot dismiss; its left button exits the app instead. 0 means optional,
     * with a left button that just dismisses. The right button starts the APK download from
     * apkPath and dismisses.
     */
    private void showUpdateDialog(final String apkPath, final int upIsAuto,
                                  final String mHint, String mInfo) {
        final CustomDialog dialog = CustomDialog.getInstance(this);
        View convertView = LinearLayout.inflate(this, R.layout.dialog_version,
                null);
        TextView tvHint = (TextView) convertView
                .findViewById(R.id.tv_hint);
        TextView tvInfo = (TextView) convertView
                .findViewById(R.id.tv_info);
        TextView tvLeft = (TextView) convertView
                .findViewById(R.id.tv_left);
        TextView tvRight = (TextView) convertView
                .findViewById(R.id.tv_right);
        // For a forced update the last 15 characters of the hint, which cover the notice that
        // result() appended, are drawn in #999999 at 12sp.
        if (upIsAuto == 1) {
            tvHint.setText(TextViewUtil.setForegroundColorSpanAndSize(mHint, mHint.length() - 15, mHint.length()
                    , "#999999", ResourceUtils.sp2px(mContext, 12)));
        } else {
            tvHint.setText(mHint);
        }
        tvInfo.setText(mInfo);
        tvLeft.setText(upIsAuto == 0 ? "暂不更新" : "退出应用");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A forced update swallows all keys so the dialog cannot be dismissed
                return upIsAuto == 1;
            }
        });
        dialog.hideHorLine();
        // Title, message and both stock buttons are cleared so only the custom view shows;
        // cancelling by touching outside is allowed only for optional updates.
        dialog
                .withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(upIsAuto == 0)
                .withDuration(300).withEffect(Effectstype.Fadein)
                .withButton1Text(null).withButton2Text(null)
                .setCustomView(convertView, this).show();
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upIsAuto == 0) {
                    dialog.dismiss();
                } else {
                    AppManager.getAppManager().AppExit(getApplicationContext());
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkDownloadManager.getInstance().downLoadApk(apkPath);
                dialog.dismiss();
            }
        });
    }

}
