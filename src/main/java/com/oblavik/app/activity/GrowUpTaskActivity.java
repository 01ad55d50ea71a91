/*
 * Shows three growth-task tabs, each a GrowUpTaskFragment created with its own index argument, in
 * a ViewPager tied to a SlidingTabLayout. onCreate builds the views and calls afreshData.
 * afreshData either shows the no-network page or opens a loading toast and builds the pager, and
 * the no-network button runs afreshData again. The loading toast stays up until hideProgress has
 * been called three times.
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
import com.oblavik.app.fragment.GrowUpTaskFragment;

import java.util.ArrayList;

/**
 * 全部成长任务
 *
 */
public class GrowUpTaskActivity extends BaseActivity {
    private RelativeLayout mNoNetPage;
    private SlidingTabLayout slidLayout;
    public ViewPager pager;
    /**
     * Titles are matched to pages by position, so this order must follow the "1", "2", "3"
     * fragment order built in initialPager.
     */
    private final String[] mTitles = {"称号", "充值", "等级"};
    private LinearLayout box;
    private ArrayList<Fragment> fragmentList;
    /**
     * Counts hideProgress calls made since the activity was created.
     */
    int backCallNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_up_task);
        loadTitleBar(true, "成长任务", null);
        initialView();
        afreshData();
    }

    private void initialView() {
        slidLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        pager = (ViewPager) findViewById(R.id.pager_account_details);
        Button mNoNetBtn;
        box = (LinearLayout) findViewById(R.id.new_grow_up_box);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        mNoNetBtn = (Button) findViewById(R.id.no_net_btn);
        mNoNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * The network is checked on each call, and box and the no-network page are always given
     * opposite visibility.
     */
    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            box.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            box.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            initialPager();
        }
    }

    private void initialPager() {
        fragmentList = new ArrayList<Fragment>();
        GrowUpTaskFragment fragment_one = GrowUpTaskFragment.newInstance("1");
        GrowUpTaskFragment fragment_two = GrowUpTaskFragment.newInstance("2");
        GrowUpTaskFragment fragment_three = GrowUpTaskFragment.newInstance("3");
        fragmentList.add(fragment_one);
        fragmentList.add(fragment_two);
        fragmentList.add(fragment_three);
        // With three pages, a limit of 3 keeps every fragment alive instead of letting the pager
        // destroy the page two tabs away.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList));

        //使用适配器将ViewPager与Fragment绑定在一起
        slidLayout.setViewPager(pager, mTitles, GrowUpTaskActivity.this,
                fragmentList);
    }

    public void hideProgress() {
        // Calls one and two only add to the count; the third call shows the pager and closes the
        // loading toast.
        backCallNum ++;
        if (backCallNum >= 3){
            pager.setVisibility(View.VISIBLE);
            hideProgressToast();
        }
    }
}
