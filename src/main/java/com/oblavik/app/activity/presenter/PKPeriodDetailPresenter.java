/*
 * Loads the details of one past PK period and its participant lists (all participants or only the
 * current user's) through a PKImpl held for the presenter's lifetime. Each callback reads a
 * success flag from its first argument and, on success, a data map from its third. On failure the
 * third argument is the error text, which is replaced by the network error string when the device
 * is offline. Failures are tagged with private codes 0 to 2, numbered separately from
 * PKMainPresenter's codes, so the same number can mean a different request there.
 */
package com.oblavik.app.activity.presenter;

import com.oblavik.app.bean.PKUser;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.view.PKPeriodDetailMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PKPeriodDetailPresenter extends BasePresenter<PKPeriodDetailMvpView> {

    /**
     * Request codes passed to showError; the view receives only the number.
     */
    private static final int GETPKPERIODDETAIL = 0;
    private static final int GETPKPERIODBUYLIST = 1;
    private static final int GETPKPERIODMYBUYLIST = 2;

    private final PKImpl mApi = new PKImpl();

    /**
     * 获取往期pk的信息
     *
     * @param pid
     */
    public void getPkPeriodDetail(String pid) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        // Period detail uses the key pid and reads the PKPeriodInfo from the period_info entry of
        // the result map.
        parmas.put("pid", pid);
        mApi.getOldPkPeriodInfo(parmas, new IHttpResult() {
            @Override
            public void result(Object... result) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) result[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) result[2];
                        PKPeriodInfo periodInfo = (PKPeriodInfo) resultMap.get("period_info");
                        getMvpView().refreshPKPeriodInfo(periodInfo);
                    } else {
                        // Connectivity is checked when the reply arrives, and only after the
                        // request has failed.
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETPKPERIODDETAIL, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) result[2];
                            getMvpView().showError(GETPKPERIODDETAIL, errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取全部参与者列表
     *
     * @param pid
     * @param page
     * @param perPage
     */
    public void getPkPeriodBuyList(String pid, int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("pid", pid);
        parmas.put("page", String.valueOf(page));
        // Page and size are sent as strings, e.g. 3 and 15 become "3" and "15".
        parmas.put("perpage", String.valueOf(perPage));
        mApi.getPkPeriodBuyList(parmas, new IHttpResult() {
            @Override
            public void result(Object... result) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) result[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) result[2];
                        ArrayList<PKUser> list = (ArrayList<PKUser>) resultMap.get("list");
                        // matchInfo comes from the same reply and goes to the view together with
                        // the list and the pull-down flag.
                        MatchInfo matchInfo = (MatchInfo) resultMap.get("matchInfo");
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
     * 获取我的参与者列表
     *
     * @param pid
     * @param page
     * @param perPage
     */
    public void getPkPeriodMyBuyList(String pid, int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("pid", pid);
        parmas.put("page", String.valueOf(page));
        parmas.put("perpage", String.valueOf(perPage));
        // The only extra parameter compared with the all-participants request is the login token
        // from SystemPreferences.
        parmas.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        mApi.getPkPeriodMyBuyList(parmas, new IHttpResult() {
            @Override
            public void result(Object... params) {
                // A reply that arrives after the view has detached is dropped.
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) params[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) params[2];
                        ArrayList<PKUser> list = (ArrayList<PKUser>) resultMap.get("list");
                        MatchInfo matchInfo = (MatchInfo) resultMap.get("matchInfo");
                        getMvpView().refreshMyPKBuyList(list, matchInfo, isPullDown);
                    } else {
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETPKPERIODMYBUYLIST, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            // The failure text is the third argument itself, cast to String.
                            String errorMsg = (String) params[2];
                            getMvpView().showError(GETPKPERIODMYBUYLIST, errorMsg);
                        }
                    }
                }
            }
        });

    }
}
