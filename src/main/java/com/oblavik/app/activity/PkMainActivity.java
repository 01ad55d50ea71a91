/*
 * Shows one product's current PK round: a list header with the product, a countdown, take-part
 * controls and an expandable list of past rounds, above two tabs of buyer lists that share one
 * ListView and one adapter. The activity is the view for PKMainPresenter. initData requests the
 * product info and the first page of past rounds, and refreshProductInfo then requests page one of
 * both buyer lists for the current round and starts the countdown. Each refresh callback either
 * resets or appends its list and keeps a page counter, and pull-up asks for that page plus one.
 * mCurrentTab decides which list and which match summary are shown; each tab's scroll position is
 * saved when it is left and restored when it is chosen again.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.PKMainPresenter;
import com.oblavik.app.activity.view.PKMainMvpView;
import com.oblavik.app.adapter.PKTakePartAdapter;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.bean.PKUser;
import com.oblavik.app.bean.PkProductInfo;
import com.oblavik.app.bean.Position;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ExpanableView;
import com.oblavik.app.customView.MCountDownView;
import com.oblavik.app.customView.PkMatchIntroDialog;
import com.oblavik.app.customView.PkTakePartIntroDialog;
import com.oblavik.app.customView.TakePartView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.databinding.ActivityPkMainBinding;
import com.oblavik.app.databinding.LayoutHeaderPkBinding;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewUtil;
import com.oblavik.xutils.util.LogUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Also serves as the click, take-part and pull-to-refresh listener for its own views, so these
 * callbacks all run on this one instance and share its fields.
 */
