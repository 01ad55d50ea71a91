/*
 * Builds a three-tab screen whose pages are fragments held in a ViewPager, with a sliding tab bar
 * bound to the same titles and fragments. The first two tabs use one fragment class with arguments
 * 1 and 2, and the third uses a separate class. progressHide counts calls on this activity and
 * hides the progress toast once two have arrived.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblavik.app.R;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.fragment.ZeroBuy1_2Fragment;
import com.oblavik.app.fragment.ZeroBuy3Fragment;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 0元伙购主页
 */
public class ZeroBuyActivity extends BaseActivity {

    private SlidingTabLayout sLayout;
    private ViewPager vPager;
    /**
     * Tab titles, matched by position to the fragments added to fragmentList.
     */
    private final String[] mTitles = {"0元伙购", "往期揭晓", "获奖晒单"};
    private ArrayList<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);
        loadTitleBar(true, "0元伙购", null);
        initialView(getWindow().getDecorView());
    }

    private void initialView(View view) {
        sLayout = (SlidingTabLayout) ViewFindUtils.find(view, R.id.sliding_layout);
        vPager = (ViewPager) ViewFindUtils.find(view, R.id.vp);
        fragmentList = new ArrayList<Fragment>();
        ZeroBuy1_2Fragment fragment_first = ZeroBuy1_2Fragment.newInstance(1);
        ZeroBuy1_2Fragment fragment_second = ZeroBuy1_2Fragment.newInstance(2);
        ZeroBuy3Fragment fragment_third = ZeroBuy3Fragment.newInstance();
        fragmentList.add(fragment_first);
        fragmentList.add(fragment_second);
        fragmentList.add(fragment_third);


        // The pager and the tab layout share the same fragment list, so tab order follows
        // insertion order.
        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        sLayout.setViewPager(vPager, mTitles, this, fragmentList);
    }


    /**
     * Counts calls to progressHide. It is never reset, so every call from the second one on hides
     * the toast.
     */
    int callbackNum = 0;

    /**
     * Hides the progress toast only on the second call or later. A single call leaves it visible.
     */
    public void progressHide() {
        callbackNum++;
        if (callbackNum >= 2) {
            hideProgressToast();
        }
    }
}
