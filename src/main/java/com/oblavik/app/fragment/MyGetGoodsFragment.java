/*
 * Shows the user's GetGoods records in a pull-to-refresh list, backed by a GetGoodsPresenter that
 * is attached in onCreate and detached in onDestroy. Each request goes through the presenter with
 * the current region, a page number and HomeConfig.PAGE_SIZE. Results come back through the
 * GetGoodsMvpView callbacks: refreshGoodsTitleList sets the count header and the empty state, and
 * refreshGetGoodsList replaces or appends rows and tracks the page. Tapping a row opens a screen
 * chosen from the row's status and delivery id. Any activity result reloads the first page.
 */
package com.oblavik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.ChoiceGoodsAddressActivity;
import com.oblavik.app.activity.ChoiceVirtualAddressActivity;
import com.oblavik.app.activity.MyOrderProgressActivity;
import com.oblavik.app.activity.OrderProgressActivity;
import com.oblavik.app.activity.QqTbHfOrderProgressActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.MyGetGoodsListAdapter;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.fragment.presenter.GetGoodsPresenter;
import com.oblavik.app.fragment.view.GetGoodsMvpView;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;

import java.util.List;

public class MyGetGoodsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, GetGoodsMvpView {
    private PullToRefreshListView lvGetGoods;
    private ListView lv;
    private MyGetGoodsListAdapter adapter;
    private TextView tvNum;
    private LinearLayout mNoGetGoodsRecord;
    private TextView mTvGetGoods;
    private LinearLayout mMyGetGoodsRecord;
    /**
     * Created in onCreate, which runs before onCreateView, so afreshData can already use it while
     * the view is being built.
     */
    private GetGoodsPresenter mPresenter;

    /**
     * Last page loaded into the adapter. A fresh load resets it to 1, and it only grows when an
     * appended page is not empty.
     */
    private int page = 1;
    private int index;
    /**
     * Sent with every request, so setRegion only affects requests made after it is called.
     */
    private int region = 0;

    public static MyGetGoodsFragment newInstance() {
        return new MyGetGoodsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new GetGoodsPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialView must run before afreshData, because afreshData changes the visibility of
        // mMyGetGoodsRecord, which initialView looks up.
        View view = View.inflate(getContext(), R.layout.frag_my_get_goods, null);
        initialView(view);
        afreshData();
        return view;
    }

