/*
 * Shows the "discover" page: a pull-to-refresh list filled by a network call, with a no-network
 * page shown in its place when there is nothing to show. onResume triggers afreshData while the
 * list is empty. afreshData checks connectivity, shows progress and calls initialData, whose reply
 * arrives in result, which fills the adapter, ends the pull refresh and hides progress. Tapping an
 * item of type 1 opens a web page, with a login token added for links on the app's own site. Type
 * 2 reads the link's "type" query parameter to choose a screen.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.FindWedActivity;
import com.oblavik.app.activity.MyInviteActivity;
import com.oblavik.app.activity.PkListActivity;
import com.oblavik.app.activity.ShaiDanShareActivity;
import com.oblavik.app.activity.SignBoardActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.ZeroBuyActivity;
import com.oblavik.app.adapter.FindAdapter;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.bean.FindBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现fragment
 * @ClassName FindFragment.java
 */
public class FindFragment extends Fragment implements IHttpResult {
    private View view;
    public Activity mActivity;
    public ListView mLvFind;
    public FindAdapter mFindAdapter;
    private RelativeLayout mNoNetPage;
    PullToRefreshListView pullView;
    /**
     * Pull-down calls afreshData; pull-up loading is turned off in initialView.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new FindRefreshListener(this);

    public static FindFragment newInstance() {
        FindFragment mFragmeut = new FindFragment();
        return mFragmeut;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused. Later calls detach it from its old parent, because
        // a view can only have one parent when it is returned again.
        if (view == null) {
            mActivity = getActivity();
            view = inflater.inflate(R.layout.fragment_find, container, false);
            initialView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Relies on onCreateView having created mFindAdapter. It reloads only while no items are
        // loaded, so coming back to the page does not refetch a filled list.
        if (mFindAdapter.getList() == null || mFindAdapter.getList().size() == 0) {
            afreshData();
        }
        super.onResume();
    }

    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            // When offline, the no-network page replaces the list only if no list was ever set;
            // otherwise the old items stay visible.
            if (mFindAdapter == null || mFindAdapter.getList() == null) {
                mNoNetPage.setVisibility(View.VISIBLE);
                mLvFind.setVisibility(View.GONE);
            } else {
                mNoNetPage.setVisibility(View.GONE);
                mLvFind.setVisibility(View.VISIBLE);
            }
        } else {
            mNoNetPage.setVisibility(View.GONE);
            mLvFind.setVisibility(View.VISIBLE);
            ((BaseActivity) mActivity).showProgressToast("正在加载...");
            initialData();
        }
    }

    private void initialView() {
        TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
        TextView tvTitleLeft = (TextView) view.findViewById(R.id.left_btn);
        tvTitleLeft.setVisibility(View.GONE);
        tvTitle.setText("发现");

        pullView = (PullToRefreshListView) view
                .findViewById(R.id.lv_find_fragment);
        mLvFind = pullView.getRefreshableView();
        pullView.setPullLoadEnabled(false);
        pullView.setScrollLoadEnabled(false);
        pullView.setPullRefreshEnabled(true);
        pullView.setOnRefreshListener(refreshListener);

        mLvFind = pullView.getRefreshableView();
        mFindAdapter = new FindAdapter(mActivity);
        mLvFind.setAdapter(mFindAdapter);
        mLvFind.setOnItemClickListener(new LvFindOnItemClickListener());

        mNoNetPage = (RelativeLayout) view.findViewById(R.id.no_net_page);
        Button noNetBtn = (Button) view.findViewById(R.id.no_net_btn);
        noNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * 初始化数据
     *
     */
    private void initialData() {
        IActive active = new ActiveImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        // The "v" parameter carries the app's version code; "4" is the same source value that
        // processUrlFromSever appends to web links.
        params.put("source", "4");
        params.put("v", String.valueOf(AppManager.getVersionCode(mActivity)));
        active.getFindList(params, this);
    }

