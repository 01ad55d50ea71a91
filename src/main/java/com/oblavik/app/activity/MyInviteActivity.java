/*
 * Shows the invite screen as two tabbed pages, InviteOneFragment and InviteTwoFragment, in a
 * ViewPager under a sliding tab bar. It also forwards activity results to the Umeng share SDK so
 * share flows that return through this activity can finish.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblavik.app.R;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.fragment.InviteOneFragment;
import com.oblavik.app.fragment.InviteTwoFragment;
import com.oblavik.app.utils.ViewFindUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class MyInviteActivity extends BaseActivity {

    private final String[] mTitles = new String[]{
            "邀请有礼", "邀请历史"
    };

    private ViewPager vPager;
    private SlidingTabLayout sLayout;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);
        loadTitleBar(true, "邀请有礼", null);
        // The decor view is the root for the view lookups in initialView.
        initialView(getWindow().getDecorView());
    }


    private void initialView(View rootView) {
        sLayout = (SlidingTabLayout) ViewFindUtils.find(rootView, R.id.sliding_layout);
        vPager = (ViewPager) ViewFindUtils.find(rootView, R.id.vp);
        fragmentList = new ArrayList<>();
        Fragment listFragment = InviteOneFragment.newInstance("0");
        Fragment invitefragment = InviteTwoFragment.newInstance("1");
        fragmentList.add(listFragment);
        fragmentList.add(invitefragment);

        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        sLayout.setViewPager(vPager, mTitles, this, fragmentList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are forwarded; any exception from the SDK is printed
        // rather than left to crash the activity.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