    /**
     * Loads page 1 as a fresh load. When the network is unavailable it hides the list container
     * and sends no request at all.
     */
    private void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mMyGetGoodsRecord.setVisibility(View.GONE);
        } else {
            mMyGetGoodsRecord.setVisibility(View.VISIBLE);
            mPresenter.getPkRecordList(region, 1, HomeConfig.PAGE_SIZE, true);
        }
    }
    public void setRegion(int region) {
        this.region = region;
    }

    public int getRegion() {
        return region;
    }

    /**
     * Unlike afreshData and the pull handlers, this entry point checks for a logged-in user before
     * it sends the request.
     */
    public void getPkRecordList(int pageIndex) {
        // When no user is held, login is opened and the request below is not sent.
        if (BaseApplication.getInstance().user == null) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }
        mPresenter.getPkRecordList(region, pageIndex, HomeConfig.PAGE_SIZE, true);
    }


    private void initialView(View view) {
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setVisibility(View.GONE);
        lvGetGoods = (PullToRefreshListView) view.findViewById(R.id.lv_my_get_goods);
        // Pull-down refresh and load-on-scroll are enabled, but pull-up loading is not, so
        // onPullUpToRefresh is reached by scrolling to the end of the list.
        lvGetGoods.setPullRefreshEnabled(true);
        lvGetGoods.setPullLoadEnabled(false);
        lvGetGoods.setScrollLoadEnabled(true);
        lvGetGoods.setOnRefreshListener(this);
        lv = lvGetGoods.getRefreshableView();
        adapter = new MyGetGoodsListAdapter(getActivity());
        lv.setAdapter(adapter);
        // The list stays hidden until the first fresh load arrives in refreshGetGoodsList.
        lv.setVisibility(View.GONE);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(getContext(), R.dimen.half_dpi));
        lv.setSelector(R.drawable.selector_listitem_bg);
        lv.setOnItemClickListener(this);
        mNoGetGoodsRecord = (LinearLayout) view.findViewById(R.id.layout_no_get_goods_record);
        mTvGetGoods = (TextView) view.findViewById(R.id.tv_no_get_goods_record);
        mTvGetGoods.setOnClickListener(this);
        mMyGetGoodsRecord = (LinearLayout) view.findViewById(R.id.ll_my_get_goods);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Always asks for page 1 with the fresh flag set, so the reply replaces the adapter
        // contents instead of adding to them.
        mPresenter.getPkRecordList(region, 1, HomeConfig.PAGE_SIZE, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one loaded, without the fresh flag. For example, with
        // page at 2 it requests page 3, and the reply is appended.
        mPresenter.getPkRecordList(region, page + 1, HomeConfig.PAGE_SIZE, false);
    }

    /**
     * A total of zero shows the empty-record layout in place of the list container. Any other
     * total does the reverse.
     */
    private void checkIsEmpty(int totalCount) {
        if (totalCount == 0) {
            mNoGetGoodsRecord.setVisibility(View.VISIBLE);
            mMyGetGoodsRecord.setVisibility(View.GONE);
        } else {
            mNoGetGoodsRecord.setVisibility(View.GONE);
            mMyGetGoodsRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads page 1 whatever the request code or result code, so every screen opened from
     * onItemClick leads to a refresh when it returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            afreshData();
        } catch (Exception e) {
        }
    }

    /**
     * The screen opened depends on two fields. When status is 0, 6 or 7, it is chosen by the
     * delivery id, with unlisted ids falling to the goods-address screen. Otherwise delivery ids
     * 5, 6, 7, 9 and 10 open QqTbHfOrderProgressActivity, 8 opens OrderProgressActivity, and any
     * other id opens MyOrderProgressActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        index = position;
        // The row is read from the adapter's own list by the click position, so the position must
        // fall inside that list.
        GetGoods getGoods = (GetGoods) adapter.getList().get(position);
        String periodId = getGoods.getPeriod_id();
        String orderId = getGoods.getOrder_id();
        int status = getGoods.getStatus();
        int isVirtualGoods = getGoods.getDelivery_id();
        int payValue = getGoods.getPar_value();
        int allowShare = getGoods.getAllow_share();
        if (status == 0 || status == 6 || status == 7) {

            // Picks the address / recharge screen by delivery type
            switch (isVirtualGoods) {
                case 2:
                    break;
                case 3:
                    startActivityForResult(new Intent(getActivity(), MyOrderProgressActivity.class)
                            .putExtra("orderId", orderId)
                            .putExtra("period_id", periodId)
                            .putExtra("status", status)
                            .putExtra("isVirtualGoods", isVirtualGoods)
                            .putExtra("payValue", payValue), 3);
                    break;
                case 5:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 0, 1005, getGoods), 8);

                    break;
                case 6:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 1, 1006, getGoods), 8);
                    break;
                case 7:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 2, 1007, getGoods), 8);
                    break;
                case 8:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 2, 1008, getGoods), 8);
                    break;
                case 9:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 1, 1009, getGoods), 8);
                    break;
                case 10:
                    startActivityForResult(ChoiceVirtualAddressActivity.
                            newIntent(getContext(), 2, 1010, getGoods), 8);
                    break;
                default:
                    startActivityForResult(new Intent(getActivity(), ChoiceGoodsAddressActivity.class)
                            .putExtra("orderId", orderId), 1);
                    break;
            }
        } else {
            // In this branch, delivery id 8 is handled apart from 5, 6, 7, 9 and 10, while in the
            // switch above it shares the ChoiceVirtualAddressActivity route with them.
            if (isVirtualGoods == 5 || isVirtualGoods == 6
                    || isVirtualGoods == 7
                    || isVirtualGoods == 10 || isVirtualGoods == 9) {
                String picture = getGoods.getGoods_picture();
                String goodcode = getGoods.getPeriod_number();
                String goodsName = getGoods.getGoods_name();
                String kajihao = getGoods.getLucky_code();
                String dealtime = getGoods.getRaff_time();
                String chongzhitiaozhuan = getGoods.getTips_content();
                String layoutFlag = getGoods.getTips_img();
                String joinNum = getGoods.getBuy_num();
                Intent i = new Intent(getActivity(), QqTbHfOrderProgressActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("period_id", periodId)
                        .putExtra("goods_picture", picture)
                        .putExtra("period_number", goodcode)
                        .putExtra("goods_name", goodsName)
                        .putExtra("lucky_code", kajihao)
                        .putExtra("raff_time", dealtime)
                        .putExtra("tips_content", chongzhitiaozhuan)
                        .putExtra("joinNum", joinNum)
                        .putExtra("getTips_img", layoutFlag);
                startActivityForResult(i, 9);
            } else if (isVirtualGoods == 8) {
                startActivityForResult(OrderProgressActivity.
                        newIntent(getActivity(), orderId), 11);
            } else {
                // This is the only route that passes allowShare. Its twin for delivery id 3 in the
                // switch above leaves it out.
                startActivityForResult(new Intent(getActivity(), MyOrderProgressActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("period_id", periodId)
                        .putExtra("status", status)
                        .putExtra("isVirtualGoods", isVirtualGoods)
                        .putExtra("payValue", payValue)
                        .putExtra("allowShare", allowShare), 3);
            }
        }

    }

    /**
     * Only the empty-state text view is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_get_goods_record:
                Intent intent = new Intent(getActivity(), TabHostActivity.class);
                // Together these two flags bring an existing TabHostActivity to the front and
                // close the activities above it, instead of stacking a new copy. The index extra
                // of 0 is read by that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both kinds of load always finish the pull-down and pull-up indicators. They also decide from
     * the size of this reply alone whether more pages may follow.
     */
    @Override
    public void refreshGetGoodsList(List<GetGoods> items, boolean loadFresh) {
        if (loadFresh) {
            page = 1;
            // A fresh load replaces the rows and shows the header and the list, which initialView
            // hid.
            adapter.setList(items);
            tvNum.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
        } else {
            if (!CommonUtil.isEmpty(items)) {
                // An empty appended page leaves page unchanged, so the next scroll asks for the
                // same page number again.
                page++;
            }
            adapter.addList(items);
        }
        lvGetGoods.onPullDownRefreshComplete();
        lvGetGoods.onPullUpRefreshComplete();
        // A reply holding at least a full page (PAGE_SIZE items) keeps scroll loading on. A
        // shorter or empty reply turns it off until the next fresh load.
        if (!CommonUtil.isEmpty(items) && items.size() >= HomeConfig.PAGE_SIZE) {
            lvGetGoods.setHasMoreData(true);
        } else {
            lvGetGoods.setHasMoreData(false);
        }
    }

    @Override
    public void refreshGoodsTitleList(int totalCount, boolean loadFresh) {
        if (loadFresh) {
            // The colour span starts after the six leading characters and ends before the three
            // trailing ones, so it covers exactly the digits. For example, a total of 12 gives a
            // string of 11 characters, and the span 6 to 8 colours "12".
            String goodsCount = "您总共获得了" + totalCount + "个商品";
            tvNum.setText(TextViewUtil.setForegroundColorSpan(goodsCount,6,
                    goodsCount.length()-3, getString(R.string.main_color)));
            // Only fresh loads update the header and the empty state, so appended pages never
            // switch the view to the empty layout.
            checkIsEmpty(totalCount);
        }
    }

    /**
     * Requires the host activity to be a BaseActivity. Any other host makes this cast throw a
     * ClassCastException, and hideProgress has the same requirement.
     */
    @Override
    public void showProgress(String msg) {
        ((BaseActivity)getActivity()).showProgressToast(msg);
    }

    @Override
    public void hideProgress() {
        ((BaseActivity)getActivity()).hideProgressToast();
    }

    /**
     * Only stops the refresh indicators. The rows already shown, page and the has-more state are
     * all left as they were.
     */
    @Override
    public void showError(int code, String msg) {
        lvGetGoods.onPullDownRefreshComplete();
        lvGetGoods.onPullUpRefreshComplete();
    }
}
