/*
 * Shows the paged list of posts (晒单) for one goods item, whose id and name come from Intent
 * extras, and lets the user open, like, comment on or share each post. Requests go out through
 * ShareImpl with this activity as the IHttpResult callback. result() tells the replies apart by
 * request code: 1 carries a page of posts, 7 a like outcome and 12 the share settings. The fields
 * page, mIsStart and mLoadingMore carry paging state from the pull handlers to result(), and
 * supportPos carries the tapped row from support() to the like reply.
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
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.ShaiDanForGoodsAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.ShaiDanForGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品晒单分享
 */
public class ShaiDanForGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ShaiDanForGoodsAdapter.IClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Shown in place of the list when a list reply holds no posts.
     */
    LinearLayout layoutNone;//无晒单
    ShaiDanForGoodsAdapter adapter;


    /**
     * Sent as the pid of each list request; it is overwritten from the "pId" extra and becomes
     * null if that extra is absent.
     */
    private String pId = "";//商品id

    /**
     * One-based page number sent with each list request; reset to 1 on pull-down and restart,
     * raised on pull-up, and stepped back when a load-more fails.
     */
    private int page = 1;

    private ListView listView;

    private PullToRefreshListView ltShaiDan;
    /**
     * True when the next list reply should replace the adapter's list, false when it should be
     * appended to it.
     */
    private boolean mIsStart = true;//是否是开始
    /**
     * Set only by an online pull-up; on a failed reply it tells result() to undo that page
     * increment.
     */
    private boolean mLoadingMore = false;

    RelativeLayout mNoNetPage;

    /**
     * Filled by the code 12 reply; a share_only_link of 0 lets it override the post's own title,
     * text and image in share().
     */
    private GetShareUrl.ShareBean share;
    /**
     * The link from that reply with the user id appended; while null, share() builds a per-post
     * link instead.
     */
    private String shareUrl;
    private String goodsName;

    /**
     * The extras must be read before initialView(), which hands goodsName to the adapter, and
     * before afreshData(), whose list request sends pId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaidanforgoods);
        loadTitleBar(true,"晒单分享",null);
        Intent intent = getIntent();
        pId = intent.getStringExtra("pId");
        goodsName = intent.getStringExtra("goodsName");
        initialView();
        afreshData();
    }

    /**
     * Offline it only swaps in the no-network page. Online it shows the list, raises one progress
     * toast and fires both the first-page request and the share-link request, so two replies come
     * back to result(). The retry button calls this again.
     */
    public void afreshData(){
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            ltShaiDan.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            ltShaiDan.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            getData();
            httpShareUrl();
        }
    }

    private void initialView() {
        layoutNone = (LinearLayout) findViewById(R.id.layout_my_shai_dan_forgoods);

        ltShaiDan = (PullToRefreshListView) findViewById(R.id.lv_shaidan);
        // Pull-down refresh and scroll-to-bottom loading are on, while the pull-up gesture is off;
        // both routes reach the refresh listener set below.
        ltShaiDan.setPullRefreshEnabled(true);
        ltShaiDan.setPullLoadEnabled(false);
        ltShaiDan.setScrollLoadEnabled(true);
        ltShaiDan.setOnRefreshListener(this);

        listView = ltShaiDan.getRefreshableView();
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.y16));
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        listView.setSelector(R.drawable.selector_listitem_bg);
        listView.setOnItemClickListener(this);
        adapter = new ShaiDanForGoodsAdapter(this);
        adapter.adapterClick(this);
        listView.setAdapter(adapter);
        // goodsName comes from the Intent and may be null here.
        adapter.setGoodsName(goodsName);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        ((Button) findViewById(R.id.no_net_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * 获取数据数据请求
     */
    private void getData() {
        // Reads page when it is called, so callers must set page and mIsStart first; the reply
        // reaches result() as request code 1.
        IShare iShare = new ShareImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("perpage", "" + HomeConfig.PAGE_SIZE);
        params.put("pid", pId);
        params.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        iShare.getShareList(params, this);
    }

    /**
     * Its reply reaches result() as request code 12 and fills share and shareUrl.
     */
    public void httpShareUrl() {
        IShare iShare = new ShareImpl();
        HashMap<String, String> param = new HashMap<>();
        param.put("source", "4");
        iShare.getShareUrl(param, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, the paging fields keep their values, but the request is still sent, so a
        // failure reply can end the refresh animation in result().
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
            mLoadingMore = false;
        }
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Online, a page of 2 becomes 3 and the reply is appended; mLoadingMore lets a failure put
        // page back to 2.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page += 1;
            mLoadingMore = true;
        }
        getData();
    }

    /**
     * 晒单item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the adapter's list, and the post id is
        // passed on as the "sId" extra.
        String sIid = ((ShaiDanForGoods) adapter.getList().get(position)).getId();
        startActivity(new Intent(getApplicationContext(), ShaiDanShareInfoActivity.class).putExtra("sId", sIid));
    }

    @Override
    public void result(Object... param) {
        // param[0] is the success flag. On success, param[1] is the request code and param[2] the
        // data map; on failure, param[2] is read as the message string to show.
        boolean isOk = (boolean) param[0];
        if (isOk) {
            int requestCode = (int) param[1];
            Map<String, Object> data = (Map<String, Object>) param[2];
            switch (requestCode) {
                case 1:
                    // Cleared first so that a later failure does not step page back for a page
                    // that has already arrived.
                    mLoadingMore = false;
                    if (data != null && data.size() != 0) {
                        ArrayList<ShaiDanForGoods> list = (ArrayList<ShaiDanForGoods>) data.get("sList");
                        boolean hasMore = false;
                        if (list != null) {
                            // A full page, meaning PAGE_SIZE items or more, means more may follow;
                            // a shorter page turns scroll loading off.
                            hasMore = list.size() >= HomeConfig.PAGE_SIZE ? true : false;
                        }
                        // A first page replaces the list and hides the toast raised by
                        // afreshData(). A later page is appended to the existing list, and that
                        // list is handed back to the adapter.
                        if (mIsStart) {
                            hideProgressToast();
                        } else {
                            ArrayList<ShaiDanForGoods> shalist = (ArrayList<ShaiDanForGoods>) adapter.getList();
                            if (shalist != null && shalist.size() > 0) {
                                shalist.addAll(list);
                                list = shalist;
                            }
                        }
                        adapter.setList(list);
                        // Both completions are called because the reply does not record which
                        // gesture started it.
                        ltShaiDan.onPullDownRefreshComplete();
                        ltShaiDan.onPullUpRefreshComplete();
                        ltShaiDan.setHasMoreData(hasMore);
                        if (list.size() == 0) {//暂无晒单
                            layoutNone.setVisibility(View.VISIBLE);
                            ltShaiDan.setVisibility(View.GONE);
                        } else {
                            layoutNone.setVisibility(View.GONE);
                            ltShaiDan.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 7:
                    if (data != null && data.size() != 0) {
                        // supportPos was set by support() before the request, so the tapped row is
                        // updated. Its count rises by one locally and is_up becomes 1 without a
                        // reload.
                        boolean isHitSuc = (boolean) data.get("isHitSuc");
                        if (isHitSuc) {
                            int up_nun = ((ShaiDanForGoods) adapter.getShaiDans().get(supportPos)).getUp_num();
                            up_nun += 1;
                            ((ShaiDanForGoods) adapter.getShaiDans().get(supportPos)).setIs_up(1);
                            ((ShaiDanForGoods) adapter.getShaiDans().get(supportPos)).setUp_num(up_nun);
                            adapter.notifyDataSetChanged();
                            hideProgressToast();
                        } else {//点赞失败
                            hideProgressToast();
                            Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 12:
                    if (data != null && data.size() != 0) {
                        GetShareUrl getShareUrl = (GetShareUrl) data.get("shareUrl");
                        share = getShareUrl.share;
                        if (null != share) {
                            shareUrl = share.share_link;
                            if (null != shareUrl && null != BaseApplication.getInstance().user) {
                                // A link that already has a query string gets "&id=" plus the user
                                // id; otherwise it gets "?id=". Without a logged-in user, the link
                                // is kept unchanged.
                                if (shareUrl.contains("?")) {
                                    shareUrl = shareUrl + "&id=" + BaseApplication.getInstance().user.getId();
                                } else {
                                    shareUrl = shareUrl + "?id=" + BaseApplication.getInstance().user.getId();
                                }
                            }
                        }
                    }
                    // Hidden here as well, since afreshData() raised a single toast for two
                    // requests.
                    hideProgressToast();
                    break;
            }
        } else {
            // Only a failed load-more steps page back, so the next pull-up asks for the same page
            // again.
            if (mLoadingMore) {
                mLoadingMore = false;
                page -= 1;
            }
            hideProgressToast();
            ltShaiDan.onPullDownRefreshComplete();
            ltShaiDan.onPullUpRefreshComplete();
            // Offline, the standard network error is shown; otherwise the message string from
            // param[2] is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {//网络异常
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String code = (String) param[2];
                Toast.makeText(mContext, code + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Index of the row whose like request is pending; it stays -1 until the first tap.
     */
    int supportPos = -1;//点赞

    @Override
    public void support(int pos) {
        // Stored before the request because the like reply in result() carries no row index.
        supportPos = pos;
        String sId = ((ShaiDanForGoods) adapter.getShaiDans().get(pos)).getId();
        shaiDanHit(sId);
    }

    /**
     * 晒单点赞接口
     *
     * @param sId
     */
    private void shaiDanHit(String sId) {
        IShare iShare = new ShareImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sId);
        params.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        iShare.Hit(params, this);
        // This toast is hidden by the code 7 branch or by the failure branch of result().
        showProgressToast("点赞....");
    }


    @Override
    public void evaluate(int pos) {//评论
        // The comment screen opens only when online, with the post id passed as "sId".
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            String sId = ((ShaiDanForGoods) adapter.getShaiDans().get(pos)).getId();
            startActivity(new Intent(getApplicationContext(), ShaiDanShareCommentActivity.class).putExtra("sId", sId));
        } else {
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void share(int pos) {//晒单分享
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            ShaiDanForGoods shaidan = (ShaiDanForGoods) adapter.getList().get(pos);
            String curShareId = shaidan.getId();
            String mShareContent = "";
            String mShareValue = "";
            String mImgValue = "";
            if (shareUrl != null) {
                if (shareUrl.contains("http"))
                    mShareValue = shareUrl;
                else
                    mShareValue = "http://" + shareUrl;
            } else {
                mShareValue = HomeConfig.SHARE_SHAIDAN_WEBSITE.replace("xx", curShareId);
            }
            // The post's first picture is the share image; a post without pictures uses the
            // author's header image instead.
            if (shaidan.getPictures().size() > 0) {
                mImgValue = HomeConfig.HOME_USER_POST_WEBSITE + (String) shaidan.getPictures().get(0);
            } else {//头像
                mImgValue = HomeConfig.HOME_USER_SHARE_WEBSITE + shaidan.getHeader_image();
            }
            // The "xx" in the title template is replaced with the post's user_buy_num value.
            String mShareName = getString(R.string.shaidan_share_title).replace("xx", shaidan.getUser_buy_num());
            mShareContent = shaidan.getContent();
            UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // With share_only_link equal to 0, the server's title, description and image replace
            // the post-based ones, and each falls back to a default when empty; the link itself is
            // left unchanged.
            if (share != null && share.share_only_link == 0) {
                mShareContent = share.share_desc;//分享描述
                if (TextUtils.isEmpty(mShareContent)) {
                    mShareContent = getResources().getString(R.string.default_share_content);
                }
                mShareName = share.share_name;//分享标题
                if (TextUtils.isEmpty(mShareName)) {
                    mShareName = getResources().getString(R.string.default_share_title);
                }
                mImgValue = share.share_img;//分享图片地址
                if (TextUtils.isEmpty(mImgValue)) {
                    mImgValue = HomeConfig.SHARE_ICON;
                }
            }
            shareBoard.setShareContent(mShareContent, mShareName, mShareValue, mImgValue, null);
        } else {
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void enterHeart(int pos) {
        // The author's home id and user id are both passed to the personal center screen.
        String home_id = ((ShaiDanForGoods) adapter.getList().get(pos)).getUser_home_id();
        String id = ((ShaiDanForGoods) adapter.getList().get(pos)).getUser_id();
        startActivity(new Intent(mContext, PersonalCenterActivity.class).putExtra("home_id", home_id).putExtra("id", id));
    }

    @Override
    protected void onRestart() {
        // The first page is reloaded and replaces the list when the activity comes back into
        // view.
        mIsStart = true;
        page = 1;
        mLoadingMore = false;
        // Unlike afreshData(), this sends the request without a network check and without a
        // progress toast.
        getData();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-null result data is passed to UMShareAPI so it can process the result of a share
        // flow; any exception it throws is printed and swallowed.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
