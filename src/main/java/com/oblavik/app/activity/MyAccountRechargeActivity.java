/*
 * Lets the user recharge the account through two pages, an online-bank page and a recharge-card
 * page, switched by two tab labels or by swiping. The recharge button calls the recharge method of
 * whichever fragment currIndex points to, and the title's right-hand action opens
 * MyAccountDetailsActivity. Activity results are passed on only to the online-bank fragment at
 * index 0.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.fragment.RechargeForCardFragment;
import com.oblavik.app.fragment.RechargeForEbanksFragment;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * @Description: 账户充值
 */

public class MyAccountRechargeActivity extends BaseActivity implements View.OnClickListener {
    public TextView tvEbanks, tvCard, tvHint, tvDetails, tvRecharge;
    public ViewPager pager;
    private ArrayList<Fragment> fragmentList;
    int currIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate stops the support
            // FragmentManager from restoring old fragments, so the pages shown are the ones built
            // in initialPager and referenced by fragmentList.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_recharge);
        tvDetails = loadTitleBar(true, "充值", "账户明细");
        initialView();
    }

    private void initialView() {
        tvEbanks = (TextView) findViewById(R.id.tv_ebanks);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(this);
        tvDetails.setTextColor(getResources().getColor(R.color.main_color));
        tvDetails.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager_account_recharge);
        // Each listener's index is a pager position: 0 for online bank, 1 for card.
        tvEbanks.setOnClickListener(new txListener(0));
        tvCard.setOnClickListener(new txListener(1));
        // Starting colors match what onPageSelected sets for page 0.
        tvEbanks.setTextColor(getResources().getColor(R.color.white));
        tvCard.setTextColor(getResources().getColor(R.color.main_color));
        initialPager();
    }

    private void initialPager() {
        fragmentList = new ArrayList<Fragment>();
        Fragment f1 = RechargeForEbanksFragment.newInstance("0");
        fragmentList.add(f1);
        fragmentList.add(RechargeForCardFragment.newInstance("1")); // the card tab (index 1) the tabs and onClick switch to
        // With two pages this keeps the other page alive, so what the user typed survives a tab
        // switch.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // currIndex decides which fragment the recharge button calls.
                currIndex = arg0;
                if (arg0 == 0) {
                    tvEbanks.setTextColor(getResources().getColor(R.color.white));
                    tvCard.setTextColor(getResources().getColor(R.color.main_color));
                    tvEbanks.setBackgroundResource(R.drawable.main_color_bt_bg_click_left);
                    tvCard.setBackgroundResource(android.R.color.transparent);
                    tvHint.setText("请输入充值金额");
                } else if (arg0 == 1) {
                    tvEbanks.setTextColor(getResources().getColor(R.color.main_color));
                    tvCard.setTextColor(getResources().getColor(R.color.white));
                    tvCard.setBackgroundResource(R.drawable.main_color_bt_bg_click_right);
                    tvEbanks.setBackgroundResource(android.R.color.transparent);
                    tvHint.setText("请输入充值卡信息");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every id except tv_recharge, in practice the title's details label, opens the
            // details screen.
            default: // 账户明细
                startActivity(new Intent(getApplicationContext(), MyAccountDetailsActivity.class));
                break;
            case R.id.tv_recharge: //充值
                // The casts rely on fragmentList order: online bank at 0, card at 1.
                switch (currIndex) {
                    case 0:
                        ((RechargeForEbanksFragment) fragmentList.get(currIndex)).ebanksRecharge();
                        break;
                    case 1:
                        ((RechargeForCardFragment) fragmentList.get(currIndex)).cardNoRecharge();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("MyAccountRechargeActivity:onActivityResult");
        if(!CommonUtil.isEmpty(fragmentList)){
            // Only the online-bank fragment receives results; the card fragment never sees them.
            fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Moves the pager to a fixed page; the colors then change through onPageSelected.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            pager.setCurrentItem(index);
        }
    }

}