public class PkMainActivity extends BaseActivity implements View.OnClickListener, PKMainMvpView, TakePartView.TakePartListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Extra key written by newIntent(Context, String) and read in onCreate; the one-argument
     * newIntent leaves it out, so mProductId stays null.
     */
    private static final String PRODUCT_ID = "productId";

    PKMainPresenter mPresenter;

    PKTakePartAdapter mAdapter;
    /**
     * Binding for the activity layout, which holds the title bar and the pull-to-refresh ListView;
     * mHeaderBinding is the list header that scrolls with the rows.
     */
    ActivityPkMainBinding mBinding;
    LayoutHeaderPkBinding mHeaderBinding;

    //是否展示对PK还是展示自己的PK
    private static final String[] TABTITLE = {"全部PK", "我的PK"};

    /**
     * Match summaries from the latest response of each buyer list, kept so a tab switch can redraw
     * the header row without a new request; each is null until its first response.
     */
    MatchInfo mAllPkMatchInfo;
    MatchInfo mMyPkMatchInfo;

    /**
     * Current round from the last product response. A null value means there is no round, so there
     * is no buyer list to load or page.
     */
    PkProductInfo.PeriodInfoBean mPeriodInfo;
    /**
     * Scroll position of each tab, captured in onTabUnselected and applied again in onTabSelected.
     */
    Position mFirstTabPosition, mSecondTabPosition;
    /**
     * 0 is the all-buyers tab and 1 is the own-buyers tab. A buyer-list response updates the
     * header and the has-more flag only when its tab is current, and pull-up pages only the
     * current tab's list.
     */
    int mCurrentTab = 0;

    /**
     * Last loaded page of past rounds. It resets to 1 on a reset response and grows only when a
     * non-empty page arrives, so after pages 1 and 2 it is 2 and the next pull-up asks for page 3.
     */
    int mPeriodListPage = 1;    //往期列表页码

    private int mALLBuyListPage = 1;

    private int mMyBuyListPage = 1;


    /**
     * Page size for past rounds. A page shorter than this turns off further loading for that list.
     */
    private static final int PERPAGE_PERIODLIST = 8;

    private static final int PERPAGE_BUYLIST = 8;

    private UmengCustomShareBoard mShareBoard;

    String mProductId;


    /**
     * 菜单浮窗
     */
    private PopupWindow mPopupWindow;

    private PkProductInfo mProductInfo;

    /**
     * 参与PK弹窗
     */
    private PkTakePartIntroDialog mPkTakePartIntroDialog;

    /**
     * 对决说明
     */
    private PkMatchIntroDialog mPkMatchIntroDialog;

    public static Intent newIntent(Context context) {
        return new Intent(context, PkMainActivity.class);
    }

    public static Intent newIntent(Context context, String productId) {
        Intent intent = new Intent(context, PkMainActivity.class);
        intent.putExtra(PRODUCT_ID, productId);
        return intent;
    }


    /**
     * True between onResume and onPause. The countdown end handler uses it so the round detail
     * opens only while this screen is in front.
     */
    boolean isShowing;


    /**
     * The presenter is attached before initView and initData because initData calls it at once,
     * and the product id is read first because both requests carry it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareBoard = new UmengCustomShareBoard(this);
        mPresenter = new PKMainPresenter();
        mPresenter.attachView(this);
        mProductId = getIntent().getStringExtra(PRODUCT_ID);
        initView();
        initData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads whenever the activity comes back from being stopped, for example after returning
        // from the pay page, so counts and lists are fresh.
        initData();
    }

    /**
     * The buyer lists are not requested here because they need the round id, which arrives only
     * with the product info in refreshProductInfo.
     */
    private void initData() {
        mPresenter.getPkProductInfo(mProductId);
        mPresenter.getOldPkPeriodList(mProductId, 1, PERPAGE_PERIODLIST, true);
    }

    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pk_main);
        mBinding.tvTitle.setText("参与PK");
        mBinding.tvBack.setOnClickListener(this);

        // Opens the menu popup built lazily in showPopupWindow.
        mBinding.ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(PkMainActivity.this, v);
            }
        });

        // Users who are not logged in go to login instead. Otherwise a share is requested with
        // mShareSize, the last unit price picked from a row invite, or "1" if no row invite has
        // happened yet.
        mBinding.ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().user == null) {
                    startActivity(UserLoginActivity.newIntent(PkMainActivity.this));
                    return;
                }
                mPresenter.getShareContent(mProductId, mShareSize);
            }
        });
        // The header is inflated without a parent and added as a ListView header, so it scrolls
        // together with the buyer rows.
        mHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_pk, null, false);

        // The past-round list has its own pull handling: pull-down asks for page 1 and replaces
        // the list, and pull-up asks for the next page and appends.
        mHeaderBinding.pkExpandView.setSlideListener(new ExpanableView.SlideListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.getOldPkPeriodList(mProductId, 1, PERPAGE_PERIODLIST, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.getOldPkPeriodList(mProductId, mPeriodListPage + 1, PERPAGE_PERIODLIST, false);
            }
        });

        mHeaderBinding.cdTime.setEndTip("正在开奖");
        // Starts the comparison at zero until the first all-buyers response supplies the counts.
        mHeaderBinding.takePartCompareView.setCount(0, 0);
        mBinding.lvPk.getRefreshableView().addHeaderView(mHeaderBinding.getRoot());
        mBinding.lvPk.setOnRefreshListener(this);
        mBinding.lvPk.setPullRefreshEnabled(true); //下拉刷新
        mBinding.lvPk.setPullLoadEnabled(true); //上拉加载
        // Further pages load only on an explicit pull-up, never just by scrolling to the end.
        mBinding.lvPk.setScrollLoadEnabled(false); //滑动时不自动加载
        mBinding.lvPk.getRefreshableView().setDivider(null);
        mAdapter = new PKTakePartAdapter(PkMainActivity.this);
        mAdapter.setPkTakePartInviteListener(new PKTakePartAdapter.PkTakePartInviteListener() {

            // Stores the row's unit price in mShareSize so a later tap on the forward button
            // shares with the same value.
            @Override
            public void onTakePartInvite(int pkStatus, String unitPrice) {
                if (BaseApplication.getInstance().user == null) {
                    startActivity(UserLoginActivity.newIntent(PkMainActivity.this));
                    return;
                }
                mShareSize = unitPrice;
                mPresenter.getShareContent(mProductId, mShareSize);
            }
        });
        mBinding.lvPk.getRefreshableView().setAdapter(mAdapter);

        initTab();
        mHeaderBinding.takePartView.setTakePartListener(this);
        mHeaderBinding.ibtnIntroMatch.setOnClickListener(this);
        mHeaderBinding.ibtnIntroTakePart.setOnClickListener(this);
        mHeaderBinding.layoutGoodDetail.setOnClickListener(this);
    }

    /**
     * The listener is registered before the tabs are added, so the automatic selection of the
     * first added tab already reaches it and runs the tab 0 branch.
     */
    private void initTab() {
        mHeaderBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mHeaderBinding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer index set in the loop below, unboxed here.
                switch ((int) tab.getTag()) {
                    case 0:
                        LogUtils.e("Select First Tab");
                        mCurrentTab = 0;
                        // Allows pull-up again after a switch; the next response for this tab sets
                        // the flag from its page size.
                        mBinding.lvPk.setHasMoreData(true);
                        if (mAllPkMatchInfo != null) {
                            // The summary row is hidden when succ plus wait is 0, so succ 0 and
                            // wait 0 give GONE while succ 1 and wait 0 give VISIBLE. With no
                            // response yet it stays hidden.
                            mHeaderBinding.layoutMatchInfo.setVisibility(mAllPkMatchInfo.succ + mAllPkMatchInfo.wait == 0 ? View.GONE : View.VISIBLE);
                            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo,
                                    mAllPkMatchInfo.succ, mAllPkMatchInfo.wait)));
                        } else {
                            mHeaderBinding.layoutMatchInfo.setVisibility(View.GONE);
                        }

                        // The adapter keeps both lists and only switches which one it displays.
                        // The saved position is applied after the switch so it refers to the new
                        // rows.
                        mAdapter.showAllList();
                        if (mFirstTabPosition != null)
                            ViewUtil.setListViewAdapterPosition(mBinding.lvPk.getRefreshableView(), mFirstTabPosition.position, mFirstTabPosition.top);

                        break;
                    case 1:
                        mCurrentTab = 1;
                        LogUtils.e("Select Second Tab");
                        mBinding.lvPk.setHasMoreData(true);
                        if (mMyPkMatchInfo != null) {
                            mHeaderBinding.layoutMatchInfo.setVisibility(mMyPkMatchInfo.succ + mMyPkMatchInfo.wait == 0 ? View.GONE : View.VISIBLE);
                            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo, mMyPkMatchInfo.succ, mMyPkMatchInfo.wait)));
                        } else {
                            mHeaderBinding.layoutMatchInfo.setVisibility(View.GONE);
                        }
                        mAdapter.showMyList();
                        if (mSecondTabPosition != null)
                            ViewUtil.setListViewAdapterPosition(mBinding.lvPk.getRefreshableView(), mSecondTabPosition.position, mSecondTabPosition.top);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.e("onTabUnselected");
                switch ((int) tab.getTag()) {
                    case 0:
                        // Captured before the other tab replaces the rows, so the position refers
                        // to this tab's content.
                        mFirstTabPosition = ViewUtil.getPositionFromListView(mBinding.lvPk.getRefreshableView());
                        break;
                    case 1:
                        mSecondTabPosition = ViewUtil.getPositionFromListView(mBinding.lvPk.getRefreshableView());
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.e("onTabReselected");
            }
        });
        for (int i = 0; i < TABTITLE.length; i++) {
            TabLayout.Tab tab = mHeaderBinding.tabLayout.newTab();
            tab.setText(TABTITLE[i]);
            tab.setTag(i);
            mHeaderBinding.tabLayout.addTab(tab);
        }
    }

    /**
     * Position objects are saved as Serializable. Only non-null positions are stored, so on
     * restore a missing key gives null and that tab opens at the top.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFirstTabPosition != null)
            outState.putSerializable("FirstTabPosition", mFirstTabPosition);
        if (mSecondTabPosition != null)
            outState.putSerializable("SecondTabPosition", mSecondTabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mFirstTabPosition = (Position) savedInstanceState.getSerializable("FirstTabPosition");
            mSecondTabPosition = (Position) savedInstanceState.getSerializable("SecondTabPosition");
        }
    }


    /**
     * Called with each product response. With a current round it loads page one of both buyer
     * lists and restarts the countdown. Without one it ends the main list's refresh indicators
     * here, because no buyer-list response will follow to end them.
     */
    @Override
    public void refreshProductInfo(PkProductInfo info) {
        this.mProductInfo = info;
        mHeaderBinding.setProduct(info);
        mPeriodInfo = info.getPeriodInfo();
        if (mPeriodInfo != null) {
            mPresenter.getPkPeriodBuyList(mPeriodInfo.getId(), 1, PERPAGE_BUYLIST, true);
            mPresenter.getPkPeriodMyBuyList(mPeriodInfo.getId(), 1, PERPAGE_BUYLIST, true);
            // left_time is multiplied by 1000L for the countdown, so 90 becomes 90000, and using a
            // long literal keeps the product in long arithmetic.
            mHeaderBinding.cdTime.start(mPeriodInfo.getLeft_time() * 1000L, 10);
            // Set again on every product refresh. When time runs out and the screen is visible,
            // the detail page for that round opens.
            mHeaderBinding.cdTime.setEndListener(new MCountDownView.CountFinishListener() {
                @Override
                public void onCountFinish() {
                    if (isShowing)
                        startActivity(PkPeriodInfoDetailActivity.newIntent(PkMainActivity.this, mProductId, mPeriodInfo.getId()));
                }
            });

        } else {
            mBinding.lvPk.onPullUpRefreshComplete();
            mBinding.lvPk.onPullDownRefreshComplete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    /**
     * The compare view always gets bigNum and smallNum. The take-part control turns right only
     * when bigNum is larger, so a tie such as 5 against 5 turns it left. Reset replaces the list
     * and sets the page to 1. Append adds to the list and raises the page only for a non-empty
     * page.
     */
    @Override
    public void refreshAllPKBuyList(List<PKUser> list, MatchInfo matchInfo, boolean isReset) {
        this.mAllPkMatchInfo = matchInfo;
        mHeaderBinding.takePartCompareView.setCount(matchInfo.bigNum, matchInfo.smallNum);
        if (matchInfo.bigNum > matchInfo.smallNum) {
            mHeaderBinding.takePartView.turnOnRight();
        } else {
            mHeaderBinding.takePartView.turnOnLeft();
        }
        if (isReset) {
            mALLBuyListPage = 1;
            mAdapter.setAllList(list);
        } else {
            if (!CommonUtil.isEmpty(list))
                mALLBuyListPage += 1;
            mAdapter.addAllList(list);
        }
        // The header and the has-more flag follow the visible tab only. For tab 1 the stored
        // mAllPkMatchInfo is applied later by onTabSelected.
        if (mCurrentTab == 0) {
            mHeaderBinding.layoutMatchInfo.setVisibility(matchInfo.succ + matchInfo.wait == 0 ? View.GONE : View.VISIBLE);
            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo,
                    matchInfo.succ, matchInfo.wait)));

            mAdapter.showAllList();
            // A full page of 8 keeps loading on, while 5 rows or an empty page turn it off.
            if (!CommonUtil.isEmpty(list) && list.size() >= PERPAGE_BUYLIST)
                mBinding.lvPk.setHasMoreData(true);
            else
                mBinding.lvPk.setHasMoreData(false);
        }

        // Both indicators are ended because either a pull-down or a pull-up can have led to this
        // response.
        mBinding.lvPk.onPullUpRefreshComplete();
        mBinding.lvPk.onPullDownRefreshComplete();
    }

    /**
     * Same reset and append rules as the all-buyers list. This list leaves the compare view and
     * the take-part direction unchanged.
     */
    @Override
    public void refreshMyPKBuyList(List<PKUser> list, MatchInfo matchInfo, boolean isReset) {
        this.mMyPkMatchInfo = matchInfo;
        if (isReset) {
            mMyBuyListPage = 1;
            mAdapter.setMyList(list);
        } else {
            if (!CommonUtil.isEmpty(list))
                mMyBuyListPage += 1;
            mAdapter.addMyList(list);
        }
        if (mCurrentTab == 1) {
            mHeaderBinding.layoutMatchInfo.setVisibility(matchInfo.succ + matchInfo.wait == 0 ? View.GONE : View.VISIBLE);
            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo,
                    matchInfo.succ, matchInfo.wait)));
            mAdapter.showMyList();
            if (!CommonUtil.isEmpty(list) && list.size() >= PERPAGE_BUYLIST)
                mBinding.lvPk.setHasMoreData(true);
            else
                mBinding.lvPk.setHasMoreData(false);
        }
        mBinding.lvPk.onPullUpRefreshComplete();
        mBinding.lvPk.onPullDownRefreshComplete();
    }


    /**
     * Unlike the buyer lists, the past-round list has no tab gating, so its has-more flag is
     * always set from the size of this page.
     */
    @Override
    public void refreshPKPeriodList(List<PKPeriodInfo> list, boolean isReset) {

        if (isReset) {
            mPeriodListPage = 1;
            mHeaderBinding.pkExpandView.setList(list);
        } else {
            if (!CommonUtil.isEmpty(list))
                mPeriodListPage += 1;
            mHeaderBinding.pkExpandView.addList(list);
        }
        mHeaderBinding.pkExpandView.onPullUpRefreshComplete();
        mHeaderBinding.pkExpandView.onPullDownRefreshComplete();
        if (!CommonUtil.isEmpty(list) && list.size() >= PERPAGE_PERIODLIST) {
            mHeaderBinding.pkExpandView.setHasMoreData(true);

        } else {
            mHeaderBinding.pkExpandView.setHasMoreData(false);
        }
    }

    /**
     * The share link gets an "id" parameter set to shareId, and the app logo is decoded from
     * resources for the board. shareId is final because the listener captures it, and only a
     * successful share reports back to the presenter.
     */
    @Override
    public void getShareContentSuccess(GetShareUrl shareUrl, final String shareId) {
        GetShareUrl.PkShareBean shareBean = shareUrl.pk;
        String shareUrlStr = StringUtil.appendParams(shareBean.share_link, "id", shareId);
        Bitmap appLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        mShareBoard.setShareContent(shareBean.share_desc, shareBean.share_name,
                shareUrlStr, shareBean.share_img, appLogo, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        mPresenter.shareSuccessCallBack(shareId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
        // The board opens at the bottom of the window's decor view.
        mShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void showProgress(String message) {
        showProgressToast(message);
    }

    @Override
    public void hideProgress() {
        hideProgressToast();
    }

    /**
     * Always shows the error text. Request types 1 and 3 end the main list's indicators, type 2
     * ends the past-round list's indicators, and other types only show the toast.
     */
    @Override
    public void showError(int requestType, String error) {
        Toast.makeText(BaseApplication.getInstance(), error, Toast.LENGTH_SHORT).show();
        switch (requestType) {
            case 1:
                mBinding.lvPk.onPullUpRefreshComplete();
                mBinding.lvPk.onPullDownRefreshComplete();
                break;
            case 3:
                mBinding.lvPk.onPullUpRefreshComplete();
                mBinding.lvPk.onPullDownRefreshComplete();
                break;
            case 2:
                mHeaderBinding.pkExpandView.onPullDownRefreshComplete();
                mHeaderBinding.pkExpandView.onPullUpRefreshComplete();
                break;
        }

    }

    /**
     * Reloads from the product info, which in turn reloads page one of both buyer lists.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }

    /**
     * With no current round there is nothing to page, so the indicator ends at once. Otherwise the
     * current tab's next page is requested as an append.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mPeriodInfo == null) {
            mBinding.lvPk.onPullUpRefreshComplete();
            return;
        }
        switch (mCurrentTab) {
            case 0:
                mPresenter.getPkPeriodBuyList(mPeriodInfo.getId(), mALLBuyListPage + 1, PERPAGE_BUYLIST, false);
                break;
            case 1:
                mPresenter.getPkPeriodMyBuyList(mPeriodInfo.getId(), mMyBuyListPage + 1, PERPAGE_BUYLIST, false);
                break;
        }
    }

    /**
     * The order amount is unitPrice times count, so 10 and 3 give 30. Nothing happens when the
     * product or round has not loaded yet.
     */
    @Override
    public void onTakePart(int unitPrice, int count, int restCount) {
        if (BaseApplication.getInstance().user == null) {
            startActivity(new Intent(this, UserLoginActivity.class));
        } else if (count <= 0) {
            Toast.makeText(getApplicationContext(), "请选择参与份数", Toast.LENGTH_SHORT).show();
        } else {
            if (mProductInfo != null && mPeriodInfo != null)
                startActivity(PKPayOrderDetailsActivity.newIntent(this, mProductInfo.getName(),
                        mPeriodInfo.getId(), unitPrice * count, count, restCount));
        }

    }


    /**
     * Reloads with the mProductId read in onCreate; the extras of the new intent are not read
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * Sent with every share request. It stays "1" until a row invite sets it to that row's unit
     * price.
     */
    String mShareSize = "1";

    /**
     * The three menu entries close the popup before they navigate. They exist only inside the
     * popup built in showPopupWindow, so mPopupWindow is already set when they are clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_pk_record:
                mPopupWindow.dismiss();
                startActivity(PkRecordActivity.newIntent(this));
                break;
            case R.id.layout_good_detail:
                // Puts the product id in place of "xx" in the page address. Without a product id
                // there is no page to open.
                if (mProductId != null)
                    startActivity(MyWebActivity.newIntent(this, HomeConfig.PK_IMG_DESC.replace("xx", mProductId)));
                break;
            case R.id.ibtn_intro_match:
                showMatchIntroDialog();
                break;
            case R.id.ibtn_intro_take_part:
                showTakePartIntorDialog();
                break;
            case R.id.tv_pk_period_last:
                mPopupWindow.dismiss();
                startActivity(PkHisActvity.newIntent(this, mProductId));
                break;
            case R.id.tv_pk_rule:
                mPopupWindow.dismiss();
                startActivity(MyWebActivity.newIntent(this, HomeConfig.PK_INTRO));
                break;
        }
    }

    /**
     * The popup is built once and reused on later taps. It is focusable and has a background
     * drawable, and the touch interceptor returns false so touches go on to normal handling.
     */
    public void showPopupWindow(Context context, View anchor) {
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.pop_window_classify, null);
            popView.findViewById(R.id.tv_pk_record).setOnClickListener(this);
            popView.findViewById(R.id.tv_pk_period_last).setOnClickListener(this);
            popView.findViewById(R.id.tv_pk_rule).setOnClickListener(this);
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            mPopupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.white, null));
        }

        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * 显示参与PK弹窗说明
     */
    private void showTakePartIntorDialog() {
        if (mPkTakePartIntroDialog == null) {
            mPkTakePartIntroDialog = new PkTakePartIntroDialog(this);
        }
        if (mProductInfo != null)
            mPkTakePartIntroDialog.setTotalCodes(TextViewUtil.parseInt(mProductInfo.getPrice()));
        DialogUtil.show(mPkTakePartIntroDialog);
    }

    /**
     * 显示PK对决弹窗说明
     */
    private void showMatchIntroDialog() {
        if (mPkMatchIntroDialog == null) {
            mPkMatchIntroDialog = new PkMatchIntroDialog(this);
        }
        DialogUtil.show(mPkMatchIntroDialog);
    }

    /**
     * The presenter is detached so it no longer holds this view, and both dialogs are dismissed so
     * no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter = null;
        DialogUtil.dismiss(mPkTakePartIntroDialog);
        mPkTakePartIntroDialog = null;
        DialogUtil.dismiss(mPkMatchIntroDialog);
        mPkMatchIntroDialog = null;
    }
}
