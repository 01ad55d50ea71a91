/*
 * Presenter callbacks for one PK period: its info, plus the user's own and the full buy lists,
 * each with MatchInfo and an isAppend flag.
 */
package com.oblavik.app.activity.view;

import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.bean.PKUser;

import java.util.List;

public interface PKPeriodDetailMvpView extends MvpView {
    void refreshPKPeriodInfo(PKPeriodInfo periodInfo);

    void refreshMyPKBuyList(List<PKUser> myPKHistoryList, MatchInfo matchInfo, boolean isAppend);

    void refreshAllPKBuyList(List<PKUser> allPKUserList, MatchInfo matchInfo, boolean isAppend);


}
