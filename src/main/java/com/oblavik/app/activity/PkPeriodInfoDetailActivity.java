/*
 * Shows the details of a past period: a header with the period info, a big/small comparison count
 * and two tabs ("all" and "mine"), above a pull-to-refresh list of participation records. Loading
 * goes through PKPeriodDetailPresenter. getPkPeriodDetail answers in refreshPKPeriodInfo, which,
 * once a lucky code is present, requests page 1 of both buy lists; these arrive in
 * refreshAllPKBuyList and refreshMyPKBuyList. One adapter holds both lists and the tab selection
 * switches which one it shows, saving and restoring each tab's scroll position. Pull-down restarts
 * the whole load and pull-up fetches the next page of the visible tab.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.PKPeriodDetailPresenter;
import com.oblavik.app.activity.view.PKPeriodDetailMvpView;
import com.oblavik.app.adapter.PKMatchAdapter;
import com.oblavik.app.bean.MatchInfo;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.bean.PKUser;
import com.oblavik.app.bean.Position;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.PkMatchIntroDialog;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.databinding.ActivityPkPeriodDetailBinding;
import com.oblavik.app.databinding.LayoutHeaderPeriodDetailBinding;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ViewUtil;
import com.oblavik.xutils.util.LogUtils;

import java.util.List;

/**
 * 往期详情
 */
