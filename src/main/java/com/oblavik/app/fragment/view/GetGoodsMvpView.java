/*
 * Receives from GetGoodsPresenter a page of order records and the total count, each with the
 * pull-down flag.
 */
package com.oblavik.app.fragment.view;

import com.oblavik.app.activity.view.MvpView;
import com.oblavik.app.bean.GetGoods;

import java.util.List;

public interface GetGoodsMvpView extends MvpView {
    void refreshGetGoodsList(List<GetGoods> list, boolean isPullDown);

    void refreshGoodsTitleList(int totalCount, boolean isPullDown);
}
