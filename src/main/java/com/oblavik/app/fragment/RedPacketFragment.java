/*
 * Shows the user's red packets for one status filter as a pull-to-refresh list, with an
 * empty-state page when there is nothing to show, and lets the user exchange a packet for account
 * credit. Each network call passes the fragment itself as the callback, so list loads and
 * exchanges both come back through result, which tells them apart by command number. The page and
 * mIsStart fields are shared between the refresh handlers and result. A pull-down, or a reload
 * after an exchange, sets mIsStart and page 1 so the answer replaces the list. A scroll load
 * clears mIsStart and advances page so the answer is appended. result ends by hiding progress
 * through a cast to MyRedPacketActivity, so the host must be one.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.MyRedPacketActivity;
import com.oblavik.app.activity.RedPacketRegularWebActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.RedPacketListAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.ICoupons;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.CouponsImpl;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements four callbacks: list item clicks, the adapter's exchange action, network results and
 * pull or scroll refresh; this instance is handed to each in initialView, getData and exchange.
 */
public class RedPacketFragment extends Fragment implements AdapterView.OnItemClickListener, RedPacketListAdapter.IExchange,
        IHttpResult, PullToRefreshBase.OnRefreshListener<ListView> {
    Activity mActivity;
    /**
     * Filter sent with every list request and used to pick the empty-state hint; "1" and "2" have
     * their own hint, any other value keeps the layout's text.
     */
    private String status;
    private View view;
    private PullToRefreshListView lvRecord;
    private ListView lv;
    private RedPacketListAdapter adapter;
    /**
     * One-based number of the last list page requested; result rolls it back when a scroll load
     * fails and recomputes it after a reload.
     */
    private int page = 1;
    private RelativeLayout mNoNetPage;
    private ImageView mNopackImg;
    private TextView mNopackHint;
    private LinearLayout mBox;
    /**
     * True when the next list answer replaces the adapter's rows, false when it is appended after
     * them; starts true so the first load replaces.
     */
    private boolean mIsStart = true;
    private TextView mRedPacketRegular;

    /**
     * Passes status through the arguments bundle so onCreate can read it back, also after the
     * system recreates the fragment.
     */
    public static RedPacketFragment newInstance(String status) {
        RedPacketFragment fragment = new RedPacketFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
       // The inflated view is kept across view recreations, so setup and the first request run
       // once per fragment instance.
       if (view == null) {
           mActivity = getActivity();
           view = inflater.inflate(R.layout.fragment_red_packet, container, false);
           initialView();
           ((BaseActivity) mActivity).showProgressToast("");
           getData(String.valueOf(HomeConfig.PAGE_SIZE));
       }
        // A reused view may still be attached to the previous container; it is detached first
        // because a view can have only one parent.
        ViewGroup viewGroup=(ViewGroup)view.getParent();
        if(viewGroup!=null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    private void initialView() {
        lvRecord = (PullToRefreshListView) view.findViewById(R.id.lv_red_packet);
        lvRecord.setPullRefreshEnabled(true);
        lvRecord.setPullLoadEnabled(false);
        lvRecord.setScrollLoadEnabled(true);
        lvRecord.setOnRefreshListener(this);
        lv = lvRecord.getRefreshableView();
        adapter = new RedPacketListAdapter(mActivity);
        lv.setAdapter(adapter);
        adapter.exchange(this);
        lv.setDividerHeight(ResourceUtils.getXml_Dp(mActivity, R.dimen.half_dpi));
        lv.setOnItemClickListener(this);
        mRedPacketRegular = (TextView) view.findViewById(R.id.red_packet_regular);
        mRedPacketRegular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, RedPacketRegularWebActivity.class);
                startActivity(intent);
            }
        });
        mBox = (LinearLayout) view.findViewById(R.id.fragment_red_packet_box);
        mNoNetPage = (RelativeLayout) view.findViewById(R.id.no_net_page);
        mNopackHint = (TextView) view.findViewById(R.id.no_net_title);
        if ("1".equals(status)) {
            mNopackHint.setText("您暂无可用红包哦~");
        } else if ("2".equals(status)) {
            mNopackHint.setText("您没有红包记录哦~");
        }
        mNopackImg = (ImageView) view.findViewById(R.id.no_net_img);
        mNopackImg.setImageResource(R.drawable.red_icon_wu);
        Button btn = (Button) view.findViewById(R.id.no_net_btn);
        btn.setText("获取红包");
        // Returns to the tab host at tab index 2, clearing activities above an existing host
        // instead of stacking a new one.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TabHostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows the list box when the adapter holds at least one row, and the empty-state page
     * otherwise, including when the adapter or its list is null.
     */
    private void afreshData() {
        if (adapter != null) {
            if (adapter.getList() != null && adapter.getList().size() > 0) {
                mNoNetPage.setVisibility(View.GONE);
                mBox.setVisibility(View.VISIBLE);
            } else {
                mNoNetPage.setVisibility(View.VISIBLE);
                mBox.setVisibility(View.GONE);
            }
        } else {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBox.setVisibility(View.GONE);
        }
    }

    /**
     * page comes from the field, while perPage is a parameter so a reload can fetch every row now
     * shown in one request; the answer arrives in result as command 9.
     */
    private void getData(String perPage) {
        ICoupons iCoupons = new CouponsImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("perpage", perPage);
        params.put("type", "all");
        params.put("filter", status);
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iCoupons.getUserCouponsList(params, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The packet's detail; an exchange there answers 11 for request 1 (onActivityResult).
        Intent intent = new Intent(mActivity, com.oblavik.app.activity.RedPacketInfoActivity.class);
        intent.putExtra("packet", (RedPacket) adapter.getList().get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void result(Object... objects) {
        // objects[0] is the success flag and objects[1] the command; objects[2] is a result map on
        // success and an error message on failure.
        if ((Boolean) objects[0]) {
            int cmd = (int) objects[1];
            Map<String, Object> map = (Map<String, Object>) objects[2];
            switch (cmd) {
                // exchange result
                case 6:
                    if (map != null && map.size() != 0) {
                        // Rows are reloaded only after a successful exchange, with perpage set to
                        // the current row count so the list keeps its length; for example, 23 rows
                        // shown are fetched again as one page of 23. The server message is toasted
                        // whether or not the exchange succeeded.
                        boolean isExchangeSuc = (boolean) map.get("isExchangeSuc");
                        if (isExchangeSuc) {
                            if (BaseApplication.getInstance().isNetworkAvailable()) {
                                mIsStart = true;
                                page = 1;
                            }
                            ((MyRedPacketActivity) mActivity).showProgressToast("");
                            getData(String.valueOf(adapter.getList().size()));
                        }
                        String msg = (String) map.get("msg");
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                // coupon list result
                case 9:
                    // Local more-data flag that shadows the status field; a missing or short page
                    // means the server has nothing after it.
                    boolean status = true;
                    if (map != null && map.size() != 0) {
                        ArrayList<RedPacket> pList = (ArrayList<RedPacket>) map.get("pList");
                        if (pList == null || pList.size() < HomeConfig.PAGE_SIZE) {
                            status = false;
                        }
                        if(mIsStart) {
                            // A reload can cover several pages, so page is set to the number of
                            // pages now shown and the next scroll load continues after them.
                            if (pList != null) {
                                // Rounds up, so if PAGE_SIZE were 10, 23 rows give (23 + 9) / 10 =
                                // 3 and the next scroll asks for page 4; an empty list still gives
                                // page 1.
                                page = Math.max(1, (pList.size() + HomeConfig.PAGE_SIZE - 1) / HomeConfig.PAGE_SIZE);
                            }
                            if(pList != null && pList.size() != 0) {
                                mRedPacketRegular.setVisibility(View.VISIBLE);
                            }else {
                                mRedPacketRegular.setVisibility(View.GONE);
                            }
                        }else {
                            // Appends in place to the adapter's own list and passes that same list
                            // back to setList; when the adapter is empty the new page alone is
                            // set.
                            List<RedPacket> list = (ArrayList<RedPacket>) adapter.getList();
                            if (list != null && list.size() > 0) {
                                if(pList != null) {
                                    list.addAll(pList);
                                }
                                pList = (ArrayList<RedPacket>) list;
                            }
                        }
                        adapter.setList(pList);
                    }
                    // Both refresh indicators stop after any list answer; an empty map leaves the
                    // rows untouched but still updates the empty-state view.
                    lvRecord.onPullDownRefreshComplete();
                    lvRecord.onPullUpRefreshComplete();
                    lvRecord.setHasMoreData(status);
                    afreshData();
                    break;
                default:
                    break;
            }
        } else {
            lvRecord.onPullDownRefreshComplete();
            lvRecord.onPullUpRefreshComplete();
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                // Undoes the page++ of a failed scroll load so the next scroll retries the same
                // page; reloads and exchanges leave page alone.
                if (!mIsStart && page > 1 && (int) objects[1] == 9)
                    page--;
                String msg = (String) objects[2];
                Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
        ((MyRedPacketActivity) mActivity).progressHide();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network, page and mIsStart stay as they are, but the request is still sent so
        // its failure is reported through result.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = true;
            page = 1;
        }
        getData(String.valueOf(HomeConfig.PAGE_SIZE));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page advances only with a network, so a request sent without one asks for the current
        // page again.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            mIsStart = false;
            page++;
        }
        getData(String.valueOf(HomeConfig.PAGE_SIZE));
    }

    @Override
    public void ToExchange(int position) {
        RedPacket redPacket = (RedPacket) adapter.getList().get(position);
        String give = redPacket.getGive();
        String amount = redPacket.getAmount();
        String userCodeId = redPacket.getUser_code_id();
        String couponCode = redPacket.getCoupon_code();
        String text = "";
        if ("point".equals(give)) {
            text = amount + "福分直接充值进您的账户中";
        } else if ("money".equals(give)) {
            text = amount + "伙购币直接充值进您的账户中";
        }
        exchangeDialog(text, userCodeId, couponCode);
    }

    private void exchangeDialog(String text, final String userCodeId, final String couponCode) {
        // The listener set through setCancelClick runs the exchange, while the one set through
        // setConfirmClick only closes the dialog.
        final CustomDialog dialog = ((BaseActivity) mActivity).backHintDialog(mActivity, Effectstype.Fadein, null, text, 300, "取消", "兑换");
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((BaseActivity) mActivity).showProgressToast("");
                exchange(userCodeId, couponCode);
            }
        });
    }

    /**
     * Sends the packet's user code id and coupon code, with no token unlike getData; the answer
     * reaches result.
     */
    final void exchange(String userCodeId, String couponCode) {
        ICoupons iCoupons = new CouponsImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_code_id", userCodeId);
        params.put("coupon_code", couponCode);
        iCoupons.usercouponsExchange(params, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 11 reloads, again fetching as many rows as are shown; every
        // result is still passed to the superclass.
        switch(requestCode) {
            case 1:
                if(resultCode == 11) {
                    if (BaseApplication.getInstance().isNetworkAvailable()) {
                        mIsStart = true;
                        page = 1;
                    }
                    ((MyRedPacketActivity) mActivity).showProgressToast("");
                    getData(String.valueOf(adapter.getList().size()));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
