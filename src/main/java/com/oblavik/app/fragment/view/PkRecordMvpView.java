/*
 * Receives a page of PK records with the pull-down flag from PkRecordPresenter.
 */
package com.oblavik.app.fragment.view;

import com.oblavik.app.activity.view.MvpView;
import com.oblavik.app.bean.PkRecord;

import java.util.List;

public interface PkRecordMvpView extends MvpView {
    void refreshPkRecordList(List<PkRecord> list, boolean isPullDown);
}
