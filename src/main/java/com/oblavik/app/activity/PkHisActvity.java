/*
 * Lists the past PK periods of one product, with pull-down refresh and paging as the list scrolls.
 * The product id arrives through the Intent built by newIntent. initView binds the list and
 * attaches a PkHistoryPresenter, then initData requests page 1. The presenter answers through
 * refreshPKPeriodList, showError and the progress methods; these replace or append adapter data
 * and record the last loaded page in mPeriodListPage. Tapping an item opens the detail for that
 * product and period, and onDestroy detaches the presenter and drops it.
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

import com.oblavik.app.R;
import com.oblavik.app.activity.presenter.PkHistoryPresenter;
import com.oblavik.app.activity.view.PKHistoryMvpView;
import com.oblavik.app.adapter.PkHisAdapter;
import com.oblavik.app.bean.PKPeriodInfo;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.databinding.ActivityPkHisBinding;
import com.oblavik.app.utils.CommonUtil;

import java.util.List;

public class PkHisActvity extends BaseActivity implements PKHistoryMvpView {
    private  static  final String PRODUCTID="productId";
    /**
     * Page size sent with every request. A reply shorter than this counts as the last page.
     */
    private static final int PERPAGE_PERIODLIST=20;

    /**
     * Last page loaded: 0 until the first reply, set to 1 on refresh, and raised only when a
     * load-more reply holds items.
     */
    int mPeriodListPage;
    ActivityPkHisBinding mBinding;
    PkHistoryPresenter mPresenter;
    String mProductId;

    PkHisAdapter adapter;
    public static Intent newIntent(Context context,String productId){
          Intent intent=new Intent(context,PkHisActvity.class);
          intent.putExtra(PRODUCTID,productId);
          return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void  initView()
    {
        mBinding= DataBindingUtil.setContentView(this,R.layout.activity_pk_his);
        loadTitleBar(true,"PK场往期揭晓",null);
        mProductId=getIntent().getStringExtra(PRODUCTID);
        mPresenter=new PkHistoryPresenter();
        // Attached before any request, because initData and the refresh listener both call the
        // presenter.
        mPresenter.attachView(this);
        adapter=new PkHisAdapter(this);
        mBinding.list.getRefreshableView().setAdapter(adapter);

        mBinding.list.setPullRefreshEnabled(true);
        mBinding.list.setPullLoadEnabled(false);
        mBinding.list.setScrollLoadEnabled(true);
        mBinding.list.getRefreshableView().setDivider(null);
        mBinding.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                   // Pull-down always restarts at page 1 with isRefresh true, so the reply
                   // replaces the list.
                   mPresenter.getOldPkPeriodList(mProductId,1,PERPAGE_PERIODLIST,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last one loaded; after pages 1 and 2, this requests
                // page 3 and appends the result.
                mPresenter.getOldPkPeriodList(mProductId,mPeriodListPage+1,PERPAGE_PERIODLIST,false);
            }
        });

         mBinding.list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // List positions count header views, so the header count is subtracted to index
                 // the adapter data. With one header, position 3 maps to item 2.
                 int index=mBinding.list.getRefreshableView().getHeaderViewsCount();
                 PKPeriodInfo periodInfo= adapter.getList().get(position-index);
                 startActivity( PkPeriodInfoDetailActivity.newIntent(PkHisActvity.this,mProductId,periodInfo.getPeriod_id()));
             }
         });
    }


    private  void  initData()
    {
        mPresenter.getOldPkPeriodList(mProductId,1,PERPAGE_PERIODLIST,true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter=null;
    }

    @Override
    public void refreshPKPeriodList(List<PKPeriodInfo> pkList, boolean isRefresh) {
         if(isRefresh)
         {
             // A refresh resets the page to 1 and replaces the data even when the reply is empty.
             mPeriodListPage=1;
             adapter.setList(pkList);
         }else{
             // An empty load-more reply neither appends nor advances the page, so the next load
             // asks for the same page again.
             if (!CommonUtil.isEmpty(pkList)) {
                 mPeriodListPage++;
                 adapter.addList(pkList);
             }
         }

        // Both completion calls are made, so whichever gesture started the load is ended.
        mBinding.list.onPullUpRefreshComplete();
        mBinding.list.onPullDownRefreshComplete();
        // A short page, such as 13 items, or an empty one ends paging. An exactly full last page
        // keeps paging on, which costs one more, empty request.
        if (CommonUtil.isEmpty(pkList) || pkList.size() < PERPAGE_PERIODLIST) {
            mBinding.list.setHasMoreData(false);
        }else {
            mBinding.list.setHasMoreData(true);
        }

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
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
        // The loading states are ended on error too, and the page counter is untouched, so a retry
        // asks for the same page.
        mBinding.list.onPullUpRefreshComplete();
        mBinding.list.onPullDownRefreshComplete();
    }
}
