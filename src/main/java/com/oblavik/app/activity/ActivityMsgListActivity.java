/*
 * Lists activity notices from the /app/activity-notice endpoint in a pull-to-refresh list, using
 * the page, perPage, doing and pull members inherited from MyListActivity. getData requests the
 * current page through VolleyUtil, and its callback either fills or appends to the adapter and
 * then advances page for the next scroll load. Pull-down resets page to 1 before reloading. Both
 * gestures skip the request while doing is set, and complete clears doing and ends both refresh
 * indicators.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.AcitvityMsgAdatper;
import com.oblavik.app.bean.ActivityMsg;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityMsgListActivity extends MyListActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ActivityMsgListActivity.class);
        return intent;
    }
    AcitvityMsgAdatper adatper;
    ListView listView;
     TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        super.onCreate(savedInstanceState);
        setTitle("活动消息");
        // getPullList must run before getData, because the callback uses pull, listView and
        // adatper.
        getPullList();
        getData();
    }

    public void getPullList(){
        pull = (PullToRefreshListView) findViewById(R.id.list);
        pull.setScrollLoadEnabled(true);
        pull.setOnRefreshListener(orl);

        listView = pull.getRefreshableView();
        listView.setDividerHeight(0);
        adatper = new AcitvityMsgAdatper(this);
        listView.setAdapter(adatper);

    }

    public void getData(){
        // doing blocks pull-triggered requests until complete runs from either callback.
        doing=true;
        Map<String,Object> param=new HashMap<>();
        param.put("page",page);
        String url= VolleyUtil.buildUrl(HomeConfig.HOME_WEBSITE
                + "/app/activity-notice",param,true);
        VolleyUtil.get(url, ActivityMsg.class, new VolleyCallback<ActivityMsg>() {


            @Override
            public void onSuccess(ActivityMsg activityMsg) {
                complete();
                // Only an empty first page shows the empty view; a later page with no rows goes to
                // the else branch, appends nothing, stops further loading and still advances page.
                if(page==1&&CommonUtil.isEmpty(activityMsg.getList())){
                    setEmptyView(true);
                    listView.setVisibility(View.GONE);
                }else{
                    setEmptyView(false);
                    listView.setVisibility(View.VISIBLE);
                    if(page==1){
                        adatper.setList(activityMsg.getList());
                    }else{
                        adatper.addList(activityMsg.getList());
                    }
                    // A page shorter than perPage ends scroll loading: with perPage 10, 10 rows
                    // keep it on and 4 rows stop it.
                    if(activityMsg.getList().size()<perPage){
                        pull.setHasMoreData(false);
                    }else{
                        pull.setHasMoreData(true);
                    }
                    // page names the next page to fetch, so after a page-1 success it becomes 2; a
                    // failure leaves it unchanged and the same page is asked for again.
                    page++;
                }
            }

            @Override
            public void onFailure(String errMsg) {
               complete();
            }
        });
    }

public void complete(){
    doing=false;
    pull.onPullUpRefreshComplete();
    pull.onPullDownRefreshComplete();
}

    PullToRefreshBase.OnRefreshListener<ListView> orl = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is reset even while a request is running, though no new request starts then.
            page=1;
            if (!doing) getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!doing) getData();
        }
    };
}
