/*
 * Shows the paged list of PK products. Tapping an item opens that product's PK screen, and the
 * title-bar icon opens the PK intro web page. A PKListPresenter attached in onCreate loads pages
 * and single items, which come back through refreshPkList and refreshPkListItem. When the adapter
 * reports that an item's countdown has ended, onCountDownFinish asks the presenter for that
 * product's fresh data, throttled per product id through mProductLastRefreshTimeMap.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.PKListPresenter;
import com.oblavik.app.activity.view.PKListMvpView;
import com.oblavik.app.adapter.PkListAdatper;
import com.oblavik.app.bean.PKListItem;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.databinding.ActivityPkBinding;
import com.oblavik.app.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class PkListActivity extends BaseActivity implements PKListMvpView, PkListAdatper.OnCountDownFinishListener {
    /**
     * Page size sent with every request, and the threshold below which a reply counts as the last
     * page.
     */
    private static final int PERPAGE = 20;

    /**
     * Last page loaded: set to 1 on refresh and raised only by non-empty load-more replies.
     */
    int mCurrentPage;
    private ActivityPkBinding mBinding;
    PKListPresenter mPresenter;

    PkListAdatper adatper;

    //限制countDown倒计时结束，重复刷新产品信息的时间间隔
    private HashMap<String, Long> mProductLastRefreshTimeMap = new HashMap<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, PkListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pk);

        mPresenter = new PKListPresenter();
        // Attached before initView and initData, since initData calls the presenter at once and
        // the listeners call it later.
        mPresenter.attachView(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    private void initData() {
        mPresenter.getPkProductList(1, PERPAGE, true);
    }

    private void initView() {
        // The view returned by loadTitleBar for the help icon gets the click that opens the PK
        // intro page.
        loadTitleBar(true, "PK场", R.drawable.pk_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWebActivity.newIntent(PkListActivity.this, HomeConfig.PK_INTRO));
            }
        });
        adatper = new PkListAdatper(this);
        // Registers this activity so that adapter countdown ends reach onCountDownFinish.
        adatper.setOnCountDownFinishListener(this);
        mBinding.list.setPullRefreshEnabled(true);
        mBinding.list.setPullLoadEnabled(false);
        mBinding.list.setScrollLoadEnabled(true);

        mBinding.list.getRefreshableView().setAdapter(adatper);
        mBinding.list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter list directly, so this relies on the list
                // having no header views.
                PKListItem item = adatper.getList().get(position);
                startActivity(PkMainActivity.newIntent(PkListActivity.this, item.getProduct_id()));
            }
        });
        mBinding.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.getPkProductList(1, PERPAGE, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one loaded, with isRefresh false so the reply
                // is appended.
                mPresenter.getPkProductList(mCurrentPage + 1, PERPAGE, false);
            }
        });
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
    public void showError(int code, String errMsg) {
        Toast.makeText(BaseApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
        mBinding.list.onPullUpRefreshComplete();
        mBinding.list.onPullDownRefreshComplete();
    }

    @Override
    public void refreshPkList(List<PKListItem> list, boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
            adatper.setList(list);
        } else {
            // The page advances only for a non-empty reply, so an empty one makes the next load
            // repeat the same page number.
            if (!CommonUtil.isEmpty(list)) {
                mCurrentPage++;
            }
            adatper.addList(list);
        }

        mBinding.list.onPullUpRefreshComplete();
        mBinding.list.onPullDownRefreshComplete();
        // A reply shorter than 20 items, or an empty one, ends paging; a full page keeps it on.
        if (CommonUtil.isEmpty(list) || list.size() < PERPAGE) {
            mBinding.list.setHasMoreData(false);
        } else {
            mBinding.list.setHasMoreData(true);
        }
    }

    @Override
    public void refreshPkListItem(PKListItem item) {
        // The adapter replaces the matching entry with the single item fetched after a countdown
        // ended.
        adatper.refreshListItem(item);
    }

    @Override
    public void onCountDownFinish(int position) {

        // The position comes from the adapter and is used as-is, so it must still be within the
        // current list.
        PKListItem pkListItem = adatper.getList().get(position);

        Long lastRefreshTime = mProductLastRefreshTimeMap.get(pkListItem.getProduct_id());

        // A null entry means this product was never refreshed, so the request goes ahead.
        // Otherwise the request is sent only when more than 5000 ms have passed since the last
        // countdown end.
        if (lastRefreshTime != null) {
            if (System.currentTimeMillis() - lastRefreshTime > 5 * 1000) {
                mPresenter.getPkProductListItem(pkListItem.getProduct_id());
            }
        } else {
            mPresenter.getPkProductListItem(pkListItem.getProduct_id());

        }
        // The time is stored on every call, including skipped ones, so the gap is measured from
        // the last countdown end, not the last request. With ends at 0 s, 3 s and 7 s, only the
        // first sends a request.
        mProductLastRefreshTimeMap.put(pkListItem.getProduct_id(), System.currentTimeMillis());

    }
}
