/*
 * Shows the PK records in two swipeable tabs, each a PkRecordFragment built from a tag ("all" or
 * "lucky") and titled from the tab array. An optional extra picks the tab shown first.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblavik.app.R;
import com.oblavik.app.fragment.PkRecordFragment;

/**
 * PK记录
 * TabLayout
 */
public class PkRecordActivity extends BaseActivity {

    private static final String PAGE = "page";
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Parallel arrays indexed by pager position: the titles here, and the tags passed to each
     * fragment on the next line; getCount's 2 matches their length.
     */
    String[] tab = new String[]{"全部记录", "幸运记录"};
    String[] tag = new String[]{"all", "lucky"};

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PkRecordActivity.class);
        return intent;
    }

    /**
     * page selects the first tab shown (0 or 1); the other factory leaves it out, and 0 is then
     * used.
     */
    public static Intent newIntent(Context context, int page) {
        Intent intent = new Intent(context, PkRecordActivity.class);
        intent.putExtra(PAGE, page);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_record);
        loadTitleBar(true, "PK记录", null);
        getView();
    }

    void getView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from getPageTitle, so tab order follows the adapter
        // positions.
        tabLayout.setupWithViewPager(viewPager);
        // Passing false jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra(PAGE, 0), false);
    }

    void setTab(){
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already kept for the
            // position, so each tag's fragment is created once per fragment manager.
            return PkRecordFragment.newInstance(tag[position]);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab[position];
        }
    }
}
