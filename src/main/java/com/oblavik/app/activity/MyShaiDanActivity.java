/*
 * Shows the signed-in user's shared-order posts in a pull-to-refresh list, loads them page by
 * page, and fetches a share link for when a post is shared. afreshData checks the network and
 * either shows the no-network page or starts both requests. Pull-down resets to page 1, pull-up
 * advances the page, and both then call getData. Both requests reply through result, which tells
 * list replies (tag 4) from share-link replies (tag 12) and shares page, mIsStart and
 * mPageAdvanced with the refresh handlers. Tapping or editing a post opens other screens, and a
 * result code of 11 from the edit screen reloads from page 1.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.MyShaiDanListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyShaiDanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyShaiDanListAdapter.IEditShaiDan,IHttpResult,PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView lvShaiDanGoods;
    private LinearLayout mNoGetGoodsRecord;
    private TextView mTvGetGoods;
    private ListView lv;
    private MyShaiDanListAdapter adapter;
    private RelativeLayout mNoNetPage;

    /**
     * One-based page number sent to the server. Pull-down and a return from editing reset it to 1,
     * pull-up increments it, and a failed load-more steps it back.
     */
    private int page=1;

    /**
     * True when the next list reply replaces the adapter contents, false when the reply is
     * appended to them.
     */
    private boolean mIsStart=true;

    /**
     * True while a load-more request that advanced page is awaiting its result.
     */
    private boolean mPageAdvanced;
    /**
     * Share link from the tag 12 reply, with the user id appended. It stays null until that reply
     * arrives, and gShare then falls back to a per-post address.
     */
    private String shareUrl;
    /**
     * Share settings from the tag 12 reply. When non-null and share_only_link is 0, its text,
     * title and image replace the post's own in gShare.
     */
    private GetShareUrl.ShareBean share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shaidan);
        loadTitleBar(true, "我的晒单", null);
        initialView();
        afreshData();
    }

    private void initialView() {
        lvShaiDanGoods = (PullToRefreshListView) findViewById(R.id.lv_my_shaidan);
        lvShaiDanGoods.setPullRefreshEnabled(true);
        lvShaiDanGoods.setPullLoadEnabled(false);
        lvShaiDanGoods.setScrollLoadEnabled(true);

        lvShaiDanGoods.setOnRefreshListener(this);

        lv = lvShaiDanGoods.getRefreshableView();

        adapter = new MyShaiDanListAdapter(this);
        adapter.adapterClick(this);

        lv.setAdapter(adapter);
        // The list stays hidden until the first replacing list reply makes it visible.
        lv.setVisibility(View.GONE);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(this, R.dimen.half_dpi));
        lv.setSelector(R.drawable.selector_listitem_bg);
        lv.setOnItemClickListener(this);

        mNoGetGoodsRecord = (LinearLayout) findViewById(R.id.layout_my_shai_dan_record);
        mTvGetGoods = (TextView) findViewById(R.id.tv_my_shai_dan_record);
        mTvGetGoods.setOnClickListener(this);

        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button btnNoNet = (Button) findViewById(R.id.no_net_btn);
        btnNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * Called from onCreate and from the no-network retry button. It does not reset page or
     * mIsStart, so it requests whatever page and mode are current.
     */
    public void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            lvShaiDanGoods.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            lvShaiDanGoods.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            getData();
            // The share link is fetched again with every full reload, and its reply also arrives
            // in result.
            httpShareUrl();
        }
    }

    /**
     * Sends the current page, the page size and the stored token. The reply comes back
     * asynchronously through result.
     */
    private void getData(){
        IRecord record=new RecordImpl();
        HashMap parram=new HashMap<>();
        parram.put("page",page+"");
        parram.put("perpage", HomeConfig.PAGE_SIZE+"");
        parram.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        record.getTopicList(parram,this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When offline, page and mIsStart stay unchanged, but the request is still sent with the
        // old page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart=true;
            page=1;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPageAdvanced records that page was incremented, so a failure can undo it. For example,
        // if the load moves page from 2 to 3 and fails, page goes back to 2.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart=false;
            page++;
            mPageAdvanced=true;
        }
        getData();
    }

    @Override
    public void result(Object... parram) {
        // parram[0] is the success flag. On success, parram[1] is the request tag and parram[2]
        // the value map. On failure, parram[2] holds the error message.
        boolean sucess= ((Boolean)parram[0]).booleanValue();
        if (sucess) {
            int TAG=(Integer)parram[1];
            Map values=(Map) parram[2];
            switch (TAG){
                case 4:
                    // Cleared as soon as any list reply succeeds, so a later failure cannot roll
                    // back a page that did load.
                    mPageAdvanced=false;
                    if (values!=null&&values.size()!=0) {
                        ArrayList topicList = (ArrayList) values.get("sList");
                        // A full page means more rows may exist. With PAGE_SIZE 10, ten rows give
                        // true and seven give false. A null list gives false.
                        boolean isMore = topicList != null && topicList.size() >= HomeConfig.PAGE_SIZE;
                        ArrayList list = topicList;
                        if (mIsStart) {
                            lv.setVisibility(View.VISIBLE);
                            hideProgressToast();
                        } else {
                            // In append mode the adapter's current list grows in place with the
                            // new rows. If that list is null or empty, the new page is used on its
                            // own.
                            ArrayList tempList = (ArrayList) adapter.getList();
                            if (tempList != null && tempList.size() > 0) {
                                tempList.addAll(list);
                                list = tempList;
                            }
                        }
                        adapter.setList(list);
                        lvShaiDanGoods.onPullDownRefreshComplete();
                        lvShaiDanGoods.onPullUpRefreshComplete();
                        lvShaiDanGoods.setHasMoreData(isMore);
                        // An empty result hides the list and shows the empty-record panel with its
                        // link to the home tab.
                        if (list.size() == 0) {
                            mNoGetGoodsRecord.setVisibility(View.VISIBLE);
                            lvShaiDanGoods.setVisibility(View.GONE);
                        } else {
                            mNoGetGoodsRecord.setVisibility(View.GONE);
                            lvShaiDanGoods.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 12:
                    if (values!=null&&values.size()!=0) {
                        GetShareUrl mShareUrl = (GetShareUrl)values.get("shareUrl");
                        share= mShareUrl.share;
                        if (share!=null){
                            shareUrl=share.share_link;
                            // Appends the user id, using '&' if the link already has a query and
                            // '?' otherwise. For example, "a/b?x=1" becomes "a/b?x=1&id=42". With
                            // no signed-in user the link is left unchanged.
                            if (shareUrl!=null&& BaseApplication.getInstance().user!=null) {
                                if (shareUrl.contains("?")){
                                    shareUrl+="&id="+BaseApplication.getInstance().user.getId();
                                }else{
                                    shareUrl+="?id="+BaseApplication.getInstance().user.getId();
                                }
                            }
                        }
                    }
                    break;
            }
        }else{
            // Steps the page back only when a load-more advanced it, and never below 1. For
            // example, a failed load of page 3 leaves page at 2.
            if (mPageAdvanced && page > 1) {
                page--;
            }
            mPageAdvanced=false;
            lvShaiDanGoods.onPullDownRefreshComplete();
            lvShaiDanGoods.onPullUpRefreshComplete();
            // When offline, a generic network toast is shown; otherwise the server's message from
            // parram[2] is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String errMsg=(String)parram[2];
                Toast.makeText(mContext, errMsg+"",
                        Toast.LENGTH_SHORT).show();
            }
            hideProgressToast();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An is_pass of 1 opens the post's detail screen by id. Any other value opens the publish
        // screen with the whole post for editing, under request code 1.
        int isPass=((ShaiDan)adapter.getList().get(position)).getIs_pass();
        if (isPass==1) {
            String id2 =((ShaiDan)adapter.getList().get(position)).getId();
            Intent i=new Intent(getApplicationContext(), ShaiDanShareInfoActivity.class);
            i.putExtra("sId", id2);
            startActivity(i);
        }else{
            Intent intent=new Intent(getApplicationContext(), ShaiDanPublishActivity.class);
            intent.putExtra("shaidan",(Serializable)adapter.getList().get(position));
            startActivityForResult(intent,1);
        }
    }

    /**
     * 获取晒单分享内容
     */
    public void httpShareUrl() {
        // The reply arrives in result as tag 12, and the stored link is reused by gShare.
        IShare iShare=new ShareImpl();
        HashMap<String,String> map=new HashMap<>();
        map.put("source","4");
        iShare.getShareUrl(map,this);
    }

    @Override
    public void gShare(int position) {
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            ShaiDan topic = (ShaiDan) adapter.getList().get(position);
            String topicId=topic.getId();
            String url = shareUrl != null ? ((shareUrl.contains("http") ? shareUrl : "http://" + shareUrl)) : HomeConfig.SHARE_SHAIDAN_WEBSITE.replace("xx",topicId);
            // Uses the post's first picture, or the poster's header image when the post has no
            // pictures.
            String imageUrl = topic.getPictures().size()>0?HomeConfig.HOME_USER_POST_WEBSITE+topic.getPictures().get(0):HomeConfig.HOME_USER_SHARE_WEBSITE+topic.getHeader_image();//取晒单或者是头像图片
            String title = getString(R.string.goods_share_title).replace("xx", topic.getUser_buy_num());
            String wx_contents = topic.getContent();

            UmengCustomShareBoard shareBoard=new UmengCustomShareBoard(this);
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);

            // Server settings override the text, title and image unless share_only_link is
            // non-zero, and empty fields fall back to default resources. The URL chosen above is
            // kept in either case.
            if (share!=null&& share.share_only_link==0){
                wx_contents = share.share_desc;
                if (TextUtils.isEmpty(wx_contents)) wx_contents = getResources().getString(R.string.default_share_content);
                title = share.share_name;
                if (TextUtils.isEmpty(title)) title = getResources().getString(R.string.default_share_title);
                imageUrl = share.share_img;
                if (TextUtils.isEmpty(imageUrl)) imageUrl = HomeConfig.SHARE_ICON;
            }
            shareBoard.setShareContent(wx_contents, title, url, imageUrl, null);

        }else{
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toEdit(int position) {
        Intent intent=new Intent(getApplicationContext(), ShaiDanPublishActivity.class);
        intent.putExtra("shaidan",(Serializable)adapter.getList().get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                //当从修改页面回来时，刷新该页面
                if (resultCode == 11) {
                    showProgressToast("正在加载...");
                    // Resets to page 1 in replace mode, so the reloaded first page replaces the
                    // whole list.
                    mIsStart=true;
                    page=1;
                    getData();
                }
        }
        // Every result that carries data is forwarded to UMShareAPI, whatever the request code.
        // Any exception is printed and then ignored.
        try {
            if (data != null){
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_my_shai_dan_record:
                // CLEAR_TOP with SINGLE_TOP brings an existing TabHostActivity to the front
                // instead of stacking a new one. The intent passes index 0.
                intent=new Intent(getApplicationContext(), TabHostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index",0);
                startActivity(intent);
                break;
        }
    }
}
