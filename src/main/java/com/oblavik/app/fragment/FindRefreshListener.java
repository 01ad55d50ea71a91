/*
 * Forwards pull-down gestures on the discover list to FindFragment.afreshData to reload it.
 * Pull-up is left empty, since the fragment disables pull-up loading.
 */
package com.oblavik.app.fragment;

import android.widget.ListView;

import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;

class FindRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FindFragment fragment;

    FindRefreshListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.afreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
