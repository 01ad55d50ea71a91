/*
 * Shows the goods the user has obtained as two swipeable pages, a general list and a PK record
 * list, under a sliding tab bar, with a drop-down filter list opened from the title-bar text. Each
 * page keeps its own filter position in mFirstFilterPos or mSecondFilterPos. Swiping restores that
 * page's checked item and title text. Picking an item stores it for the current page, hands it to
 * that page's fragment as its region and reloads from page 1. Without a network the no-network
 * page replaces the filter button until the retry button finds a connection, and Back closes an
 * open filter list before leaving.
 */
package com.oblavik.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.FiltratePopAdapter;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.fragment.MyGetGoodsFragment;
import com.oblavik.app.fragment.PkRecordFragment;

import java.util.ArrayList;

public class MyGetGoodsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    private static final String[] Titles = new String[]{
            "普通商品", "PK商品"
    };

    private ListView lvFilter;
    FiltratePopAdapter filtrateAdapter;
    private String[] filtrateList = null;
    private TextView leftBtn;
    private ViewPager myViewPager;
    private SlidingTabLayout sildLayout;
    private ArrayList<Fragment> mFragmentList;

    /**
     * tabPos is the tab requested by the caller and mCurrentTab is the page now shown; both filter
     * positions start at 0, the first filter entry.
     */
    int tabPos, mCurrentTab, mFirstFilterPos, mSecondFilterPos;// 筛选位置
    TextView tvFilter;

    private RelativeLayout mNoNetPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_get_goods);
        // The returned title-bar TextView is the filter toggle; its id is not left_btn, so its
        // clicks reach the default branch of onClick.
        tvFilter = loadTitleBar(true, "获得的商品", "全部");
        tvFilter.setTextColor(getResources().getColor(R.color.main_color));
        tvFilter.setOnClickListener(this);
        // A missing "tab" extra falls back to 0, the general goods page.
        tabPos = getIntent().getIntExtra("tab", 0);

        Drawable draFilter = getResources().getDrawable(R.drawable.goods_icon_01);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic minimum size or the icon would not show.
        draFilter.setBounds(0, 0, draFilter.getMinimumWidth(), draFilter.getMinimumHeight());
        tvFilter.setCompoundDrawables(null, null, draFilter, null);

        initialView();
        afreshData();
    }

    /**
     * Only toggles visibility, loading nothing itself; the filter button is hidden offline so no
     * filter can be picked while the no-network page is shown.
     */
    public void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            tvFilter.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            tvFilter.setVisibility(View.VISIBLE);
        }
    }

    private void initialView() {

        lvFilter = (ListView) findViewById(R.id.lt_filter);
        leftBtn = (TextView) findViewById(R.id.left_btn);

        leftBtn.setOnClickListener(this);

        myViewPager = (ViewPager) findViewById(R.id.myViewPager);
        sildLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        filtrateAdapter = new FiltratePopAdapter(this);
        lvFilter.setAdapter(filtrateAdapter);
        // Positions in this array are the values later passed to the fragments as region.
        filtrateList = getResources().getStringArray(R.array.array_time_rank);
        filtrateAdapter.setList(filtrateList);
        lvFilter.setOnItemClickListener(this);

        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button btn = (Button) findViewById(R.id.no_net_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });

        mFragmentList = new ArrayList<>();
        Fragment generalFragment = MyGetGoodsFragment.newInstance();
        Fragment pkFragment = PkRecordFragment.newInstance("lucky");
        // The order is relied on by onItemClick, which casts index 0 to MyGetGoodsFragment and
        // index 1 to PkRecordFragment.
        mFragmentList.add(generalFragment);
        mFragmentList.add(pkFragment);
        myViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        sildLayout.setViewPager(myViewPager, Titles, this, mFragmentList);
        sildLayout.setCurrentTab(tabPos);
        // Set directly so filter picks target the right fragment even before any page-change
        // callback has run.
        mCurrentTab = tabPos;
        // With only two pages, a limit of 2 keeps both fragments alive while swiping between them.
        myViewPager.setOffscreenPageLimit(2);

        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                // For example, with tab 0 filtered to position 2 and tab 1 left at 0, swiping to
                // tab 1 checks item 0 and shows its text in the title.
                filtrateAdapter.filtrateCheck(mCurrentTab == 0 ? mFirstFilterPos : mSecondFilterPos);
                tvFilter.setText((CharSequence) filtrateAdapter.getList().get(mCurrentTab == 0 ? mFirstFilterPos : mSecondFilterPos));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        filtrateAdapter.filtrateCheck(position);
        // The list is visible while an item is clicked, so this click on the toggle hides it
        // through onClick.
        tvFilter.performClick();
        tvFilter.setText((CharSequence) filtrateAdapter.getList().get(position));
        // Only the page shown gets the new position; the other page keeps its own until it is
        // selected and filtered.
        switch (mCurrentTab) {
            case 0:
                mFirstFilterPos = position;
                MyGetGoodsFragment generalFragment = (MyGetGoodsFragment) mFragmentList.get(0);
                generalFragment.setRegion(mFirstFilterPos);
                // Requests page 1 so the filtered list restarts from the top.
                generalFragment.getPkRecordList(1);
                break;
            case 1:
                mSecondFilterPos = position;
                PkRecordFragment pkFragment = (PkRecordFragment) mFragmentList.get(1);
                pkFragment.setRegion(mSecondFilterPos);
                pkFragment.getPkRecordList(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                // Any click other than the back button toggles the filter list: hide when shown,
                // show otherwise.
                if (lvFilter.getVisibility() == View.VISIBLE) {
                    hidePopView();
                    return;
                }
                showPopView();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list and leaves the activity only when it is already
        // hidden.
        if (lvFilter.getVisibility() == View.VISIBLE) {
            hidePopView();
        } else {
            super.onBackPressed();
        }
    }

    private void showPopView() {
        lvFilter.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        lvFilter.startAnimation(animation);
    }

    private void hidePopView() {
        lvFilter.setVisibility(View.GONE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        lvFilter.startAnimation(animation);
    }
}
