/*
 * Presenter callbacks delivering the virtual address list, the submit result map and a WeChat info
 * map.
 */
package com.oblavik.app.activity.view;

import com.oblavik.app.bean.VirtualAddress;

import java.util.ArrayList;
import java.util.Map;

public interface SelectVirAddressMvpView extends MvpView {
    void refreshAddressList(ArrayList<VirtualAddress> virtualAddress);

    void submitDataSuccess(Map<String, Object> map);

    void getWechatInfoSuccess(Map<String, String> map);
}