    /**
     * @see com.oblavik.app.api.IHttpResult#result(java.lang.Object[])
     */
    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... object) {
        // A failure reply shows the network-error string when offline; otherwise it shows
        // object[2] as the server's error text.
        boolean isSuccess = (Boolean) object[0];
        if (isSuccess) {
            int method = (Integer) object[1];
            Map<String, Object> result = (Map<String, Object>) object[2];
            switch (method) {
                case 1: // 发现界面数据
                    ArrayList<FindBean> list = (ArrayList<FindBean>) result
                            .get("findList");
                    // A null or empty list keeps the items already shown.
                    if (list != null && list.size() > 0) {
                        mFindAdapter.setList(list);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mActivity,
                        R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();

            } else {
                String result = (String) object[2];
                Toast.makeText(mActivity, "" + result, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Runs after every reply, so the pull spinner and the progress toast always stop.
        pullView.onPullDownRefreshComplete();
        ((BaseActivity) mActivity).hideProgressToast();
    }

    public class LvFindOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (CommonUtil.isEmpty(mFindAdapter.getList()))
                return;
            FindBean mFindBean = (FindBean) mFindAdapter.getList().get(position);
            if (TextUtils.isEmpty(mFindBean.url))
                return;
            if (mFindBean.type == 1) { // wap内容
                String url = processUrlFromSever(mFindBean.url);
                startActivity(new Intent(mActivity, FindWedActivity.class)
                        .putExtra("title", mFindBean.title).putExtra("url",
                                url));

            } else if (mFindBean.type == 2) { // 指定页面跳转
                // Example: a link "...?type=3" gives 3, which opens the login screen when no user
                // is stored and the invite screen otherwise. Types with no case here, including
                // the -1 fallback, do nothing.
                int types = getTypeFromSeverUrl(mFindBean.url);
                LogUtils.e("types:" + types);
                switch (types) {
                    case 1:
                        startActivity(new Intent(mActivity,
                                SignBoardActivity.class));
                        break;
                    case 3: // 邀请好友
                        if (BaseApplication.getInstance().user == null) {
                            startActivity(new Intent(getActivity(),
                                    UserLoginActivity.class));
                        } else {
                            startActivity(new Intent(mActivity,
                                    MyInviteActivity.class));
                        }
                        break;
                    case 4: // 晒单分享
                        startActivity(new Intent(mActivity,
                                ShaiDanShareActivity.class));
                        break;
                    case 7: // 0元购
                        startActivity(new Intent(mActivity,
                                ZeroBuyActivity.class));
                        break;
                    case 8: // PK购
                        startActivity(PkListActivity.newIntent(getActivity()));
                        break;
                }
            }
        }
    }

    /**
     * 给url添加token等参数
     */
    private String processUrlFromSever(String url) {
        // 在URL后面统一处理加token. Only an address on the app's own site, under the site's
        // scheme, gets the token.
        String mToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        url = new String(url);
        Uri site = Uri.parse(HomeConfig.SITE);
        Uri page = Uri.parse(url);
        // The token is added only when both scheme and host match HomeConfig.SITE. For example, an
        // http link is left unchanged when the site is https, even on the same host.
        if (!TextUtils.isEmpty(mToken) && TextUtils.equals(site.getScheme(), page.getScheme())
                && TextUtils.equals(site.getHost(), page.getHost())) {
            try {
                // If encoding fails, the raw token is used.
                mToken = URLEncoder.encode(mToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The extra parameters ride after the token value, giving
            // "token=<encoded>&tokenSource=__android__&source=4".
            mToken += "&tokenSource=__android__&source=4";
            // The separator depends on an existing query: ".../page?id=5" gets "&token=…", and
            // ".../page" gets "?token=…".
            if (url.contains("?")) {
                url += "&token=" + mToken;
            } else {
                url += "?token=" + mToken;
            }
        }
        return url;
    }

    /**
     * Takes the text after the first '?' (and before any second one), parses it with
     * StringUtil.getUrlParams and reads "type". It returns -1 when there is no query, no "type"
     * value, or a value that is not a number.
     */
    private int getTypeFromSeverUrl(String url) {
        int type = -1;
        if (!TextUtils.isEmpty(url)) {
            String[] strs = url.split("\\?");
            if (strs.length > 1) {
                Map<String, String> urlParams = StringUtil.getUrlParams(strs[1]);
                if (urlParams.get("type") != null) {
                    try {
                        type = Integer.parseInt(urlParams.get("type"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return type;
    }
}
