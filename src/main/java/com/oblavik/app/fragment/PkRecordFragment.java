/*
 * Shows a paged list of PK records of one type, loaded by PkRecordPresenter, which reports back
 * through the PkRecordMvpView methods here. The first load and pull-down request page 1 with the
 * refresh flag set, while pull-up requests the page after the last one loaded without it.
 * refreshPkRecordList replaces or appends rows, tracks the page count and toggles the empty view.
 * Taps on a record open different activities depending on its get and order status, and coming
 * back from any of them reloads page 1.
 */
package com.oblavik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.ChoiceVirtualAddressActivity;
import com.oblavik.app.activity.PkMainActivity;
import com.oblavik.app.activity.PkOrderProgressActivity;
import com.oblavik.app.activity.PkPeriodInfoDetailActivity;
import com.oblavik.app.adapter.PKRecordAdapter;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.fragment.presenter.PkRecordPresenter;
import com.oblavik.app.fragment.view.PkRecordMvpView;
import com.oblavik.app.utils.CommonUtil;

import java.util.List;

public class PkRecordFragment extends Fragment implements PkRecordMvpView {
    /**
     * Rows requested per page; a response with at least this many rows keeps scroll loading
     * enabled.
     */
    public static final int PERPAGE = 20;
    /**
     * Region sent with every request; changing it through setRegion affects only requests made
     * afterwards.
     */
    int mRegion;

    String type;
    public static PkRecordFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        PkRecordFragment fragment = new PkRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
    PKRecordAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record type comes from the arguments set in newInstance and is passed unchanged to
        // every presenter request.
        type = getArguments().getString("type");
        adapter = new PKRecordAdapter(getActivity());
        mPresenter = new PkRecordPresenter();
        // Attached here and detached in onDestroy, so the presenter is bound for the fragment's
        // whole lifetime rather than only while its view exists.
        mPresenter.attachView(this);
    }
    PkRecordPresenter mPresenter;
    public void setRegion(int region)
    {
        mRegion = region;
    }
    public int getRegion()
    {
        return mRegion;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_list, container, false);
    }
        PullToRefreshListView pullView;
        ListView listView;
        View noneView;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noneView = view.findViewById(R.id.none);
        pullView = (PullToRefreshListView)view.findViewById(R.id.list);
        pullView.setPullRefreshEnabled(true);
        pullView.setPullLoadEnabled(false);
        pullView.setScrollLoadEnabled(true);
        pullView.setOnRefreshListener(refreshListener);
        listView = pullView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.main_color_bg));
        listView.setDividerHeight((int)getResources().getDimension(R.dimen.y20));
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(adapter);
        adapter.setPkRecordClickListener(new PKRecordAdapter.PkRecordClickListener() {
            @Override
            public void onLayoutTopClick(int position) {
                PkRecord pkRecord = (PkRecord) adapter.getList().get(position);
                // A get status of 0 opens the goods' PK main screen; any other value opens the
                // detail for that period.
                if(pkRecord.getGet_status() == 0){
                    startActivity(PkMainActivity.newIntent(getContext(),pkRecord.goods_id));
                }else{
                    startActivity(PkPeriodInfoDetailActivity.newIntent(getContext(),pkRecord.goods_id,pkRecord.period_id));

                }
            }

            @Override
            public void onLayoutBottomClick(int position) {
                PkRecord pkRecord = (PkRecord) adapter.getList().get(position);
                // Only records with get status 1 and order info react. Order status 0, 6 or 7
                // opens address choice (request 1); any other status opens order progress (request
                // 2).
                if (pkRecord.getGet_status() == 1) {
                    int orderStatus = pkRecord.getOrder_status();
                    PkRecord.PkProductOrder orderInfo = pkRecord.getOrder_product_info();
                    if (orderInfo != null) {
                        if (orderStatus == 0 || orderStatus == 6 || orderStatus==7) {
                            Intent intent = ChoiceVirtualAddressActivity.newIntent(getActivity(), 2, 2008,orderInfo);
                            startActivityForResult(intent,1);
                        } else {
                            Intent intent = PkOrderProgressActivity.newIntent(getActivity(), orderInfo.getOrder_id());
                            startActivityForResult(intent,2);
                        }
                    }
                }
            }
        });
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, so the list is reloaded from page 1 after either
        // screen closes.
        initData();
    }

    private void initData() {
        mPresenter.getPkRecordList(type,mRegion,1,PERPAGE,true);
    }
    public void getPkRecordList(int page)
    {
        mPresenter.getPkRecordList(type,mRegion,page,PERPAGE,true);
    }
    /**
     * Number of the last page loaded: set to 1 on refresh and advanced only when an appended page
     * has rows.
     */
    int page;
    PullToRefreshBase.OnRefreshListener refreshListener= new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mPresenter.getPkRecordList(type,mRegion,1,PERPAGE,true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The false refresh flag makes refreshPkRecordList append the response rather than
            // replace the list.
            mPresenter.getPkRecordList(type,mRegion,page+1,PERPAGE,false);
        }
    } ;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void showProgress(String content) {
        ((BaseActivity)getActivity()).showProgressToast(content);
    }

    @Override
    public void hideProgress() {
        ((BaseActivity)getActivity()).hideProgressToast();
    }

    @Override
    public void showError(int errcode, String errmsg) {
        Toast.makeText(getActivity(),errmsg,Toast.LENGTH_SHORT).show();
    }
    private void chechDataNull(List list) {
        // An empty or missing list hides the list view and shows the empty placeholder.
        listView.setVisibility(CommonUtil.isEmpty(list)?View.GONE:View.VISIBLE);
        noneView.setVisibility(CommonUtil.isEmpty(list)?View.VISIBLE:View.GONE);
    }
    @Override
    public void refreshPkRecordList(List<PkRecord> array,boolean isRefesh) {
        // An empty appended page leaves visibility alone, so the rows already loaded stay visible.
        if (isRefesh || !CommonUtil.isEmpty(array)) {
            chechDataNull(array);
        }
        if (isRefesh) {
            page = 1;
            adapter.setList(array);
        } else {
            if (!CommonUtil.isEmpty(array)) {
                // Example: after page 1, a pull-up asks for page 2. Twenty rows make page 2 with
                // more loading enabled, five rows make page 2 with it disabled, and no rows leave
                // page at 1 with it disabled.
                ++page;
            }
            adapter.addList(array);
        }
        // Both indicators are completed whichever way the request was started.
        pullView.onPullUpRefreshComplete();
        pullView.onPullDownRefreshComplete();
        if (!CommonUtil.isEmpty(array) && array.size() >= PERPAGE) {
            pullView.setHasMoreData(true);
        } else {
            pullView.setHasMoreData(false);
        }
    }
}
