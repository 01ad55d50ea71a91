/*
 * Presenter callbacks for the PK main screen: product info, the period list, the user's own and
 * everyone's buy lists (each with MatchInfo and an isAppend flag), and the share-content result.
 */
package com.oblavik.app.activity.view;

import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.bean.PKUser;
import com.oblavik.app.bean.PkProductInfo;

import java.util.List;

public interface PKMainMvpView extends MvpView {
    void refreshProductInfo(PkProductInfo periodInfo);

   void refreshPKPeriodList(List<PKPeriodInfo> pklist, boolean isAppend);

    void refreshMyPKBuyList(List<PKUser> myPKHistoryList, MatchInfo matchInfo, boolean isAppend);

    void refreshAllPKBuyList(List<PKUser> allPKUserList, MatchInfo matchInfo, boolean isAppend);

    void getShareContentSuccess(GetShareUrl data,String content);

}
