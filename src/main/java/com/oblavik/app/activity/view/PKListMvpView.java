/*
 * Presenter callbacks delivering a PK item list or one updated item.
 */
package com.oblavik.app.activity.view;

import com.oblavik.app.bean.PKListItem;

import java.util.List;

public interface PKListMvpView extends  MvpView {
    void refreshPkList(List<PKListItem> goodsList, boolean isAppend);
    void refreshPkListItem(PKListItem updatedItem);
}
