/*
 * Presenter callback delivering PK history periods, with an isAppend flag.
 */
package com.oblavik.app.activity.view;

import com.oblavik.app.bean.PKPeriodInfo;

import java.util.List;

/**
 * view of pk history
 */
public interface PKHistoryMvpView extends MvpView {
    void refreshPKPeriodList(List<PKPeriodInfo> periodInfo, boolean isAppend);
}
