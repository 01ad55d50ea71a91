/*
 * Shows a paged, pull-to-refresh list of goods for the category and buy-unit taken from the
 * launching intent, next to a cart icon with a count badge. onCreate builds the views and calls
 * afreshData, which sends a request through getData; the reply comes back in result, which either
 * replaces the adapter's list or appends to it. pageForMore, pagesizeForRefresh and mIsStart are
 * shared by the refresh handlers, getData and result, and mIsStart must be set before a request is
 * sent so that result knows whether to replace or append. Cart changes arrive through the
 * CartManager observer, which is attached in onCreate and detached in onDestroy.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.AllGoodsListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.BadgeView;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshBase;
import com.oblavik.app.customView.pulltorefresh.PullToRefreshListView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.utils.AddCartAnimHelper;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AllGoodsListAdapter.IGoodsAdapterClick, IHttpResult, PullToRefreshBase.OnRefreshListener<ListView>, CartManager.CartObserver
{
    ImageView         imgCart;
    public BadgeView  badgeView;
    LinearLayout      layoutCart;
    
    private TextView mTvTitle;
    private PullToRefreshListView mPtrlv;
    private ListView mLv;
    private AllGoodsListAdapter mAdapter;
    private LinearLayout llRecord;
    private RelativeLayout rlAllGoods;
    
    private String mCatId = "";
    private String mLimit = "";// 选项卡上的flag
    private String mBuyUnit = "";// 超值购flag
    private RelativeLayout mNoNetPage;
    private AddCartAnimHelper mAddCartAnimHelper;
    /**
     * Window coordinates of the cart icon, filled in by the global layout listener and used as the
     * end point of the add-to-cart animation.
     */
    int[] cartLocation=new int[2];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_allgoods);
        // Registers this activity for cart callbacks under the key from getObserverKey. The
        // matching detach is in onDestroy.
        CartManager.getInstance().attach(this);
        mAddCartAnimHelper = new AddCartAnimHelper(this);
        // Either extra may be null when absent; getData puts the value into the request parameters
        // as it is.
        mCatId = getIntent().getStringExtra("catId");
        mBuyUnit = getIntent().getStringExtra("buyUnit");
        loadTitleBar(true, "", null);
        initialView();
        // 获取购物车坐标
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass because the listener is never removed, so cartLocation
                // follows the icon after layout changes.
                imgCart.getLocationInWindow(cartLocation);
            }
        });
        // Must come after initialView, because afreshData toggles views that initialView looks up.
        afreshData();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	CartManager.getInstance().detach(this);
    	// The helper is cleaned only after the observer is detached, so no cart callback reaches
    	// this activity during teardown.
    	mAddCartAnimHelper.clean();
    	mAddCartAnimHelper = null;
    }
	/**
	 * With no network, shows the no-network page and hides the list and cart. Otherwise it
	 * requests page pageForMore at PAGE_SIZE. mIsStart is true on the first call, so the reply
	 * replaces the list. The retry button on the no-network page calls this method again.
	 */
	public void afreshData()
    {
        if (!BaseApplication.getInstance().isNetworkAvailable())
        {
            mNoNetPage.setVisibility(View.VISIBLE);
            layoutCart.setVisibility(View.GONE);
            rlAllGoods.setVisibility(View.GONE);
        }
        else
        {
            mNoNetPage.setVisibility(View.GONE);
            layoutCart.setVisibility(View.VISIBLE);
            rlAllGoods.setVisibility(View.VISIBLE);
            showProgressToast("正在加载...");
            getData(pageForMore,HomeConfig.PAGE_SIZE);
            initialCartNum();
        }
        
    }
    /** 页面控件初始化 **/
    private void initialView()
    {
        // 初始化购物车
        layoutCart = (LinearLayout) findViewById(R.id.layout_cart);
        imgCart = (ImageView) findViewById(R.id.img_cart);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(imgCart);
        badgeView.setTextSize(ResourceUtils.getXml_Sp(getApplicationContext(), R.dimen.cart_num_size));
        badgeView.setBackground(20, R.color.main_color, R.color.white, 0);
        badgeView.setBadgeMargin(6, 0, 0, 2);
        badgeView.setBadgeGravity(Gravity.CENTER);
        imgCart.setOnClickListener(this);
        
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        mPtrlv = (PullToRefreshListView) findViewById(R.id.lt_goods);
        mPtrlv.setPullRefreshEnabled(true);// 下拉刷新
        mPtrlv.setPullLoadEnabled(false);// 上拉加载
        mPtrlv.setScrollLoadEnabled(true);// 滑动到底部自动加载
        
        mPtrlv.setOnRefreshListener(this);
        mLv =  mPtrlv.getRefreshableView();
        mLv.setDivider(new ColorDrawable(getResources().getColor(R.color.light_gray)));
        mLv.setDividerHeight(1);
        mLv.setSelector(R.drawable.selector_listitem_bg);
        mLv.setOnItemClickListener(this);
        // The adapter reports buy-button taps back through addCart on this activity.
        mAdapter = new AllGoodsListAdapter(this);
        mAdapter.adapterClick(this);
        mLv.setAdapter(mAdapter);
        llRecord = (LinearLayout) findViewById(R.id.layout_all_goods_record);// 无数据
        rlAllGoods = (RelativeLayout) findViewById(R.id.rl_allgoods);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button mNoNetBtn = (Button) this.findViewById(R.id.no_net_btn);
        mNoNetBtn.setOnClickListener( new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                afreshData();
            }
        });
    }
    /**
     * 购物车结果监听
     */
    @Override
    public void onAddCartResult(int code)
    {
        // Code 1 only refreshes the badge. Code 99 reloads from page 1 with perpage equal to the
        // number of items shown, so the whole visible list is fetched in one request and replaced,
        // because mIsStart is set. For example, 40 items shown gives page=1, perpage=40.
        switch (code)
        {
            case 1:// 成功返回
            {
                initialCartNum();
                break;
            }
            case 99:// 倍数不对
            {
				showProgressToast("");
                mIsStart = true;
                getData(1,mAdapter.getList().size());
                break;
            }
            default:
                break;
        }
    }
    @Override
    public String getObserverKey() {
    	// The key is the class's simple name, "AllGoodsActivity".
    	return getClass().getSimpleName();
    }
    /**
     * 初始化购物车数量（本地购物车）
     */
    private void initialCartNum()
    {
        setCartCount(CartManager.getInstance().getCartNum());
    }
    /**
     * 设置购物车数量
     * 
     * @param cartCount
     */
    public void setCartCount(int cartCount)
    {
        // A count of zero hides the badge with INVISIBLE, which keeps its layout space; any other
        // count is shown as it is.
        if (cartCount == 0)
        {
            badgeView.setVisibility(View.INVISIBLE);
        }
        else
        {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(cartCount);
        }
    }
    /** 列表项被点击触发事件 **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        
        // The row position is used directly as the index into the adapter's list. The details page
        // is opened with status 0.
        AllGoods mAllGoods = (AllGoods) mAdapter.getList().get(position);
        String goodsId = mAllGoods.getProduct_id();
        Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("status",0);
        startActivity(intent);
        
    }
    /**
     * pageForMore is the last page requested by load-more. pagesizeForRefresh is how many items a
     * pull-down asks for from page 1; it starts at one page's worth. While mIsStart is true, the
     * next reply replaces the list instead of appending to it.
     */
    private int pageForMore = 1;
    private int pagesizeForRefresh = pageForMore * HomeConfig.PAGE_SIZE;
    private boolean mIsStart = true;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // When the item count has reached the limit, pageForMore is realigned so the next
        // load-more continues after the refreshed items. With PAGE_SIZE 10 and pagesizeForRefresh
        // 100, pageForMore becomes 10 and the next pull-up asks for page 11. Without a network the
        // request is still sent, and the failure branch of result completes the refresh.
        if (BaseApplication.getInstance().isNetworkAvailable())
        {
            mIsStart = true;
            if (pagesizeForRefresh >= HomeConfig.REFRESH_PAGESIZE_LIMIT)
            {
                pageForMore = pagesizeForRefresh / HomeConfig.PAGE_SIZE;
            }
        }
        getData(1,pagesizeForRefresh);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The page advances only when a network is available, so an offline pull-up repeats the
        // same page and fails. mIsStart false makes result append.
        if (BaseApplication.getInstance().isNetworkAvailable())
        {
            mIsStart = false;
            pageForMore++;
        }
        getData(pageForMore,HomeConfig.PAGE_SIZE);
    }
    /**
     * 请求数据
     * @param page 页码
     * @param perPage 每页数量
     */
    private void getData(int page,int perPage)
    {
        // A new ProductImpl is made for each request. bid and orderFlag are fixed values, and page
        // and perpage are sent as strings. The reply comes back through result on this activity.
        IProduct ipro = new ProductImpl();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", mCatId);
        params.put("bid", "0");
        params.put("orderFlag", "10");
        params.put("limit", mLimit);
        params.put("buyUnit", mBuyUnit);
        params.put("page",page+"");
        params.put("perpage",perPage+"");

        ipro.getGoodsList(params, this);
    }
    
    /**
     * 商品列表回调
     */
    @Override
    public void result(Object... values)
    {
        // values[0] is the success flag and values[1] the result code. values[2] is the data map
        // on success and the error message string on failure.
        if ((Boolean) values[0])
        {
            int resultCode = (Integer) values[1];
            Map<String, Object> map = (Map<String, Object>) values[2];
            
            switch (resultCode)
            {
                case 1:// 全部
                {
                    if (map != null && map.size() != 0)
                    {
                        ArrayList<AllGoods> list = (ArrayList<AllGoods>) map.get("gList");
                        boolean hasMoreData;
                        // Only a full page means more data may follow; a shorter page stops scroll
                        // loading. This is also compared against PAGE_SIZE after a pull-down that
                        // asked for more items.
                        if(list!=null&&list.size()>=HomeConfig.PAGE_SIZE){
                        	hasMoreData=true;
                        }else{
                        	hasMoreData=false;
                        }
                        // Refresh path: the returned list replaces the adapter's contents, and the
                        // title becomes the section name plus the total count, for example
                        // "name(57)". The section name falls back on mLimit or mBuyUnit when the
                        // server sends none.
                        if (mIsStart)
                        {// 刷新数据
                            mPtrlv.setVisibility(View.VISIBLE);// 控件显示
							hideProgressToast();
                            String totalCount = (String) map.get("totalCount");
                            String cname = (String) map.get("cname");// 分区名
                            if (TextUtils.isEmpty(cname))
                            {
                                if ("all".equals(mLimit))
                                {
                                    cname = "全部商品";
                                }
                                else if ("10".equals(mBuyUnit))
                                {
                                    cname = "十元专区";
                                }
                            }
                            mTvTitle.setText((cname == null ? "" : cname) + "(" + totalCount + ")");
                        }
                        else
                        {
                            // Append path: the new items are added in place to the adapter's own
                            // list, which is then passed back to setList. When the adapter list is
                            // empty, the returned list is used directly.
                            ArrayList<AllGoods> tempList = (ArrayList<AllGoods>) mAdapter.getList();
                            if (tempList != null && tempList.size() > 0 )
                            {
                                if (list != null) tempList.addAll(list);
                                list=tempList;
                            }
                            // 列表数量未达到刷新上限时，以当前列表数量作为下次下拉刷新的数量
                            if(pagesizeForRefresh<HomeConfig.REFRESH_PAGESIZE_LIMIT){
                            	pagesizeForRefresh=list.size();
                            }
                        }
                        mAdapter.setList(list);
                        mPtrlv.onPullDownRefreshComplete();
                        mPtrlv.onPullUpRefreshComplete();
                        mPtrlv.setHasMoreData(hasMoreData);
                        // An empty result hides the list and the cart and shows the no-records
                        // layout instead.
                        if (list.size() == 0)
                        {// 没有数据的时候
                            layoutCart.setVisibility(View.GONE);
                            rlAllGoods.setVisibility(View.GONE);
                            llRecord.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            layoutCart.setVisibility(View.VISIBLE);
                            rlAllGoods.setVisibility(View.VISIBLE);
                            llRecord.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            
        }
        else
        {
            // Failure path: both refresh indicators are stopped, so the list does not stay in a
            // loading state.
            hideProgressToast();
            mPtrlv.onPullDownRefreshComplete();
            mPtrlv.onPullUpRefreshComplete();
            if (!BaseApplication.getInstance().isNetworkAvailable())
            {// 无网络
                Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }
            else
            {// 响应错误
                // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
                // same page again. Page 1 and refreshes are left alone.
                if (!mIsStart && pageForMore > 1)
                {
                    pageForMore--;
                }
                String errorMessage = (String) values[2];
                Toast.makeText(getApplicationContext(), "" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 立即购买按钮回调方法
     */
    @Override
    public void addCart(Drawable drawable, int[] startLocation, AllGoods allgoods)
    {
        // Animates the item's image from its on-screen start point to the cart icon. The helper is
        // also given the goods item.
        mAddCartAnimHelper.doAnim(drawable, startLocation, cartLocation, allgoods);
    }
    /** 打开购物车 **/
    @Override
    public void onClick(View v){
        // Opens tab index 3 of TabHostActivity. CLEAR_TOP with SINGLE_TOP removes the activities
        // above an existing TabHostActivity and delivers the intent to it instead of creating a
        // new instance.
        Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", 3);
        startActivity(intent);
    }
}
