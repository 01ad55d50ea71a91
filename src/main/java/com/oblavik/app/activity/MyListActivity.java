/*
 * Declares a pull-to-refresh list, paging counters starting at page 1 with 10 per page, and a busy
 * flag; onCreate only calls its parent.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;

public class MyListActivity extends TitleActivity {

    PullToRefreshListView pull;
    ListView listView;
    int page=1,perPage=10;
    boolean doing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
