/*
 * Fetches a page of PK purchase records with a VolleyUtil GET on HomeConfig.PK_BUY_LIST, parses
 * the reply into PkRecordResponse and passes its list to PkRecordMvpView. Progress shown before
 * the request is hidden in both callbacks while a view is still attached.
 */
package com.oblavik.app.fragment.presenter;

import com.oblavik.app.activity.presenter.BasePresenter;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.fragment.view.PkRecordMvpView;
import com.oblavik.app.response.PkRecordResponse;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkRecordPresenter extends BasePresenter<PkRecordMvpView> {


    public void getPkRecordList(String type, int region, int page, int perPage, final boolean isPullDown) {
        String get_pk_info = HomeConfig.PK_BUY_LIST;
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        map.put("perpage", String.valueOf(perPage));
        // Region 5 is not sent as is. It becomes region "0" with status "-1", while any other
        // region is sent with its own value and no status; for example, region 2 gives region=2
        // and region 5 gives region=0, status=-1.
        if (region != 5) {
            map.put("region", String.valueOf(region));
        } else {
            map.put("status", String.valueOf(-1));
            map.put("region", String.valueOf(0));
        }
        String url = VolleyUtil.buildUrl(get_pk_info, map, true);
        getMvpView().showProgress("");
        VolleyUtil.get(url, PkRecordResponse.class, new VolleyCallback<PkRecordResponse>() {
            @Override
            public void onSuccess(PkRecordResponse pkRecordResponse) {
                if (getMvpView() == null)
                    return;
                List<PkRecord> list = pkRecordResponse.getList();
                getMvpView().refreshPkRecordList(list, isPullDown);
                // On success the list is refreshed before progress is hidden; the failure path
                // only hides progress and then shows the error.
                getMvpView().hideProgress();
            }


            @Override
            public void onFailure(String result) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().hideProgress();
                // The failure string from VolleyCallback is shown directly as the error text.
                getMvpView().showError(0, result);
            }
        });

    }
}
