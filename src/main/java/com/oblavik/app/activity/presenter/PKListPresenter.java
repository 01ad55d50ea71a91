/*
 * Loads the paged list of PK products, and single list items, through one PKImpl held for the
 * presenter's lifetime, and hands the results to the attached PKListMvpView. Each callback reads a
 * success flag from its first argument. On success the third argument is a map holding the data;
 * on failure it is the error text. When a request fails while the device has no network, the
 * localized network error string replaces the server text. Callbacks that arrive after the view
 * has detached are dropped.
 */
package com.oblavik.app.activity.presenter;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.view.PKListMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPK;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.bean.PKListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PKListPresenter extends BasePresenter<PKListMvpView> {

    private final IPK mApi = new PKImpl();

    /**
     * 获取PK商品列表
     *
     * @param page
     * @param perPage
     */
    public void getPkProductList(int page, int perPage, final boolean isPullDown) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("page", String.valueOf(page));
        // Page and size go out as decimal strings under page and the lowercase key perpage, e.g.
        // page 2 and size 20 become "2" and "20".
        parmas.put("perpage", String.valueOf(perPage));
        mApi.getPkProductList(parmas, new IHttpResult() {
            @Override
            public void result(Object... params) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) params[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) params[2];
                        // The page's items sit under the list entry of the result map.
                        ArrayList<PKListItem> pkList = (ArrayList<PKListItem>) resultMap.get("list");
                        // isPullDown is captured from the call that started the request and
                        // forwarded unchanged.
                        getMvpView().refreshPkList(pkList, isPullDown);
                    } else {
                        // Connectivity is checked when the reply arrives, not when the request was
                        // sent.
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            getMvpView().showError(0, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) params[2];
                            getMvpView().showError(0, errorMsg);
                        }
                    }

                }
            }
        });

    }

    /**
     * 获取单个PK列表项
     *
     * @param pid
     */
    public void getPkProductListItem(String pid) {
        checkViewAttached();
        HashMap<String, String> parmas = new HashMap<>();
        // A single item is requested with the key id and read back from the item entry of the
        // result map.
        parmas.put("id", pid);
        mApi.getPkProductListItem(parmas, new IHttpResult() {
            @Override
            public void result(Object... params) {
                if (getMvpView() != null) {
                    boolean isSuc = (boolean) params[0];
                    if (isSuc) {
                        Map<String, Object> resultMap = (Map<String, Object>) params[2];
                        PKListItem pkListItem = (PKListItem) resultMap.get("item");
                        getMvpView().refreshPkListItem(pkListItem);
                    } else {
                        if (!BaseApplication.getInstance().isNetworkAvailable()) {
                            // Both requests in this presenter report errors with code 0.
                            getMvpView().showError(0, BaseApplication.getInstance().getString(R.string.network_error));
                        } else {
                            String errorMsg = (String) params[2];
                            getMvpView().showError(0, errorMsg);
                        }
                    }

                }
            }
        });
    }
}
