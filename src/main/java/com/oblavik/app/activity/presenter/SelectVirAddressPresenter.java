/*
 * Drives a screen for choosing a virtual address: it loads the address list, submits a chosen
 * address for a goods id, deletes an address, and can fetch WeChat user info through the UMeng
 * social SDK. Each network call shows progress on the attached view first and hides it in its
 * callback, but only if the view is still attached when the result arrives. Results share one
 * shape: a success flag in the first slot and a map in the third. The WeChat flow runs in two
 * steps: getWechatInfo starts OAuth with mAuthListener, whose success calls getPlatformInfo with
 * mPlatformInfoListener, which passes the profile to the view.
 */
package com.oblavik.app.activity.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.activity.view.SelectVirAddressMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.config.AbstractAddress;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectVirAddressPresenter extends BasePresenter<SelectVirAddressMvpView> {
    private final InfoImpl mInfoImpl;

    public SelectVirAddressPresenter() {
        mInfoImpl = new InfoImpl();
    }

    /**
     * 获取地址列表
     *
     * @param abstractAddress 接口请求
     */
    public void getVirAddressList(AbstractAddress abstractAddress) {
        HashMap<String, String> map = new HashMap<>();
        // The view is used here without a null check, so it must be attached before this method or
        // submitData or deleteVirtualAddress is called.
        getMvpView().showProgress("正在加载...");
        // The caller supplies the address source, so this presenter can load lists from different
        // endpoints; the request map is sent empty.
        abstractAddress.getAddressList(map, new IHttpResult() {
            @Override
            public void result(Object... invoker) {
                if (getMvpView() != null) {
                    Boolean flag = (Boolean) invoker[0];
                    if (flag) {
                        Map<String, Object> map = (Map<String, Object>) invoker[2];
                        // A missing or empty map leaves the current list untouched, while progress
                        // is still hidden below.
                        if (map != null && map.size() != 0) {
                            ArrayList vList = (ArrayList) map.get("vList");
                            getMvpView().refreshAddressList(vList);
                        }
                    }
                    // This runs whether or not the request succeeded, so a failed call also clears
                    // the progress indicator.
                    getMvpView().hideProgress();
                }
            }
        });
    }

    /**
     * 提交数据
     */
    public void submitData(String goodsId, String vid) {
        getMvpView().showProgress("正在加载...");
        IRecord iRec = new RecordImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", vid);
        map.put("id", goodsId);
        // The stored login token is read at call time and sent with this write request, as it is
        // in deleteVirtualAddress.
        map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRec.submitData(map, new IHttpResult() {
            @Override
            public void result(Object... invoker) {
                if (null != getMvpView()) {
                    Boolean flag = (Boolean) invoker[0];
                    if (flag) {
                        Map<String, Object> map = (Map<String, Object>) invoker[2];
                        if (map != null && map.size() != 0) {
                            // The server's isSuc flag decides the outcome separately from the
                            // transport flag; when it is false, the server message is shown under
                            // error code 0.
                            Boolean isSucc = (Boolean) map.get("isSuc");
                            if (isSucc) {
                                getMvpView().submitDataSuccess(map);
                            } else {
                                String msg = (String) map.get("msg");
                                getMvpView().showError(0, msg);
                            }
                        }
                    }
                    getMvpView().hideProgress();
                }
            }
        });
    }

    public void deleteVirtualAddress(String address_id) {
        getMvpView().showProgress("");
        HashMap<String, String> params = new HashMap<>();
        IInfo iInfo = new InfoImpl();
        params.put("addressId", address_id);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iInfo.deleteVirtualAddress(params, new IHttpResult() {
            @Override
            public void result(Object... invoker) {
                if (null != getMvpView()) {

                    Boolean flag = (Boolean) invoker[0];
                    if (flag) {
                        Map<String, Object> map = (Map<String, Object>) invoker[2];
                        if (map != null && map.size() != 0) {
                            boolean isSuc = (Boolean) map.get("isSuc");
                            String msg = (String) map.get("msg");
                            // Delete has no view callback, so the user only learns the result from
                            // a short toast of the server message, shown when that message is
                            // non-empty.
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    getMvpView().hideProgress();
                }
            }
        });
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 第三方登录
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private UMAuthListener mAuthListener = new UMAuthListener() {
        // Once authorization returns data, the user's profile is requested next, with the attached
        // view serving as the Activity the SDK needs.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                mShareAPI.getPlatformInfo((Activity) getMvpView(), platform, mPlatformInfoListener);
            } else {
                Toast.makeText(BaseApplication.getInstance(), "授权失败...", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Progress is hidden only when a view is attached, but the toast uses the application
            // context and shows either way.
            if (getMvpView() != null) {
                getMvpView().hideProgress();
            }
            Toast.makeText(BaseApplication.getInstance(), "授权错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (getMvpView() != null) {
                getMvpView().hideProgress();
            }
            Toast.makeText(BaseApplication.getInstance(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Second step of the WeChat flow: it receives the profile fetched after authorization and
     * always hides progress while a view is attached.
     */
    UMAuthListener mPlatformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (getMvpView() != null) {
                if (data != null) {
                    // Only WeChat data is forwarded, which matches the platform that getWechatInfo
                    // authorizes.
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        getMvpView().getWechatInfoSuccess(data);
                    }
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "获取微信信息失败", Toast.LENGTH_SHORT).show();
                }
                getMvpView().hideProgress();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (getMvpView() != null) {
                getMvpView().hideProgress();
                Toast.makeText(BaseApplication.getInstance(), "get fail", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (getMvpView() != null) {
                getMvpView().hideProgress();
                Toast.makeText(BaseApplication.getInstance(), "get cancel", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Created on the first getWechatInfo call and reused afterwards; mAuthListener.onComplete
     * depends on it already being set, which holds because getWechatInfo assigns it before
     * starting OAuth.
     */
    UMShareAPI mShareAPI;

    /**
     * Entry point for the WeChat flow; the profile arrives later through getWechatInfoSuccess on
     * the view.
     */
    public void getWechatInfo(Activity activity) {
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(activity);
        }
        mShareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, mAuthListener);
    }

}
