/*
 * Shows two ranking pages, one fragment built with "day" and one with "month", in a ViewPager
 * under a sliding tab strip. afreshData checks the network first. Without a connection it shows
 * the no-network page, whose button calls afreshData again. With a connection it shows the content
 * box and a progress toast, then builds the pager. The public hideProgress counts its calls and
 * only clears the toast and shows the pager on the second call, matching the two pages.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.fragment.LocalTyrantListFragment;

import java.util.ArrayList;

public class LocalTyrantListActivity extends BaseActivity {

    public ViewPager pager;

    private LinearLayout box;

    private SlidingTabLayout slidLayout;

    private RelativeLayout mNoNetPage;

    private ArrayList<Fragment> fragmentList;

    private final String[] mTitles = {
            "每日土豪榜", "每月土豪榜"
    };

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_tyrant);
        loadTitleBar(true, "土豪榜", null);
        id = getIntent().getStringExtra("id");
        initialView();
        afreshData();
    }

    private void initialView() {
        slidLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        pager = (ViewPager) findViewById(R.id.pager_account_details);
        box = (LinearLayout) findViewById(R.id.new_grow_up_box);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button mNoNetButton = (Button) findViewById(R.id.no_net_btn);
        mNoNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afreshData();
            }
        });
    }

    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            box.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            box.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            // Every successful network check rebuilds the fragments and sets a new pager adapter,
            // so a retry replaces any pages built earlier.
            initialPager();
        }
    }

    private void initialPager() {
        fragmentList = new ArrayList<>();
        LocalTyrantListFragment countList = LocalTyrantListFragment.newInstance("day");
        LocalTyrantListFragment currentList = LocalTyrantListFragment.newInstance("month");
        fragmentList.add(countList);
        fragmentList.add(currentList);
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Tab titles are matched to pages by index, so mTitles must stay in the same order as
        // fragmentList.
        slidLayout.setViewPager(pager, mTitles, this, fragmentList);
    }

    /**
     * Starts at 0 and only increases; nothing in this class resets it, including a retry through
     * afreshData.
     */
    int backCallNum = 0;

    public void hideProgress() {
        backCallNum++;
        if (backCallNum >= 2) {
            pager.setVisibility(View.VISIBLE);
            hideProgressToast();
        }
    }
}
