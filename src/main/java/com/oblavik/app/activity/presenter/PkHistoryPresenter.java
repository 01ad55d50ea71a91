/*
 * Fetches one page of past PK periods for a given id and hands the list back to the attached view,
 * or reports an error under a fixed code. The request runs through PKImpl, and its callback reads
 * a success flag from the first result slot and the payload from the third slot. That payload is a
 * map holding the list on success and a message string on failure.
 */
package com.oblavik.app.activity.presenter;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.view.PKHistoryMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.PKImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看期数的 Presenter
 */
public class PkHistoryPresenter extends BasePresenter<PKHistoryMvpView> {
    private PKImpl mApi;

    /**
     * Error code this presenter passes to showError for the period-list request.
     */
    private static final int GETOLDPKPERIODLIST = 0;

    public PkHistoryPresenter() {
        mApi = new PKImpl();
    }

    /**
     * 获取PK期数列表
     */
    public void getOldPkPeriodList(String id, int page, int perpage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("page", String.valueOf(page));
        map.put("perpage", String.valueOf(perpage));
        mApi.getOldPkPeriodList(map, new IHttpResult() {
            @Override
            public void result(Object... invoker) {
                // The view may have been detached while the request was in flight, so in that case
                // the whole result is dropped.
                if (getMvpView() != null) {
                    Boolean flag = (Boolean) invoker[0];
                    if (flag) {
                        Map<String, Object> map = (Map<String, Object>) invoker[2];
                        ArrayList list = (ArrayList) map.get("list");
                        // The isPullDown flag captured at call time is passed back so the view
                        // knows whether to replace or append the page.
                        getMvpView().refreshPKPeriodList(list, isPullDown);
                    } else {
                        // When the device is offline, the local network-error string is shown
                        // instead of whatever message came back.
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(GETOLDPKPERIODLIST, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String msg = (String) invoker[2];
                            getMvpView().showError(GETOLDPKPERIODLIST, msg);
                        }

                    }

                }
            }
        });
    }

}
