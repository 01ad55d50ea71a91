/*
 * Shows the signed-in user's purchase records in a four-page ViewPager: three MyBuyRecordFragment
 * pages with types -1, 0 and 1, and one PkRecordFragment page. A right-hand title-bar label
 * toggles a dropdown ListView of filter entries. A chosen entry reloads the fragment on the
 * current page, and the label is kept in sync on each page change. When the network is down, a
 * no-network page replaces the content, and its button retries through afreshData. The Handler and
 * hideProgress are public entry points that refresh the first two pages and count load callbacks
 * before the progress toast is hidden.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.FiltratePopAdapter;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.fragment.MyBuyRecordFragment;
import com.oblavik.app.fragment.PkRecordFragment;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.ArrayList;

public class MyBuyRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
  private TextView leftBtn;
  public SlidingTabLayout sildLayout;
  ArrayList<Fragment> fragmentList;
  private ViewPager myViewPager;
  private LinearLayout mBuyRecord;
  public RelativeLayout mNoNetPage;
  TextView tvFilter;// 过滤
  private ListView lvFilter;// 选择过滤
  private String[] filtrateList = null;// 过滤数组
  FiltratePopAdapter filtrateAdapter;
  /**
   * Index of the last page reported by onPageSelected, starting at 0. onItemClick uses it to pick
   * which fragment to filter.
   */
  int currIndex;
  /**
   * Titles are bound by position to fragmentList, so this order must match the order of the adds
   * in initialPager. Index 3 is the PK page, which has no filter.
   */
  private final String mTitles[] = { "全部", "进行中", "已揭晓", "PK记录"};
  /**
   * Last filter position chosen in the dropdown on any page. The Handler reloads pages 0 and 1
   * with it, even if it was picked on a different page.
   */
  int mCurrentRegion;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_buy_record);
    initialView(getWindow().getDecorView());
    afreshData();
  }

  /**
   * Returns to the tab host with CLEAR_TOP plus SINGLE_TOP, so an existing tab host is reused and
   * the activities above it are closed. The extra index 3 selects the fourth tab.
   */
  final void toCart() {
    Intent it = new Intent(this.getApplicationContext(), TabHostActivity.class);
    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    it.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
    it.putExtra("index", 3);
    startActivity(it);
  }

  /**
   * 所有子view初始化
   * 
   * @param view
   */
  private void initialView(View view) {
    // loadTitleBar returns the right-side text view, which becomes the filter toggle and starts
    // with the first filter label.
    tvFilter = loadTitleBar(true, "我的伙购记录", "全部");
    Drawable drawable = getResources().getDrawable(R.drawable.goods_icon_01);
    // setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to its own
    // minimum dimensions first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    tvFilter.setCompoundDrawables(null, null, drawable, null);
    tvFilter.setCompoundDrawablePadding(3);
    sildLayout = (SlidingTabLayout) ViewFindUtils.find(view, R.id.sliding_layout);
    mBuyRecord = (LinearLayout) ViewFindUtils.find(view, R.id.ll_my_buy_record);
    leftBtn = (TextView) ViewFindUtils.find(view, R.id.left_btn);
    myViewPager = (ViewPager) ViewFindUtils.find(view, R.id.myViewPager);
    lvFilter = (ListView) ViewFindUtils.find(view, R.id.lt_filter);
    filtrateAdapter = new FiltratePopAdapter(this);
    lvFilter.setAdapter(filtrateAdapter);
    // The adapter and onPageSelected read labels from this array by position, so a fragment's
    // region must be a valid index into it.
    filtrateList = getResources().getStringArray(R.array.array_time_rank);
    filtrateAdapter.setList(filtrateList);
    mNoNetPage = (RelativeLayout) ViewFindUtils.find(view, R.id.no_net_page);
    Button mBtnNoNet = (Button) ViewFindUtils.find(view, R.id.no_net_btn);
    tvFilter.setOnClickListener(this);
    leftBtn.setOnClickListener(this);
    lvFilter.setOnItemClickListener(this);
    // 刷新网络链接
    mBtnNoNet.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        afreshData();
      }
    });
  }

  /**
   * Retry entry point, also used by the no-network button. Offline, it hides the records and the
   * filter and shows the no-network page. Online, it rebuilds every page from scratch.
   */
  public void afreshData() {
    if (!BaseApplication.getInstance().isNetworkAvailable()) {
      mNoNetPage.setVisibility(View.VISIBLE);
      mBuyRecord.setVisibility(View.GONE);
      tvFilter.setVisibility(View.GONE);
    } else {
      mNoNetPage.setVisibility(View.GONE);
      mBuyRecord.setVisibility(View.VISIBLE);
      tvFilter.setVisibility(View.VISIBLE);
      showProgressToast("正在加载...");
      // Each call creates new fragments and a new adapter, so references taken from an earlier
      // fragmentList no longer point at the displayed pages.
      initialPager();
      myViewPager.setCurrentItem(0);
    }
  }

  private void initialPager() {
    fragmentList = new ArrayList<Fragment>();
    //type    0-进行中；1-已揭晓；-1- 全部
    Fragment allFragment = MyBuyRecordFragment.newInstance("-1");
    Fragment processFragment = MyBuyRecordFragment.newInstance("0");
    Fragment openFragment = MyBuyRecordFragment.newInstance("1");
    Fragment mPKRecordFragment = PkRecordFragment.newInstance("all");
    fragmentList.add(allFragment);
    fragmentList.add(processFragment);
    fragmentList.add(openFragment);
    fragmentList.add(mPKRecordFragment);
    myViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    // 关键代码，不能没有
    sildLayout.setViewPager(myViewPager, mTitles, this, fragmentList);
    // With four pages, a limit of 3 keeps every page alive. The fragments in fragmentList
    // therefore stay attached, and the Handler can reload pages 0 and 1 while another page is
    // shown.
    myViewPager.setOffscreenPageLimit(3);
    myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int arg0) {
        currIndex = arg0;
        Fragment f = fragmentList.get(arg0);
        if (f instanceof MyBuyRecordFragment) {
          int region = ((MyBuyRecordFragment) f).getRegion();
          // The label follows the newly shown page's own filter. For example, if page 1 holds
          // region 2, the title shows the third array entry and that row is checked.
          tvFilter.setText(filtrateAdapter.getList().get(region));
          filtrateAdapter.filtrateCheck(region);

        }
        // On the PK page the toggle is only made INVISIBLE, not GONE, so the title bar keeps its
        // layout. Any open dropdown is closed, since filtering applies only to MyBuyRecordFragment
        // pages.
        tvFilter.setVisibility(arg0 == 3 ? View.INVISIBLE : View.VISIBLE);
        if (arg0 == 3 && lvFilter.getVisibility() == View.VISIBLE) {
          hidePopView();
        }
      }

      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override public void onPageScrollStateChanged(int arg0) {
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_btn:
        this.onBackPressed();
        break;
      default:
        // Every other registered view lands here; only tvFilter is registered besides left_btn, so
        // this toggles the dropdown.
        if (lvFilter.getVisibility() == View.VISIBLE) {
          hidePopView();
        } else {
          showPopView();
        }
        break;
    }
  }

  // 显示下拉框
  private void showPopView() {
    lvFilter.setVisibility(View.VISIBLE);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
    lvFilter.startAnimation(anim);
  }

  // 隐藏下拉框
  private void hidePopView() {
    lvFilter.setVisibility(View.GONE);
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
    lvFilter.startAnimation(anim);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    mCurrentRegion = position;
    filtrateAdapter.filtrateCheck(position);
    // The list is visible at this point, so performClick runs onClick's default branch and closes
    // the dropdown.
    tvFilter.performClick();
    tvFilter.setText(filtrateAdapter.getList().get(position));
    // Only reached from the dropdown, which cannot stay open on page 3, so currIndex points at a
    // MyBuyRecordFragment.
    MyBuyRecordFragment f = (MyBuyRecordFragment) fragmentList.get(currIndex);
    f.initialData(position);
  }

  /**
   * Back first closes an open dropdown, and only a second press leaves the activity.
   */
  @Override public void onBackPressed() {
    if (lvFilter.getVisibility() == View.VISIBLE) {
      hidePopView();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Message 99 reloads the "all" and "in progress" pages with the last chosen filter, without
   * rebuilding the pager.
   */
  public Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case 1:
          toCart();
        case 99:
          MyBuyRecordFragment f1 = (MyBuyRecordFragment) fragmentList.get(0);
          MyBuyRecordFragment f2 = (MyBuyRecordFragment) fragmentList.get(1);
          if (f1 != null) {
            f1.initialData(mCurrentRegion);
          }
          if (f2 != null) {
            f2.initialData(mCurrentRegion);
          }
          break;
      }
      super.handleMessage(msg);
    };
  };
  /**
   * Counts hideProgress calls. It only grows, so once it reaches 3, every later call hides at
   * once.
   */
  int backCallNum = 0;

  /**
   * The pager and toast stay as they are until this has been called three times. The third call
   * shows the pager and removes the "loading" toast.
   */
  public void hideProgress() {
    backCallNum++;
    if (backCallNum >= 3) {
      myViewPager.setVisibility(View.VISIBLE);
      hideProgressToast();
    }
  }
}
