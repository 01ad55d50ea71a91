/*
 * Shows the user's red packets as two tabbed pages, each a RedPacketFragment created with "1" or
 * "2", in a ViewPager under a sliding tab bar. Without a network the no-network page replaces the
 * pager box until its retry button finds a connection. progressHide counts calls and hides the
 * progress toast from the second call on.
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
import com.oblavik.app.fragment.RedPacketFragment;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;

public class MyRedPacketActivity extends BaseActivity {

    private final String[] mTitles = new String[]{
            "可使用", "已使用/过期"
    };

    private ViewPager vPager;
    private SlidingTabLayout sLayout;
    private ArrayList<Fragment> fragmentList;

    private LinearLayout mBox;
    private RelativeLayout mNoNetPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_red_packet);

        View rootView = getWindow().getDecorView();

        loadTitleBar(true, "我的红包", null);
        // initialView must run first because afreshData uses mBox and mNoNetPage, which it
        // assigns.
        initialView(rootView);
        afreshData();
    }

    /**
     * Only switches visibility between the content box and the no-network page; no data is loaded
     * here.
     */
    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            mBox.setVisibility(View.VISIBLE);
        }
    }

    private void initialView(View rootView) {
        sLayout = (SlidingTabLayout) ViewFindUtils.find(rootView, R.id.sliding_layout);
        vPager = (ViewPager) ViewFindUtils.find(rootView, R.id.vp);
        fragmentList = new ArrayList<>();
        // List order sets tab order: index 0 pairs with the first title and index 1 with the
        // second.
        Fragment unusedFragment = RedPacketFragment.newInstance("1");
        Fragment usedFragment = RedPacketFragment.newInstance("2");
        fragmentList.add(unusedFragment);
        fragmentList.add(usedFragment);

        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        sLayout.setViewPager(vPager, mTitles, this, fragmentList);

        mBox = (LinearLayout) ViewFindUtils.find(rootView, R.id.red_packet_box);
        mNoNetPage = (RelativeLayout) ViewFindUtils.find(rootView, R.id.no_net_page);

        Button btn = (Button) findViewById(R.id.no_net_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    /**
     * Counts progressHide calls; the first only counts, and since the counter never resets, the
     * second and every later call each hide the progress toast.
     */
    int callbackNum = 0;
    public void progressHide() {
        callbackNum++;
        if(callbackNum>=2){
            hideProgressToast();
        }
    }
}
