/*
 * Runs the product search screen, which switches between a pre-search panel (hot keywords and
 * saved history) and a paged result list. Every search path goes through searchData: the intent
 * keyword, the keyboard search action, a hot keyword and a history entry. searchData saves the
 * keyword, resets paging and asks ProductImpl for a page of goods. The reply arrives in result,
 * which replaces or extends the adapter's list according to the page and mIsStart values set
 * before the request. Between onCreate and onDestroy the activity observes CartManager to refresh
 * the cart badge and reload results, and it animates added goods toward the cart icon.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.AllGoodsListAdapter;
import com.oblavik.app.adapter.PopupWindowAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.BadgeView;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AddCartAnimHelper;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, AllGoodsListAdapter.IGoodsAdapterClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView>, CartManager.CartObserver {
    ImageView imgBack, imgCart;
    LinearLayout layoutSearchBefore;
    RelativeLayout layoutSearchAfter;
    TextView tvIphone, tvVideo, tvXiaoMi, tvHistory, tvHistoryClear, tvCancel, tvSearchNum;
    ClearEditText etKeyword;
    MyListView lvHistory;
    PullToRefreshListView lvRefresh;
    ListView lvSearchGoods;
    PopupWindowAdapter historyAdapter;
    private RelativeLayout rlHistorySearch;
    private View searchHr, searchHr2;
    private AllGoodsListAdapter adapter;
    private AddCartAnimHelper mAddCartAnimHelper;
    /**
     * The 1-based number of the last page requested. A scroll load increments it, and a failed
     * append steps it back.
     */
    int page = 1;
    String keywords = "";
    LinearLayout layoutNone, layoutCart;
    public BadgeView badgeView;
    /**
     * The cart icon's position in the window, refreshed on each layout pass and used as the end
     * point of the add-to-cart animation.
     */
    int[] cartLocation = new int[2];
    /**
     * When true, leaving the screen opens TabHostActivity and finishes this activity instead of
     * returning to the previous screen.
     */
    boolean isFirst = false;
    /**
     * True while the pending request starts a new result set, false while it appends a page;
     * result reads it to choose between replacing and extending the list.
     */
    private boolean mIsStart = true;


    //基本界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        CartManager.getInstance().attach(this);
        mAddCartAnimHelper = new AddCartAnimHelper(this);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        initialView();
        // The icon's position is known only after layout, so it is read on every layout pass
        // rather than once here.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imgCart.getLocationInWindow(cartLocation);
            }
        });
        keywords = getIntent().getStringExtra("keywords");
        // A keyword passed in the intent starts a search at once; without one the screen stays on
        // the pre-search panel.
        if (!TextUtils.isEmpty(keywords)) {
            searchData(keywords);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer attached in onCreate, then releases the animation helper.
        CartManager.getInstance().detach(this);
        mAddCartAnimHelper.clean();
        mAddCartAnimHelper = null;
    }

    //加载界面
    private void initialView() {
        layoutSearchBefore = (LinearLayout) findViewById(R.id.layout_search_before);
        //搜索相关
        tvIphone = (TextView) findViewById(R.id.tv_iphone);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvXiaoMi = (TextView) findViewById(R.id.tv_xiao_mi);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        tvHistoryClear = (TextView) findViewById(R.id.tv_history_clear);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        etKeyword = (ClearEditText) findViewById(R.id.et_search);
        lvHistory = (MyListView) findViewById(R.id.lv_history);
        rlHistorySearch = (RelativeLayout) findViewById(R.id.rl_history_search);
        searchHr = findViewById(R.id.search_hr);
        searchHr2 = findViewById(R.id.search_hr2);
        //历史搜索
        historyAdapter = new PopupWindowAdapter(this);
        historyAdapter.flag = 1;
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(this);
        etKeyword.setOnEditorActionListener(this);
        tvIphone.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvXiaoMi.setOnClickListener(this);
        tvHistoryClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        layoutNone = (LinearLayout) findViewById(R.id.layout_none_search);
        imgCart = (ImageView) findViewById(R.id.img_cart);
        //搜索结果数据返回
        imgBack = (ImageView) findViewById(R.id.img_back);
        layoutSearchAfter = (RelativeLayout) findViewById(R.id.layout_search_after);
        tvSearchNum = (TextView) findViewById(R.id.tv_search_num);
        lvRefresh = (PullToRefreshListView) findViewById(R.id.lt_refresh_search);
        // The badge must exist before initialCartNum runs at the end of this method.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(imgCart);
        badgeView.setTextSize(ResourceUtils.getXml_Sp(getApplicationContext(), R.dimen.cart_num_size));
        badgeView.setBackground(20, R.color.main_color, R.color.white, 0);
        badgeView.setBadgeMargin(6, 0, 0, 2);
        badgeView.setBadgeGravity(Gravity.CENTER);
        // Only scroll loading is enabled, and onPullUpToRefresh is the only refresh callback that
        // does anything.
        lvRefresh.setPullRefreshEnabled(false);
        lvRefresh.setPullLoadEnabled(false);
        lvRefresh.setScrollLoadEnabled(true);
        lvRefresh.setOnRefreshListener(this);
        lvSearchGoods = lvRefresh.getRefreshableView();
        lvSearchGoods.setDivider(new ColorDrawable(getResources().getColor(R.color.light_gray)));
        lvSearchGoods.setDividerHeight(1);
        lvSearchGoods.setSelector(R.drawable.selector_listitem_bg);
        lvSearchGoods.setOnItemClickListener(this);
        adapter = new AllGoodsListAdapter(this);
        adapter.adapterClick(this);
        lvSearchGoods.setAdapter(adapter);
        layoutCart = (LinearLayout) findViewById(R.id.layout_cart);
        imgBack.setOnClickListener(this);
        imgCart.setOnClickListener(this);
        getHistorySearch();
        initialCartNum();
    }

    //获取历史记录
    final void getHistorySearch() {
        // History is one preference string with a comma after each keyword, and split drops the
        // trailing empty piece, so "phone,tv," gives two entries. An empty string hides the
        // history section and both dividers and gives the adapter an empty array.
        String history = SystemPreferences.getString(HomeConfig.KEY_HISTORY_SEARCH);
        String[] list;
        if (!TextUtils.isEmpty(history)) {
            tvHistoryClear.setVisibility(View.VISIBLE);
            rlHistorySearch.setVisibility(View.VISIBLE);
            searchHr.setVisibility(View.VISIBLE);
            searchHr2.setVisibility(View.VISIBLE);
            list = history.split(",");
        } else {
            list = new String[0];
            tvHistoryClear.setVisibility(View.GONE);
            rlHistorySearch.setVisibility(View.GONE);
            searchHr.setVisibility(View.GONE);
            searchHr2.setVisibility(View.GONE);
        }
        historyAdapter.setList(list);
    }

    //保存历史记录
    private void saveHistorySearch(String search) {
        String history = SystemPreferences.getString(HomeConfig.KEY_HISTORY_SEARCH);
        //历史不为空时检查是否已存在
        if (!TextUtils.isEmpty(history)) {
            String[] temp = history.split(",");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equals(search)) {
                    return;
                }
            }
        }
        history = new StringBuilder(history).append(search + ",").toString();
        SystemPreferences.save(HomeConfig.KEY_HISTORY_SEARCH, history);
    }

    //设置搜索相关的View显示
    private void setViewHide(boolean isSearchFirst) {
        // true shows the pre-search panel and reloads history so that the keyword saved by the
        // last search appears; false shows the result list and its back arrow.
        if (isSearchFirst) {
            layoutSearchBefore.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.GONE);
            layoutSearchAfter.setVisibility(View.GONE);
            getHistorySearch();
        } else {
            layoutSearchBefore.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);
            layoutSearchAfter.setVisibility(View.VISIBLE);
        }
    }

    //观察者模式
    @Override
    public void onAddCartResult(int result) {
        switch (result) {
            case 1:
                // Result 1 only refreshes the cart badge from CartManager's count.
                initialCartNum();
                break;
            case 99:
                // Result 99 reloads every result already shown in one request. The request is
                // built while page is 1, with perpage set to the loaded count, and only afterwards
                // is page moved to the last page that count covers. With a PAGE_SIZE of 10 and 30
                // items loaded, the request asks for page 1 with perpage 30, page becomes 3, and
                // the next scroll load asks for page 4. mIsStart makes the reply replace the list.
                mIsStart = true;
                page = 1;
                int loadedSize = adapter.getList().size();
                searchDataList("" + loadedSize);
                page = (loadedSize + HomeConfig.PAGE_SIZE - 1) / HomeConfig.PAGE_SIZE;
                break;
            default:
        }
    }

    @Override
    public String getObserverKey() {
        // The key is the simple class name, so it is the same for every instance of this activity.
        return GoodsSearchActivity.this.getClass().getSimpleName();
    }

    //初始化购物车数据
    private void initialCartNum() {
        setCartCount(CartManager.getInstance().getCartNum());
    }

    public void setCartCount(int count) {
        // A zero count hides the badge with INVISIBLE, which keeps its space; any other count is
        // shown as it is.
        if (count == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow returns to the pre-search panel within this screen instead of leaving
            // it.
            case R.id.img_back://返回
                //设置搜索相关界面信息显示
                setViewHide(true);
                break;
            case R.id.tv_cancel://取消
                // Cancel goes through onBackPressed so that the isFirst rule applies.
                onBackPressed();
                break;
            case R.id.img_cart:
                // CLEAR_TOP together with SINGLE_TOP brings an existing TabHostActivity to the
                // front and hands it the index extra 3, instead of stacking a new instance.
                Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.tv_iphone:
                // A hot keyword searches for the text it displays.
                searchData(tvIphone.getText().toString());
                break;
            case R.id.tv_xiao_mi:
                searchData(tvXiaoMi.getText().toString());
                break;
            case R.id.tv_video:
                searchData(tvVideo.getText().toString());
                break;
            case R.id.tv_history_clear:
                clearDialogHint();
                break;
            default:
                break;
        }
    }

    private void clearDialogHint() {
        final CustomDialog dialog_hint = backHintDialog(this, Effectstype.Fadein, null, "清除历史记录", 300, "取消", "确定");
        // The listener given to setConfirmClick only closes the dialog. The one given to
        // setCancelClick deletes the saved history, redraws the now empty history section and
        // closes the dialog.
        dialog_hint.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_hint.dismiss();
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemPreferences.remove(HomeConfig.KEY_HISTORY_SEARCH);
                getHistorySearch();
                dialog_hint.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isFirst) {
            startActivity(new Intent(getApplicationContext(), TabHostActivity.class));
            GoodsSearchActivity.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two lists are told apart by the id of the clicked item's parent. Any list other than
        // history is treated as the result list and opens that product's detail screen with
        // request code 3.
        switch (parent.getId()) {
            case R.id.lv_history:
                searchData((String) historyAdapter.getList().get(position));
                break;
            default:
                String pid = ((AllGoods) adapter.getList().get(position)).getProduct_id();
                Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
                intent.putExtra("goodsId", pid);
                intent.putExtra("status", 0);
                startActivityForResult(intent, 3);
                break;
        }
    }

    private void searchData(String search) {
        // The fields are reset before searchDataList because it reads page and keywords while
        // building the request, and mIsStart set to true makes the reply replace the list.
        // Afterwards the keyword is shown in the box with the cursor at its end, and focus and the
        // keyboard move away from the box.
        saveHistorySearch(search);
        mIsStart = true;
        page = 1;
        keywords = search;
        searchDataList("" + HomeConfig.PAGE_SIZE);
        showProgressToast("正在搜索...");
        etKeyword.setText(search);
        etKeyword.setSelection(search.length());
        etKeyword.clearFocus();
        hideSoftInput(etKeyword);
        lvSearchGoods.requestFocus();
    }

    @Override
    protected void onPause() {
        hideSoftInput(etKeyword);
        super.onPause();
    }

    private void searchDataList(String size) {
        // Builds one request for the current page and keywords, with perpage taken from the
        // argument and cid, bid and orderFlag fixed. The reply comes back through result because
        // this activity is passed as the callback.
        IProduct product = new ProductImpl();
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", "0");
        params.put("bid", "0");
        params.put("orderFlag", "10");
        params.put("page", "" + page);
        params.put("keywords", keywords);
        params.put("perpage", "" + size);
        product.getGoodsList(params, this);
    }

    @Override
    public void addCart(Drawable drawable, int[] startLocation, final AllGoods goods) {
        // The animation runs from the tapped item's image position to the last cart position
        // recorded by the layout listener.
        mAddCartAnimHelper.doAnim(drawable, startLocation, cartLocation, goods);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the request as an append and moves to the next page; if the request fails, result
        // steps page back so the same page is requested again next time.
        mIsStart = false;
        page++;
        searchDataList("" + HomeConfig.PAGE_SIZE);
    }

    @Override
    public void result(Object... objects) {
        // objects holds the success flag, the action id and the reply map, in that order; only
        // action 1 is handled.
        if ((boolean) objects[0]) {
            int actionId = (int) objects[1];
            Map<String, Object> entityMap = (Map<String, Object>) objects[2];
            switch (actionId) {
                case 1:
                    // With a null or empty map, the list is not touched; only the progress toast
                    // and the loading state are cleared.
                    if ((entityMap != null) && (entityMap.size() != 0)) {
                        @SuppressWarnings("unchecked")
                        ArrayList<AllGoods> goodsList = (ArrayList<AllGoods>) entityMap.get("gList");
                        // A page shorter than PAGE_SIZE, or no list at all, stops further scroll
                        // loads. For a result-99 reload the returned size is also compared with
                        // PAGE_SIZE, not with the requested count.
                        boolean isLastPage = (goodsList == null) || goodsList.size() < HomeConfig.PAGE_SIZE;
                        if (mIsStart) {
                            setViewHide(false);
                            hideProgressToast();
                            // The header shows the keyword followed by totalCount in brackets. An
                            // empty or missing first page shows the no-result layout and hides the
                            // cart layout.
                            String totalCount = (String) entityMap.get("totalCount");
                            tvSearchNum.setText("搜索结果 " + keywords + "(" + totalCount + ")");
                            if ((goodsList == null) || (goodsList.size() == 0)) {
                                layoutCart.setVisibility(View.GONE);
                                layoutNone.setVisibility(View.VISIBLE);
                            } else {
                                layoutCart.setVisibility(View.VISIBLE);
                                layoutNone.setVisibility(View.GONE);
                            }
                        } else {
                            @SuppressWarnings("unchecked")
                            ArrayList<AllGoods> allGoodsList = (ArrayList<AllGoods>) adapter.getList();
                            if ((allGoodsList != null) && (allGoodsList.size() > 0)) {
                                if (goodsList != null) {
                                    allGoodsList.addAll(goodsList);
                                }
                                goodsList = allGoodsList;
                            }
                        }
                        adapter.setList(goodsList);
                        lvRefresh.onPullDownRefreshComplete();
                        lvRefresh.onPullUpRefreshComplete();
                        // The more-data flag is set after both completion calls, so the footer
                        // reflects whether this page was the last.
                        lvRefresh.setHasMoreData(!isLastPage);
                    } else {
                        hideProgressToast();
                        lvRefresh.onPullDownRefreshComplete();
                        lvRefresh.onPullUpRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On failure the list is left as it was. The progress toast and the loading state
            // are cleared, and a failed scroll load gives its page number back.
            if (!mIsStart) {
                page--;
            }
            hideProgressToast();
            lvRefresh.onPullDownRefreshComplete();
            lvRefresh.onPullUpRefreshComplete();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only the keyboard's search action is handled. Empty text shows a toast and returns
        // false, so the event is not marked as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                searchData(text);
                result = true;
            } else {
                Toast.makeText(getApplicationContext(), "关键字不能为空", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
}
