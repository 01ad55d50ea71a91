/*
 * Drives the PK main screen: product details, the current period's participant lists (all
 * participants and the user's own), the list of past periods, and the share flow. The detail and
 * list requests go through a PKImpl whose callbacks carry a success flag first and, third, either
 * a data map or an error string. The share requests call VolleyUtil directly, with URLs built from
 * HomeConfig constants. A failure passes one of four public request codes to showError, so the
 * view can tell which request failed. Each callback does nothing once the view has detached.
 */
package com.oblavik.app.activity.presenter;

import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.bean.PKUser;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.view.PKMainMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PkProductInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.response.SimpleResponse;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PKMainPresenter extends BasePresenter<PKMainMvpView> {

    /**
     * These codes are the first argument of showError in the matching callbacks.
     */
    public static final int GETPKPRODUCTINFO = 0;//获取PK主信息
    public static final int GETPKPERIODBUYLIST = 1;//获取当前期的参与列表 全部参与者
    public static final int GETOLDPKPERIODLIST = 2;//获取往期的PK列表
    public static final int GETPKPERIODMYBUYLIST = 3;//获取当前期的参与列表 我的参与

    /**
     * Held for the presenter's lifetime and shared by the four data requests; the share methods do
     * not use it.
     */
    private final PKImpl mApi = new PKImpl();

    /**
     * 获取PK主信息
     *
     * @param pid
     */
    public void getPkProductInfo(String pid) {
        checkViewAttached();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", pid);
        mApi.getPkProductInfo(params, new IHttpResult() {
            @Override
            public void result(Object... result) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) result[0];
                    if (isSuc) {
                        // On success the third callback argument is a map, and the product sits
                        // under the product key.
                        Map<String, Object> resultMap = (Map<String, Object>) result[2];
                        PkProductInfo product = (PkProductInfo) resultMap.get("product");
                        getMvpView().refreshProductInfo(product);
                    } else {
                        // Without network, the resource string replaces whatever error text came
                        // back.
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETPKPRODUCTINFO, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            // On failure the third argument is itself the message, cast to String.
                            String errorMsg = (String) result[2];
                            getMvpView().showError(GETPKPRODUCTINFO, errorMsg);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取当前期的参与列表 全部参与者
     *
     * @param pid
     * @param page
     * @param perPage
     */
    public void getPkPeriodBuyList(String pid, int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("page", String.valueOf(page));
        // Page and size are sent as strings, e.g. page 1 and size 10 give "1" and "10".
        params.put("perpage", String.valueOf(perPage));
        mApi.getPkPeriodBuyList(params, new IHttpResult() {
            @Override
            public void result(Object... result) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) result[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) result[2];
                        ArrayList<PKUser> list = (ArrayList<PKUser>) resultMap.get("list");
                        // Both participant lists also return a MatchInfo beside the list, and it
                        // goes to the view in the same call.
                        MatchInfo matchInfo = (MatchInfo) resultMap.get("matchInfo");
                        // isPullDown is captured from the call and forwarded unchanged.
                        getMvpView().refreshAllPKBuyList(list, matchInfo, isPullDown);
                    } else {
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETPKPERIODBUYLIST, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) result[2];
                            getMvpView().showError(GETPKPERIODBUYLIST, errorMsg);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取当前期的参与列表 我的参与
     *
     * @param pid
     * @param page
     * @param perPage
     */
    public void getPkPeriodMyBuyList(String pid, int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("page", String.valueOf(page));
        params.put("perpage", String.valueOf(perPage));
        // Compared with the all-participants request, this one adds the token stored in
        // SystemPreferences under HomeConfig.KEY_TOKEN and reports to a separate view method.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        mApi.getPkPeriodMyBuyList(params, new IHttpResult() {
            @Override
            public void result(Object... result) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) result[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) result[2];
                        ArrayList<PKUser> list = (ArrayList<PKUser>) resultMap.get("list");
                        MatchInfo matchInfo = (MatchInfo) resultMap.get("matchInfo");
                        getMvpView().refreshMyPKBuyList(list, matchInfo, isPullDown);
                    } else {
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETPKPERIODMYBUYLIST, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) result[2];
                            getMvpView().showError(GETPKPERIODMYBUYLIST, errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取往期列表
     *
     * @param pid
     * @param page
     * @param perPage
     */
    public void getOldPkPeriodList(String pid, int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        // Past periods are requested with the key id, while the participant lists use pid.
        parmas.put("id", pid);
        parmas.put("page", String.valueOf(page));
        parmas.put("perpage", String.valueOf(perPage));
        mApi.getOldPkPeriodList(parmas, new IHttpResult() {
            @Override
            public void result(Object... params) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) params[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) params[2];
                        ArrayList<PKPeriodInfo> pkList = (ArrayList<PKPeriodInfo>) resultMap.get("list");
                        getMvpView().refreshPKPeriodList(pkList, isPullDown);
                    } else {
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETOLDPKPERIODLIST, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) params[2];
                            getMvpView().showError(GETOLDPKPERIODLIST, errorMsg);
                        }
                    }

                }
            }
        });

    }

    /**
     * 获取分享内容
     *
     * @param productId
     * @param picSize
     */
    public void getShareContent(final String productId, String picSize) {
        checkViewAttached();
        // Across the two chained requests, every path where the view is still attached hides this
        // progress exactly once.
        getMvpView().showProgress("获取分享内容...");
        HashMap<String, String> parmas = new HashMap<>();
        // Source is fixed to "4" and size is the caller's picSize; both are appended as query
        // parameters to GET_SHARE_URL.
        parmas.put("source", "4");
        parmas.put("size", picSize);
        VolleyUtil.get(StringUtil.appendGetUrl(parmas, HomeConfig.GET_SHARE_URL), GetShareUrl.class, new VolleyCallback<GetShareUrl>() {
            @Override
            public void onSuccess(final GetShareUrl shareInfo) {
                //调用接口
                if (getMvpView() != null) {
                    // The second request starts only after the share info has arrived; shareInfo
                    // is final so this inner callback can pass it to the view with the id from its
                    // own reply.
                    HashMap<String, String> parmas = new HashMap<>();
                    parmas.put("pid", productId);
                    parmas.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
                    VolleyUtil.get(StringUtil.appendGetUrl(parmas, HomeConfig.PK_SHARE), SimpleResponse.class, new VolleyCallback<SimpleResponse>() {
                        @Override
                        public void onSuccess(SimpleResponse simpleResponse) {
                            if (getMvpView() != null) {
                                getMvpView().hideProgress();
                                // Only code 200 counts as success; any other code shows a short
                                // toast instead of calling the view.
                                if (simpleResponse.code == 200) {
                                    //返回成功
                                    getMvpView().getShareContentSuccess(shareInfo, simpleResponse.id);
                                } else {
                                    //返回异常
                                    Toast.makeText(BaseApplication.getInstance(), "获取分享内容失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            if (getMvpView() != null) {
                                getMvpView().hideProgress();
                                // The toast uses the application context, so it does not depend on
                                // the view.
                                Toast.makeText(BaseApplication.getInstance(), "获取分享内容失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure of the first request only hides the progress and shows no toast,
                // unlike failures of the second.
                if (getMvpView() != null) {
                    getMvpView().hideProgress();
                }
            }
        });
    }

    /**
     * 分享成功后的回调
     *
     * @param share
     */
    public void shareSuccessCallBack(String share) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("share", share);
        parmas.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // This call passes no response class and types its callback as String.
        VolleyUtil.get(StringUtil.appendGetUrl(parmas, HomeConfig.PK_SHARE_CALLBACK), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A successful reply is not used for anything.
                if (getMvpView() != null) {

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure, the only effect is hiding the progress indicator.
                if (getMvpView() != null) {
                    getMvpView().hideProgress();
                }
            }
        });
    }

}
