/*
 * Loads one page of order records for a region by sending page, perpage, region and the stored
 * token as strings to IRecord.getOrderList. On success with state 5 and a non-empty map, it passes
 * the list and then the total count to GetGoodsMvpView, each with the pull-down flag. On failure
 * it shows a network error string when offline, or else the message from the response.
 */
package com.oblavik.app.fragment.presenter;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.BasePresenter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.view.GetGoodsMvpView;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGoodsPresenter extends BasePresenter<GetGoodsMvpView> {


    /**
     * isPullDown is final because the callback reads it, and it is passed through unchanged. No
     * progress is shown, so the callback has none to hide.
     */
    public void getPkRecordList(final int region, int page, int perPage, final boolean isPullDown) {

        IRecord iRecord = new RecordImpl();
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("perpage", String.valueOf(perPage));
        param.put("region", String.valueOf(region));
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.getOrderList(param, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                if (getMvpView() == null)
                    return;
                boolean isSuccess = (boolean) objects[0];
                if (isSuccess) {
                    // objects[1] holds a state code; only 5 is handled, and any other value is
                    // dropped without notice.
                    int State = (int) objects[1];
                    Map<String, Object> map = (Map<String, Object>) objects[2];
                    switch (State) {
                        case 5:
                            // The branch runs only when CommonUtil.isEmpty reports the map as
                            // non-empty, so an empty page reaches neither view method.
                            if (!CommonUtil.isEmpty(map)) {
                                ArrayList<GetGoods> list = (ArrayList<GetGoods>) map.get("gList");
                                getMvpView().refreshGetGoodsList(list, isPullDown);
                                // totalCount must be an Integer in the map. It is sent in a second
                                // view call after the list.
                                int totalCount = (int) map.get("totalCount");
                                getMvpView().refreshGoodsTitleList(totalCount, isPullDown);
                            }
                            break;

                        default:
                            break;
                    }
                } else {

                    // The offline check comes first; only when the network is available is
                    // objects[2] read, here as a String rather than the map used on success.
                    boolean isNetworkAvailable = BaseApplication.getInstance().isNetworkAvailable();
                    if (!isNetworkAvailable)
                        getMvpView().showError(0, ResourceUtils.getString(R.string.pull_to_refresh_network_error));
                    else {
                        String message = (String) objects[2];
                        getMvpView().showError(0, message);
                    }
                }


            }
        });
    }


}