public class PkPeriodInfoDetailActivity extends BaseActivity implements View.OnClickListener,
        PKPeriodDetailMvpView, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Intent extra keys written by newIntent and read in onCreate.
     */
    private static final String PERIOD_ID = "period_id";
    private static final String PRODUCT_ID = "product_id";
    ActivityPkPeriodDetailBinding mBinding;
    LayoutHeaderPeriodDetailBinding mHeaderBinding;
    /**
     * Each title's index becomes its tab's tag, so 0 means all PKs and 1 means my PKs everywhere
     * mCurrentTab and the tag switches are used.
     */
    private static final String[] TABTITLE = new String[]{"全部PK", "我的PK"};
    /**
     * Page size, also the end-of-data test: a page of 8 or more items keeps pull-up enabled, while
     * e.g. 5 items marks no more data.
     */
    private static final int PERPAGE_BUYLIST = 8;
    private String mPeriodId;
    private String mProductId;
    /**
     * Scroll position of each tab, captured when the tab is unselected, reapplied when it is
     * selected again, and kept across recreation through the saved instance state.
     */
    Position mFirstTabPosition;
    Position mSecondTabPosition;
    /**
     * 全部PK数据
     */
    MatchInfo mAllPkMatchInfo;
    /**
     * 我的PK数据
     */
    MatchInfo mMyPkMatchInfo;
    PKMatchAdapter mAdapter;
    /**
     * 当前选中的tab
     */
    int mCurrentTab = 0;
    private PKPeriodDetailPresenter mPresenter;
    private PkMatchIntroDialog mPkMatchIntroDialog;
    /**
     * 全部PK的列表已加载的页码
     */
    private int mALLBuyListPage = 1;
    /**
     * 我的PK的列表已加载的页码
     */
    private int mMyBuyListPage = 1;

    public static Intent newIntent(Context context, String productId, String periodId) {
        Intent intent = new Intent(context, PkPeriodInfoDetailActivity.class);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(PERIOD_ID, periodId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initData, which needs mPeriodId for its first request.
        mPeriodId = getIntent().getStringExtra(PERIOD_ID);
        mProductId = getIntent().getStringExtra(PRODUCT_ID);
        initView();
        initData();
    }

    private void initData() {
        mPresenter.getPkPeriodDetail(mPeriodId);
    }

    private void initView() {
        // The presenter is created and attached before initData issues the first request through
        // it.
        mPresenter = new PKPeriodDetailPresenter();
        mPresenter.attachView(this);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pk_period_detail);
        loadTitleBar(true, "往期详情", null);
        mHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_header_period_detail, null, false);
        // The comparison view starts at 0/0 until the all-list response supplies bigNum and
        // smallNum.
        mHeaderBinding.takePartCompareView.setCount(0,0);
        // The header is added before setAdapter, an order that older ListView versions require.
        mBinding.lvPk.getRefreshableView().addHeaderView(mHeaderBinding.getRoot());
        mAdapter = new PKMatchAdapter(this);
        mBinding.lvPk.getRefreshableView().setAdapter(mAdapter);
        mBinding.lvPk.setPullRefreshEnabled(true);
        mBinding.lvPk.setPullLoadEnabled(true);
        // More pages load only on an explicit pull-up gesture, not automatically on reaching the
        // bottom by scrolling.
        mBinding.lvPk.setScrollLoadEnabled(false);
        mBinding.lvPk.setOnRefreshListener(this);
        mBinding.lvPk.getRefreshableView().setDivider(null);
        // The listener is set before the tabs are added, and adding the first tab selects it, so
        // onTabSelected runs for tab 0 now, while both match infos are still null.
        initTab();
        mHeaderBinding.ibtnIntroMatch.setOnClickListener(this);
        mHeaderBinding.tvCalDetail.setOnClickListener(this);
        mHeaderBinding.layoutGoodDetail.setOnClickListener(this);
        mBinding.tvTakePartNewPeriod.setOnClickListener(this);
        // The "pk" preference, true by default, decides whether the bottom bar with the new-period
        // button is shown.
        Boolean isShow = SystemPreferences.getBoolean("pk", true);

        mBinding.layoutBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存listview滚动的position
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFirstTabPosition != null)
            outState.putSerializable("FirstTabPosition", mFirstTabPosition);
        if (mSecondTabPosition != null)
            outState.putSerializable("SecondTabPosition", mSecondTabPosition);
    }

    /**
     * 取出保存的position
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mFirstTabPosition = (Position) savedInstanceState.getSerializable("FirstTabPosition");
            mSecondTabPosition = (Position) savedInstanceState.getSerializable("SecondTabPosition");
        }
    }

    private void initTab() {
        mHeaderBinding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mHeaderBinding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was set as a boxed Integer in initTab, so it unboxes to the tab index.
                switch ((int) tab.getTag()) {
                    case 0:
                        LogUtils.e("Select First Tab");
                        mCurrentTab = 0;
                        // Reset on every switch so pull-up works on the newly shown tab even if
                        // the other tab had reached its end.
                        mBinding.lvPk.setHasMoreData(true);
                        if (mAllPkMatchInfo != null) {
                            // The match row is hidden when succ + wait is 0; e.g. succ 2 and wait
                            // 1 shows it with both numbers filled into the text.
                            mHeaderBinding.layoutMatchInfo.setVisibility((mAllPkMatchInfo.succ + mAllPkMatchInfo.wait) == 0 ? View.GONE : View.VISIBLE);
                            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo, mAllPkMatchInfo.succ, mAllPkMatchInfo.wait)));
                        } else
                            mHeaderBinding.layoutMatchInfo.setVisibility(View.GONE);
                        mAdapter.showAllList();
                        //恢复listview上次滚动的位置
                        if (mFirstTabPosition != null)
                            ViewUtil.setListViewAdapterPosition(mBinding.lvPk.getRefreshableView(), mFirstTabPosition.position, mFirstTabPosition.top);
                        break;
                    case 1:
                        mCurrentTab = 1;
                        LogUtils.e("Select Second Tab");
                        mBinding.lvPk.setHasMoreData(true);
                        if (mMyPkMatchInfo != null) {
                            mHeaderBinding.layoutMatchInfo.setVisibility((mMyPkMatchInfo.succ + mMyPkMatchInfo.wait) == 0 ? View.GONE : View.VISIBLE);
                            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo, mMyPkMatchInfo.succ, mMyPkMatchInfo.wait)));
                        } else
                            mHeaderBinding.layoutMatchInfo.setVisibility(View.GONE);
                        mAdapter.showMyList();
                        //恢复listview上次滚动的位置
                        if (mSecondTabPosition != null)
                            ViewUtil.setListViewAdapterPosition(mBinding.lvPk.getRefreshableView(), mSecondTabPosition.position, mSecondTabPosition.top);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //保存第一个或者第二个tab listview滚动的位置
                switch ((int) tab.getTag()) {
                    case 0:
                        // TabLayout sends unselect for the old tab before select for the new one,
                        // so the list still shows the old tab's rows when this position is read.
                        mFirstTabPosition = ViewUtil.getPositionFromListView(mBinding.lvPk.getRefreshableView());
                        break;
                    case 1:
                        mSecondTabPosition = ViewUtil.getPositionFromListView(mBinding.lvPk.getRefreshableView());
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < TABTITLE.length; i++) {
            TabLayout.Tab tab = mHeaderBinding.tabLayout.newTab();
            tab.setText(TABTITLE[i]);
            tab.setTag(i);
            mHeaderBinding.tabLayout.addTab(tab);
        }
    }

    @Override
    public void refreshPKPeriodInfo(PKPeriodInfo pkPeriodInfo) {
        // An empty lucky code requests the detail again at once, so the buy lists are fetched only
        // once a lucky code is present.
        if (TextUtils.isEmpty(pkPeriodInfo.getLucky_code()))
            initData();
        else {
            // The win size from the period info goes to the adapter before any list rows arrive.
            mAdapter.setWinSize(pkPeriodInfo.getSize());
            mHeaderBinding.setPeriodInfo(pkPeriodInfo);
            //获取PK参与记录
            mPresenter.getPkPeriodBuyList(mPeriodId, 1, PERPAGE_BUYLIST, true);
            //获取我的PK记录
            mPresenter.getPkPeriodMyBuyList(mPeriodId, 1, PERPAGE_BUYLIST, true);
        }
    }

    @Override
    public void refreshAllPKBuyList(List<PKUser> AllList, MatchInfo pkMatchInfo, boolean isRefresh) {
        mAllPkMatchInfo = pkMatchInfo;
        // The comparison counts come only from the all-list response and are updated whichever tab
        // is showing.
        mHeaderBinding.takePartCompareView.setCount(mAllPkMatchInfo.bigNum,mAllPkMatchInfo.smallNum);
        // A refresh replaces the list and resets the page; a load-more appends, and counts the
        // page only when it brought rows.
        if (isRefresh) {
            mALLBuyListPage = 1;
            mAdapter.setAllList(AllList);
        } else {
            if (!CommonUtil.isEmpty(AllList))
                mALLBuyListPage++;
            mAdapter.addAllList(AllList);
        }
        // Header text and the more-data flag change only when the all tab is visible; otherwise
        // the rows wait in the adapter until the tab is selected.
        if (mCurrentTab == 0) {
            mHeaderBinding.layoutMatchInfo.setVisibility((mAllPkMatchInfo.succ + mAllPkMatchInfo.wait) == 0 ? View.GONE : View.VISIBLE);
            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo, pkMatchInfo.succ, pkMatchInfo.wait)));
            mAdapter.showAllList();
            if (!CommonUtil.isEmpty(AllList) && AllList.size() >= PERPAGE_BUYLIST)
                mBinding.lvPk.setHasMoreData(true);
            else
                mBinding.lvPk.setHasMoreData(false);
        }
        // Both indicators are closed because the same callback serves pull-down and pull-up loads.
        mBinding.lvPk.onPullUpRefreshComplete();
        mBinding.lvPk.onPullDownRefreshComplete();
    }

    @Override
    public void refreshMyPKBuyList(List<PKUser> MyList, MatchInfo pkMatchInfo, boolean isRefresh) {
        // Unlike the all list, this response does not touch the comparison counts.
        mMyPkMatchInfo = pkMatchInfo;
        if (isRefresh) {
            mMyBuyListPage = 1;
            mAdapter.setMyList(MyList);
        } else {
            if (!CommonUtil.isEmpty(MyList))
                mMyBuyListPage++;
            mAdapter.addMyList(MyList);
        }

        if (mCurrentTab == 1) {
            mHeaderBinding.layoutMatchInfo.setVisibility((mMyPkMatchInfo.succ + mMyPkMatchInfo.wait) == 0 ? View.GONE : View.VISIBLE);
            mHeaderBinding.tvMatchInfo.setText(String.format(getString(R.string.pk_take_part_matchInfo, pkMatchInfo.succ, pkMatchInfo.wait)));
            mAdapter.showMyList();
            if (!CommonUtil.isEmpty(MyList) && MyList.size() >= PERPAGE_BUYLIST)
                mBinding.lvPk.setHasMoreData(true);
            else
                mBinding.lvPk.setHasMoreData(false);
        }
        mBinding.lvPk.onPullUpRefreshComplete();
        mBinding.lvPk.onPullDownRefreshComplete();
    }


    @Override
    public void showProgress(String msg) {
        showProgressToast(msg);
    }

    @Override
    public void hideProgress() {
        hideProgressToast();
    }

    @Override
    public void showError(int errorCode, String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        // Both refresh indicators are stopped so a failed request leaves no spinner; page counters
        // are untouched, so a retry asks for the same page.
        mBinding.lvPk.onPullUpRefreshComplete();
        mBinding.lvPk.onPullDownRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the detail, which in turn refetches page 1 of both lists through
        // refreshPKPeriodInfo.
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the visible tab's list gets its next page; the hidden tab keeps its own counter.
        switch (mCurrentTab) {
            case 0:
                mPresenter.getPkPeriodBuyList(mPeriodId, mALLBuyListPage + 1, PERPAGE_BUYLIST, false);
                break;
            case 1:
                mPresenter.getPkPeriodMyBuyList(mPeriodId, mMyBuyListPage + 1, PERPAGE_BUYLIST, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //参与新一期
            case R.id.tv_take_part_new_period:
                startActivity(PkMainActivity.newIntent(this, mProductId));
                break;
            //商品详情
            case R.id.layout_good_detail:
                // The "xx" placeholder in the URL template is replaced by the product id; the
                // algorithm page below uses the period id instead.
                startActivity(MyWebActivity.newIntent(this, HomeConfig.PK_IMG_DESC.replace("xx", mProductId)));
                break;
            //算法详情
            case R.id.tv_cal_detail:
                startActivity(MyWebActivity.newIntent(this, HomeConfig.PK_COMPUT.replace("xx", mPeriodId)));
                break;
            //配对说明
            case R.id.ibtn_intro_match:
                showMatchIntroDialog();
                break;
        }
    }

    /**
     * 显示配对说明的弹窗
     */
    private void showMatchIntroDialog() {
        // The dialog is built once on first use and then reused.
        if (mPkMatchIntroDialog == null)
            mPkMatchIntroDialog = new PkMatchIntroDialog(this);
        DialogUtil.show(mPkMatchIntroDialog);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped, and the dialog dismissed, so no callback or
        // window outlives the activity.
        mPresenter.detachView();
        mPresenter = null;
        DialogUtil.dismiss(mPkMatchIntroDialog);
        mPkMatchIntroDialog = null;
    }
}
