/*
 * Shows one share post in detail. A list header carries the poster's avatar, title, text, points,
 * pictures and prize-period data; comments below it page in on scroll to the end; a footer offers
 * comment, support and share actions. onCreate reads the post id and share content from the
 * intent, then afreshData sends the detail and first comment requests together. Every network
 * reply, whether detail, comments or either kind of support, comes back through result. Child
 * screens are started with request code 1, and a returned code 11 reloads the comments from page
 * one and is passed on to this screen's caller.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.CommentListAdapter;
import com.oblavik.app.adapter.ShaiDanInfoImgListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.Comment;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.bean.ShaiDanInfo;
import com.oblavik.app.bean.ShaiDanInfo_Pictures;
import com.oblavik.app.bean.ShareInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, comment-row callback, HTTP callback and refresh listener, so all
 * these events meet on the same fields.
 */
public class ShaiDanShareInfoActivity extends BaseActivity implements View.OnClickListener, CommentListAdapter.IClick,
        IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {

    PullToRefreshListView lvRefresh;

    MyListView lvImg;
    ListView lvComment;

    ImageView imgUser;
    TextView tvUserName, tvShaiDanTime;
    TextView tvTitle, tvInfo, tvGoodsName, tvJoinNum, tvLuckyNum, tvPublishTime, tvGetPoint, tvComment, tvShare, tvSupport, tvSupportOne;
    TextView periodNoTx;

    LinearLayout layoutFooter, layoutComment, layoutShare;
    RelativeLayout layoutSupport;

    RelativeLayout infoBox;
    RelativeLayout mNoNetPage;

    CommentListAdapter commentAdapter;
    ShaiDanInfoImgListAdapter imgAdapter;

    /**
     * One-based comment page. It grows on scroll-to-end while online and goes back to 1 on a reload.
     */
    int page = 1;

    /**
     * Post id from the "sId" extra; sent as "id" by the detail, comment-list and post-support
     * requests and stored as the support button's tag.
     */
    String sId = "";

    /**
     * True until the first scroll-to-end load, and again after a reload. Otherwise each comment page is appended to the
     * adapter's list instead of replacing it.
     */
    private boolean mIsStart = true;
    /**
     * Last post-support outcome; put into the result intent so the caller can see whether the post
     * was supported here.
     */
    boolean isHitSuc = false;

    private UmengCustomShareBoard shareBoard;

    /**
     * Share text, title, link and image from the "shareinfo" extra; the share button uses it
     * directly, so the starter must pass it.
     */
    ShareInfo shareInfo;
    /**
     * Result intent returned with code 11; onActivityResult replaces it with a child's returned
     * intent, so later support results extend that one.
     */
    Intent data = new Intent();
    private Animation animation;
    /**
     * Row index of the comment whose support request is in flight; -1 until a comment's support is
     * tapped, and read when the isCommentHitSuc reply arrives.
     */
    int supportCommentPos = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaidanshare_info);
        loadTitleBar(true, "晒单详情", null);
        animation = AnimationUtils.loadAnimation(this, R.anim.support_one);
        // sId must be read before initialView, which stores it as the support button's tag; with
        // the calls reversed the tag would be the empty initial value and support taps would do
        // nothing.
        sId = getIntent().getStringExtra("sId");
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareinfo");
        shareBoard = new UmengCustomShareBoard(this);
        initialView();
        afreshData();
    }

    /**
     * Offline, it swaps the content for the no-network page and sends nothing. Online, it shows a
     * progress toast and sends the detail and comment requests together, and both replies land in
     * result. The retry button calls it too.
     */
    public void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            infoBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            infoBox.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            getShaiDanInfo();
            getCommentList();
        }
    }
    private void initialView() {
        lvRefresh = (PullToRefreshListView) findViewById(R.id.lv_comment);
        // Only scroll-to-end loading is enabled, so more comments arrive solely through
        // onPullUpToRefresh.
        lvRefresh.setPullRefreshEnabled(false);
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lvComment = lvRefresh.getRefreshableView();

        // Kept hidden until setShaiDanInfo fills the header, so a half-filled page is not shown.
        lvComment.setVisibility(View.GONE);
        lvComment.setDividerHeight(ResourceUtils.getXml_Dp(this, R.dimen.half_dpi));
        lvComment.setSelector(android.R.color.transparent);
        View headView = LinearLayout.inflate(getApplicationContext(), R.layout.head_shaidanshare_info, null);
        imgUser = (ImageView) headView.findViewById(R.id.img_user);
        tvUserName = (TextView) headView.findViewById(R.id.tv_name);
        tvShaiDanTime = (TextView) headView.findViewById(R.id.tv_shaidan_time);

        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvInfo = (TextView) headView.findViewById(R.id.tv_info);
        tvGoodsName = (TextView) headView.findViewById(R.id.tv_goods_name);
        periodNoTx = (TextView) headView.findViewById(R.id.period_no);
        tvGoodsName.setOnClickListener(this);
        tvJoinNum = (TextView) headView.findViewById(R.id.tv_join_num);
        tvLuckyNum = (TextView) headView.findViewById(R.id.tv_lucky_no);
        tvPublishTime = (TextView) headView.findViewById(R.id.tv_publish_time);
        tvGetPoint = (TextView)headView.findViewById(R.id.tv_get_point);

        lvImg = (MyListView) headView.findViewById(R.id.lv_img);
        imgAdapter = new ShaiDanInfoImgListAdapter(mContext);
        lvImg.setAdapter(imgAdapter);

        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        lvComment.addHeaderView(headView);
        commentAdapter = new CommentListAdapter(mContext);
        // Registers this activity for the rows' IClick callbacks.
        commentAdapter.adapterClick(this);
        lvComment.setAdapter(commentAdapter);
        layoutFooter = (LinearLayout) findViewById(R.id.layout_footer);

        layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        layoutSupport = (RelativeLayout) findViewById(R.id.layout_support);
        layoutSupport.setTag(sId); // the click handler reads the post id from this tag
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);
        layoutComment.setOnClickListener(this);
        layoutSupport.setOnClickListener(this);
        layoutShare.setOnClickListener(this);

        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvSupport = (TextView) findViewById(R.id.tv_support);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvSupportOne = (TextView) findViewById(R.id.tv_support_one);
        infoBox = (RelativeLayout)findViewById(R.id.shaidanshare_info_box);
        mNoNetPage = (RelativeLayout)findViewById(R.id.no_net_page);
        Button reLoginBtn = (Button) findViewById(R.id.no_net_btn);
        reLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afreshData();
            }
        });

    }
    /**
     * Requests the post detail by id and device install id; a non-empty reply reaches
     * setShaiDanInfo through result.
     */
    private void getShaiDanInfo() {
        IShare share = new ShareImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", sId);
        param.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        share.getShareDetail(param, this);
    }

    /**
     * Requests one page of comments for the current page value; result then appends or replaces
     * according to mIsStart.
     */
    private void getCommentList() {
        IShare share = new ShareImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", sId);
        param.put("perpage",HomeConfig.PAGE_SIZE + "");
        param.put("page", page + "");
        param.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        share.getCommentList(param, this);
    }

    /**
     * Supports the whole post; the reply carrying isHitSuc is handled in result.
     */
    private void shaiDanHit(String shareId) {
        IShare share = new ShareImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", shareId);
        param.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        share.Hit(param, this);
    }
    /**
     * Supports one comment by its id; the row to update is taken from supportCommentPos when the
     * reply carrying isCommentHitSuc arrives.
     */
    private void commentHit(String commentId) {
        IShare share = new ShareImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", commentId);
        param.put("deviceId", SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID));
        share.commentHit(param, this);
    }

    /**
     * Each part may be null and is then skipped, but the picture list is always handed to the
     * image adapter. The method ends by revealing the footer and comment list and hiding the
     * progress toast, so a detail reply is what ends the loading state.
     */
    private void setShaiDanInfo(ShaiDanInfo shaiDanInfo, ArrayList<ShaiDanInfo_Pictures> list, PeriodInfo periodInfo) {
        imgAdapter.setList(list);
        if (shaiDanInfo != null) {
            tvShaiDanTime.setText(StringUtil.formatTime(shaiDanInfo.getCreated_at(),"yyyy.MM.dd HH.mm"));
            tvTitle.setText(shaiDanInfo.getTitle());
            tvInfo.setText(shaiDanInfo.getContent());
            tvGetPoint.setText(shaiDanInfo.getPoint());
            // is_up 0 means not yet supported, so the button stays clickable in gray. Any other
            // value disables it and shows the highlighted icon, the same look a successful support
            // gives in result.
            if (shaiDanInfo.getIs_up() == 0) {
                layoutSupport.setEnabled(true);
                tvSupport.setTextColor(mContext.getResources().getColor(R.color.darker_gray));
            } else {
                layoutSupport.setEnabled(false);
                tvSupport.setTextColor(mContext.getResources().getColor(R.color.main_color));
                Drawable support = mContext.getResources().getDrawable(R.drawable.sum_xq_btn_010_pre);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its natural size first; without bounds the icon would not show.
                support.setBounds(0, 0, support.getMinimumWidth(), support.getMinimumHeight());
                tvSupport.setCompoundDrawables(support, null, null, null);
            }
        }
        if (periodInfo != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String userImgUrl = HomeConfig.HOME_USER_IMG_WEBSITE + periodInfo.getUser_avatar();
            // The URL is kept as the view's tag so a repeated detail reply for the same avatar
            // does not start another load.
            if (!userImgUrl.equals(imgUser.getTag())) {
                imgUser.setTag(userImgUrl);
                imageLoader.displayImage(userImgUrl, imgUser, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
            }
            tvUserName.setText(periodInfo.getUser_name());
            String goodsName = "获得商品：" + periodInfo.getGoods_name();
            String periodNo = "本期参与：" + periodInfo.getUser_buy_num() + "人次";
            String luckyNo = "幸运号码：" + periodInfo.getLucky_code();
            String publishTime = "揭晓时间：" + periodInfo.getRaff_time();
            // Each label starts with a five-character prefix, so colouring starts at index 5. For
            // the join count the last two characters stay plain: a count of 12 gives a
            // nine-character string and a span from 5 to 7, covering just the digits.
            tvGoodsName.setText(TextViewUtil.setForegroundColorSpan(goodsName, 5, goodsName.length(), getString(R.string.blue_color)));
            // This period id is what the goods-name click passes to GoodsInfoActivity; until it is
            // set the tag is null and the click does nothing.
            tvGoodsName.setTag(periodInfo.getPeriod_id());
            periodNoTx.setText("商品期号：" + periodInfo.getPeriod_no());
            tvJoinNum.setText(TextViewUtil.setForegroundColorSpan(periodNo, 5, periodNo.length() - 2, getString(R.string.main_color)));
            tvLuckyNum.setText(TextViewUtil.setForegroundColorSpan(luckyNo, 5, luckyNo.length(), getString(R.string.main_color)));
            tvPublishTime.setText(publishTime);

        }

        layoutFooter.setVisibility(View.VISIBLE);
        lvComment.setVisibility(View.VISIBLE);
        hideProgressToast();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_comment:
                // Each footer action needs a logged-in user; otherwise the login screen opens with
                // request code 1.
                if (BaseApplication.getInstance().user == null) {
                    startActivityForResult(new Intent(this, UserLoginActivity.class), 1);
                } else {
                    if (BaseApplication.getInstance().isNetworkAvailable()) {
                        startActivityForResult(new Intent(getApplicationContext(), ShaiDanShareCommentActivity.class).putExtra("sId", sId), 1);
                    } else {
                        Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_support:
                if (BaseApplication.getInstance().user == null) {
                    startActivityForResult(new Intent(this, UserLoginActivity.class), 1);
                } else {
                    // The tag holds sId from initialView; an empty id makes the tap do nothing.
                    String supportSId = (String) view.getTag();
                    if (!TextUtils.isEmpty(supportSId)) {
                        shaiDanHit(supportSId);
                        // The +1 label animates for one second as soon as the request is sent,
                        // whatever the reply turns out to be.
                        tvSupportOne.setVisibility(View.VISIBLE);
                        tvSupportOne.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvSupportOne.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
                break;
            case R.id.layout_share:
                if (BaseApplication.getInstance().user == null) {
                    startActivityForResult(new Intent(this, UserLoginActivity.class), 1);
                } else {
                    if (BaseApplication.getInstance().isNetworkAvailable()) {
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        // Share content comes from the intent's ShareInfo, not from the loaded
                        // detail.
                        shareBoard.setShareContent(shareInfo.getContent(), shareInfo.getTitle(), shareInfo.getShareUrl(), shareInfo.getImgUrl(), null);
                        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_goods_name:
                if (view.getTag() != null) {
                    String pId = (String) view.getTag();
                    Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
                    intent.putExtra("pId", pId);
                    intent.putExtra("status", 1);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, page and mIsStart are left unchanged, so the request repeats the current page.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getCommentList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... params) {
        // params[0] is the success flag, params[1] the integer code that selects the case and
        // params[2] the parsed map; each case reads its own keys from that map.
        boolean bool = (Boolean) params[0];
        if (bool) {
            int httpCode = (Integer) params[1];
            Map<String, Object> result = (Map<String, Object>) params[2];
            switch (httpCode) {
                case 1:
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    PeriodInfo periodInfo = (PeriodInfo) result.get("pInfo");
                    ShaiDanInfo shaiDanInfo = (ShaiDanInfo) result.get("info");
                    ArrayList<ShaiDanInfo_Pictures> picList = (ArrayList<ShaiDanInfo_Pictures>) result.get("picList");
                    setShaiDanInfo(shaiDanInfo, picList, periodInfo);
                    break;
                case 2:
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    ArrayList<Comment> commentList = (ArrayList<Comment>) result.get("cList");
                    boolean hasMore = false;
                    // A full page of at least HomeConfig.PAGE_SIZE entries means more may follow;
                    // a shorter or null list turns scroll loading off through setHasMoreData.
                    if (commentList != null && commentList.size() >= HomeConfig.PAGE_SIZE) {
                        hasMore = true;
                    }
                    // When appending, the new page is added onto the list getList returns, and
                    // that combined list is set back. If the adapter has no rows yet, the new page
                    // is used alone; a null page leaves the old rows as they are.
                    if (!mIsStart) {
                        ArrayList<Comment> preList = (ArrayList<Comment>) commentAdapter.getList();
                        if (preList != null && preList.size() > 0) {
                            if (commentList != null) {
                                preList.addAll(commentList);
                            }
                            commentList = preList;
                        }
                    }
                    commentAdapter.setList(commentList);
                    lvRefresh.onPullDownRefreshComplete();
                    lvRefresh.onPullUpRefreshComplete();
                    lvRefresh.setHasMoreData(hasMore);
                    break;
                case 4:
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    boolean isCommentHitSuc = (Boolean) result.get("isCommentHitSuc");
                    if (isCommentHitSuc) {
                        // Uses supportCommentPos to find the tapped row and raises its count by
                        // one locally instead of reloading the list.
                        int commentUp = ((Comment) commentAdapter.getList().get(supportCommentPos)).getComment_up_num() + 1;
                        commentAdapter.mList.get(supportCommentPos).setIs_up(1);
                        commentAdapter.mList.get(supportCommentPos).setComment_up_num(commentUp);
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    // On success the button is disabled with the same look setShaiDanInfo uses for
                    // is_up other than 0, and result code 11 with isHitSuc tells the caller.
                    isHitSuc = (Boolean) result.get("isHitSuc");
                    if (isHitSuc) {
                        layoutSupport.setEnabled(false);
                        tvSupport.setTextColor(mContext.getResources().getColor(R.color.main_color));
                        Drawable support = mContext.getResources().getDrawable(R.drawable.sum_xq_btn_010_pre);
                        support.setBounds(0, 0, support.getMinimumWidth(), support.getMinimumHeight());
                        tvSupport.setCompoundDrawables(support, null, null, null);
                        setResult(11, data.putExtra("isHitSuc", isHitSuc));
                    }
                    break;
            }
        } else {
            // On any failure the refresh indicators and progress toast are cleared, so the screen
            // does not stay in a loading state.
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
            hideProgressToast();
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else if ((Integer) params[1] == 2 && !mIsStart && page > 1) {
                page--;
            }
        }
    }

    @Override
    public void commentShareClick(int pos) {
        // The position is stored before the request goes out, so the reply can find the row.
        supportCommentPos = pos;
        commentHit(((Comment) commentAdapter.getList().get(pos)).getId());
    }

    @Override
    public void intentPersonCenter(int position) {
        // Opens the comment author's personal page with the home id and user id of the comment at
        // that position.
        String home_id = ((Comment) commentAdapter.getList().get(position)).getUser_home_id();
        String id = ((Comment) commentAdapter.getList().get(position)).getUser_id();
        Intent intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
        intent.putExtra("home_id", home_id).putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is first passed to UMShareAPI so share-board results are delivered;
        // its exceptions are only logged.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A child started with request code 1 that returns 11 with data reloads the comments from
        // page one in replace mode. Its intent becomes this screen's result, carrying the current
        // isHitSuc, so the caller also sees code 11.
        if (requestCode == 1 && resultCode == 11) {
            if (data != null) {
                page = 1;
                mIsStart = true;
                getCommentList();
                this.data = data;
                data.putExtra("isHitSuc", isHitSuc);
                setResult(11,data);
            }
        }
    }
}
