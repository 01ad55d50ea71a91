/*
 * Shows the message centre as a pull-to-refresh list backed by MscAdatper. onResume and pull-down
 * reset page to 1 and load, while pull-up loads the next page; both gestures skip the request
 * while the doing flag is set. getData parses the JSON array into Msc items, replaces the list on
 * page 1 or appends on later pages, and advances page. Tapping an item opens a screen chosen by
 * the item's type.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.MscAdatper;
import com.oblavik.app.bean.Msc;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MscActivity extends MyListActivity implements AdapterView.OnItemClickListener {


    MscAdatper adatper;

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        super.onCreate(savedInstanceState);
        setTitle("消息中心");
        getPullList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the list is reloaded
        // from page 1 each time. Unlike the pull gestures it does not check doing first.
        page = 1;
       getData();
    }

    PullToRefreshBase.OnRefreshListener<ListView> pullRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            if (!doing) {
                getData();
            }
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!doing) {
                getData();
            }
        }
    };

    public void getPullList() {
        pull = (PullToRefreshListView) findViewById(R.id.list);
        pull.setOnRefreshListener(pullRefreshListener);
        listView = pull.getRefreshableView();
        adatper=new MscAdatper(this);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(this);
    }



    public void getData(){
        // Set before the request and cleared in both callbacks, so the pull listeners start no
        // second request while one is in flight.
        doing=true;
        String url= HomeConfig.HOME_WEBSITE+"/app/msg-count";
        url=VolleyUtil.buildUrl(url,null,true);
        VolleyUtil.get(url, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                doing = false;
                List<Msc> mscList = new ArrayList<>();
                // If any element lacks a key or has a non-integer type, the JSONException ends the
                // loop and the items parsed so far are kept. For example, if the third element
                // lacks "link", two items are shown.
                try {
                    JSONArray array=new JSONArray(response);
                    for(int i=0;i<array.length();i++){
                        Msc msc=new Msc();
                        JSONObject ary=array.getJSONObject(i);
                        msc.setTitle(ary.getString("title"));
                        msc.setDesc(ary.getString("desc"));
                        msc.setNum(ary.getString("num"));
                        msc.setTime(ary.getString("time"));
                        msc.setType(ary.getInt("type"));
                        msc.setLink(ary.getString("link"));
                        mscList.add(msc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only an empty first page shows the empty view. An empty later page takes the
                // else branch: it appends nothing, turns off more data because 0 is below perPage,
                // and still advances page.
                if (page == 1 && mscList.size() == 0) {
                    setEmptyView(true);
                    listView.setVisibility(View.GONE);
                } else {
                    setEmptyView(false);
                    listView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        adatper.setList(mscList);
                    } else {
                        adatper.addList(mscList);
                    }
                    // A short page ends pull-up loading. For example, 5 items with a perPage of 10
                    // means no further pages are requested. Nothing here turns it back on.
                    if (mscList.size() < perPage) {
                        pull.setHasMoreData(false);
                    }
                    page++;
                }
                // Both indicators are completed whichever gesture started the load, so neither is
                // left spinning.
                pull.onPullUpRefreshComplete();
                pull.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String errorStr) {
                // A failure releases the in-flight flag and completes the refresh indicators. List
                // and page are left as they were.
                doing = false;
                pull.onPullUpRefreshComplete();
                pull.onPullDownRefreshComplete();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Msc msc= (Msc) parent.getAdapter().getItem(position);
        Intent intent=new Intent();
        // The link is passed through buildUrl for every type, but only types 1 and 4 use the
        // result.
        String url=VolleyUtil.buildUrl(msc.getLink(),null,true);
        // Types 2 and 3 open dedicated list screens with no extras. Types 1 and 4 open the web
        // screen with the built URL.
        switch (msc.getType()){
            case 2:
                intent.setClass(this,ActivityMsgListActivity.class);
            break;
            case 3:
                intent.setClass(this,DeliverMsgListActivity.class);
            break;
            case 1:
            case 4:
                intent.setClass(this,MyWebActivity.class);
                intent.putExtra("url",url);
                break;
        }
        startActivity(intent);
    }

}
