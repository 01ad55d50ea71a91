/*
 * Builds and manages a five-tab footer on a FragmentTabHost, where each position pairs a tag, a
 * label, a fragment class and a normal/selected icon held in parallel arrays. setup must run
 * first, because it inflates the indicator views and fills the text and badge arrays that the
 * other methods index. Tab changes pass through an internal listener that recolors the labels and
 * then tells an optional outer listener the tab's index. Icons can be swapped at runtime with
 * updateIndicator, and badge counts are set with setTabRedCount.
 */
package com.oblavik.app.activity.tabhost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.IndexImg;
import com.oblavik.app.fragment.CartFragment;
import com.oblavik.app.fragment.FindFragment;
import com.oblavik.app.fragment.HomePageFragment;
import com.oblavik.app.fragment.MeFragment;
import com.oblavik.app.fragment.NewestFragment;
import com.oblavik.app.utils.ResourceUtils;

public class TabController {
	 /**
	  * The arrays below are indexed together, so one position across all of them describes one
	  * tab; they must stay five long to match the fixed-size view arrays.
	  */
	 public static final String[] TAB = { "home", "news", "find",
	                                      "cart", "my" };
	 public static final String[] TEXT = { "首页", "最新揭晓", "发现", "购物车",
	                                      "我的伙购" };
	 public static final Class[] FRAGMENTS = new Class[] {
	                                                      HomePageFragment.class,
	                                                      NewestFragment.class,
	                                                      FindFragment.class,
	                                                      CartFragment.class,
	                                                      MeFragment.class, };
	 /**
	  * Each row lists the normal icon first and the selected icon second, which is the order
	  * createSelectDrawable receives them in.
	  */
	 public static final int[][] DRAWABLEID = new int[][] {
	                                                       { R.drawable.tab_home,
	                                                        R.drawable.tab_home_pre },
	                                                       { R.drawable.tab_jx,
	                                                        R.drawable.tab_jx_pre },
	                                                       { R.drawable.tab_find,
	                                                        R.drawable.tab_find_pre },
	                                                       { R.drawable.tab_cart,
	                                                        R.drawable.tab_cart_pre },
	                                                       { R.drawable.tab_hg,
	                                                        R.drawable.tab_hg_pre }, };
	 /**
	  * Index 0 is the unselected text color and index 1 the selected one.
	  */
	 private static final int[] COLORID = new int[] {
	                                                 R.color.tab_footer_txt_color,
	                                                 R.color.tab_footer_txt_color_click };
	 
	 private Context mContext;
	 private FragmentTabHost mTabHost;
	 /**
	  * Cached selector drawables, built once per tab in getIndicatorView and replaced by
	  * updateIndicator.
	  */
	 private StateListDrawable[] mDrawables = new StateListDrawable[5];
	 public TextView[] mTabTextViews = new TextView[5];
	 private TextView[] mUnReadViews=new TextView[5];
	 
	 OnTabChangeListener mOnTabChangeListener;

	 public TabController(Context mContext , FragmentTabHost mTabHost) {
	  this.mContext = mContext;
	  this.mTabHost = mTabHost;
	 }
	 
	 TabHost.OnTabChangeListener	listener	 = new TabHost.OnTabChangeListener() {

	  @Override
	  public void onTabChanged(String tabId) {
	   // Maps the tab tag back to its position; an unknown tag changes nothing and notifies no
	   // one.
	   for (int i = 0; i < TAB.length; i++) {
	    if (TAB[i].equals(tabId)) {
	     setmTabTextView(i);
	     if (mOnTabChangeListener != null)
	      mOnTabChangeListener.onTabChange(i);
	     break;
	    }
	   }
	  }
	 };

	 public void setup(FragmentManager mFragmentManager ,
	   int mFragmentContentId, Bundle savedInstanceState) {
	  mTabHost.setup(mContext, mFragmentManager, mFragmentContentId);
	  mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
	  for (int i = 0; i < TAB.length; i++) {
	   View tabIndicator = getIndicatorView(i);
	   mTabHost.addTab(mTabHost.newTabSpec(TAB[i])
	     .setIndicator(tabIndicator), FRAGMENTS[i], null);
	  }
	  mTabHost.setOnTabChangedListener(listener);
	  // On a fresh start the listener is called directly for the first tab, so the labels get
	  // colored and the outer listener hears index 0; after a state restore it is not called here.
	  if (savedInstanceState == null)
	   listener.onTabChanged(TAB[0]);
	 }

	 private View getIndicatorView(int i) {
	  View view = View.inflate(mContext, R.layout.tab_item, null);
	  TextView textView = (TextView) view.findViewById(R.id.tab_text);
	  TextView unRead = (TextView) view.findViewById(R.id.tab_text_read_bg);
	  textView.setText(TEXT[i]);
	  if (mDrawables[i] == null) {
	   mDrawables[i] = ResourceUtils.createSelectDrawable(mContext,
	     DRAWABLEID[i][0], DRAWABLEID[i][1]);
	   // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
	   // draws using bounds already on the drawable.
	   mDrawables[i].setBounds(0, 0,
	     mDrawables[i].getIntrinsicWidth(),
	     mDrawables[i].getIntrinsicHeight());
	  }
	  textView.setCompoundDrawables(null, mDrawables[i], null, null);
	  mTabTextViews[i] = textView;
	  mUnReadViews[i]=unRead;
	  return view;
	 }  

	 public void updateIndicator(Drawable drawables[], IndexImg indexImg) {
		 Log.d("cyd", "footertab:" + indexImg.getIndex() + indexImg.getImg());
	  // IndexImg indices are 1-based, so index 2 targets the second tab in array slot 1;
	  // replacement icons are sized to 23dp squares instead of their intrinsic size.
	  mDrawables[indexImg.getIndex() - 1] = ResourceUtils
	    .createSelectDrawable(mContext, drawables[0], drawables[1]);
	  int dp23 = ResourceUtils.dip2px(mContext, 23);
	  mDrawables[indexImg.getIndex() - 1].setBounds(0, 0, dp23, dp23);
	  mTabTextViews[indexImg.getIndex() - 1].setCompoundDrawables(null,
	    mDrawables[indexImg.getIndex() - 1], null, null);
	  mTabTextViews[indexImg.getIndex() - 1].setText(indexImg.getText());
	  mTabTextViews[indexImg.getIndex() - 1].invalidate();
	 }

	 /**
	  * Selects only the given tab and gives its label the selected color while resetting all the
	  * others; every slot must already be filled by setup.
	  */
	 final void setmTabTextView(int index) {
	  for (int i = 0; i < mTabTextViews.length; i++) {
	   mTabTextViews[i].setSelected(index == i);
	   mTabTextViews[i].setTextColor(mContext.getResources().getColor(
	     index == i ? COLORID[1] : COLORID[0]));
	  }
	 }

	 public void setSelectTab(int index) {
	  mTabHost.setCurrentTab(index);
	 }
	 
 public void setOnTabChangeListener(OnTabChangeListener	l) {
  mOnTabChangeListener = l;
 }

 public interface OnTabChangeListener {
  void onTabChange(int index);
 }
 
 /**
  * Zero hides the badge but keeps its space, since it uses INVISIBLE; any other count is shown,
  * capped in text, so 42 shows "42" and 150 shows "99+".
  */
 public void setTabRedCount(int index,int num){
	 TextView nullText=mUnReadViews[index];
	 if(num==0){
		 nullText.setVisibility(View.INVISIBLE);
	 }else{
		 nullText.setVisibility(View.VISIBLE);
		 String count=num>99?"99+":String.valueOf(num);
		 nullText.setText(count);
	 }
 }

}
