/*
 * Sends edit and delete requests for a virtual address through the AbstractAddress the caller
 * passes in, with a progress message on the attached view while each request runs. Each callback
 * hides the progress, reads a result map from its third argument and reports either success or the
 * server message to the view. If the view has gone when the reply arrives, the callback does no UI
 * work at all.
 */
package com.oblavik.app.activity.presenter;

import android.text.TextUtils;

import com.oblavik.app.activity.view.EditVirtualAddressMvpView;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.AbstractAddress;

import java.util.HashMap;
import java.util.Map;

public class EditVirtualAddressPresenter extends BasePresenter<EditVirtualAddressMvpView> {
    public void editVertualAddress(AbstractAddress abstractAddress, String addressId, String account, String name) {
        checkViewAttached();
        getMvpView().showProgress("正在保存...");
        HashMap<String, String> parameters = new HashMap<>();
        // The three values go out under the keys addressId, account and name.
        parameters.put("addressId", addressId);
        parameters.put("account", account);
        parameters.put("name", name);
        abstractAddress.editAddress(parameters, new IHttpResult() {
            @Override
            public void result(Object... params) {
                if (getMvpView() != null) {
                    getMvpView().hideProgress();
                    Map<String, Object> resultMap = (Map<String, Object>) params[2];
                    // Success comes from the isAddSuc entry of the map, not from the first
                    // callback argument.
                    boolean isAddSuc = (boolean) resultMap.get("isAddSuc");
                    if (isAddSuc) {
                        getMvpView().editSuccess();
                    } else {
                        String msg = (String) resultMap.get("msg");
                        // With a null or empty message the failure shows nothing beyond hiding the
                        // progress.
                        if (!TextUtils.isEmpty(msg)) {
                            getMvpView().showError(0, msg);
                        }
                    }
                }
            }
        });
    }

    public void deleteVirtualAddress(AbstractAddress abstractAddress, String addressId) {
        getMvpView().showProgress("正在删除...");
        HashMap<String, String> parameters = new HashMap<>();
        // Delete sends only the address id, under the key addressId.
        parameters.put("addressId", addressId);
        abstractAddress.deleteAddress(parameters, new IHttpResult() {
            @Override
            public void result(Object... params) {
                if (getMvpView() != null) {
                    getMvpView().hideProgress();
                    Map<String, Object> resultMap = (Map<String, Object>) params[2];
                    // The delete reply reports its outcome under isSuc, not the isAddSuc key that
                    // the edit reply uses.
                    boolean isSuc = (boolean) resultMap.get("isSuc");
                    if (isSuc) {
                        getMvpView().deleSuccess();
                    } else {
                        String msg = (String) resultMap.get("msg");
                        // Here the message goes to the view even when it is empty.
                        getMvpView().showError(0, msg);
                    }
                }
            }
        });
    }
}
