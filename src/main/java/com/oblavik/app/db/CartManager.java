/*
 * Keeps the shopping cart either in the local HomeDb table of Cart rows or on the server,
 * depending on whether a user is held by the application. addToCart picks the path: the local path
 * copies goods fields into a Cart, merges it with any stored row for the same product_id through
 * addCart, and then notifies observers; the server path sends a cart-add request with at most five
 * units. Observers attach under a string key and receive an integer result through notify. All
 * state is held by one eagerly created instance.
 */
package com.oblavik.app.db;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.impl.CartImpl;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.xutils.db.sqlite.Selector;
import com.oblavik.xutils.db.sqlite.WhereBuilder;
import com.oblavik.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CartManager {
    private HomeDb homeDb;

    /**
     * Created when the class loads; the constructor gets the shared HomeDb through the application
     * instance.
     */
    private static CartManager instance = new CartManager();//单项实例

    private CartManager() {
        homeDb = HomeDb.getInstance(BaseApplication.getInstance());
    }

    public static CartManager getInstance() {
        return instance;
    }

    /**
     * Counts rows, one per stored product, not the sum of their nums; a failed query returns null
     * and counts as 0.
     */
    public int getCartNum() {
        ArrayList<Cart> cartArrayList = homeDb.queryAll(new Cart());
        return cartArrayList == null ? 0 : cartArrayList.size();
    }

    /**
     * Merges by product_id: left_num acts as the stock still available and buy_unit 10 means steps
     * of ten.
     */
    public void addCart(final Cart cart) {
        int bizuy_unit_short = cart.getLeft_num();
        int bizuy_unit = cart.getBuy_unit();
        ArrayList<Cart> cartArrayList = homeDb.queryAllOfWhere(new Cart(), Selector.from(Cart.class).where(WhereBuilder.b("product_id", "=", cart.getProduct_id())));
        if (cartArrayList != null && cartArrayList.size() != 0) {
            Cart c = cartArrayList.get(0);
            int num = c.getNums();
            int limit = cart.getLimit_num();
            //限购为0并且车内商品的数量小于库存 或则 (限购不为0)车内商品的数量小于限购故并且车内商品的数量小于库存就可以添加到购物车
            if (!(limit == 0 && (num >= bizuy_unit_short) || (limit != 0 && (num >= limit || num >= bizuy_unit_short)))) {
                // Reached only when the stored quantity is below stock and, with a non-zero limit,
                // also below the limit; inside the negation && binds before ||. Example: stored 3,
                // limit 0, left 20, unit 1 gives 3 + 5 = 8; with left 4 it gives 3 + 4 = 7.
                if (bizuy_unit == 10) {
                    num += 10;
                } else {
                    num = bizuy_unit_short <= 5 ? num + bizuy_unit_short : num + 5;
                }
                cart.setNums(num);
                // Writes only the nums column on rows matching product_id, taking the value from
                // the incoming cart, so the other stored fields keep their first saved values.
                homeDb.update(cart, WhereBuilder.b("product_id", "=", cart.getProduct_id()), "nums");
            }
        } else {
            if (bizuy_unit == 10) {
                cart.setNums(10);
            } else {
                // A new product starts at the smaller of stock and 5: left 3 gives 3, left 9 gives
                // 5.
                int buyNum = bizuy_unit_short <= 5 ? bizuy_unit_short : 5;
                cart.setNums(buyNum);
            }
            homeDb.save(cart);
        }
    }

    public void delCartGoods() {
        homeDb.delDataAll(new Cart());
    }

    public void updateCart(Cart cart) {
        homeDb.update(cart, WhereBuilder.b("product_id", "=", cart.getProduct_id()), "nums");
    }

    /**
     * Bumps by one, or by eleven when the stored buy_unit is 10: stored 4 becomes 5 or 15. The
     * update uses a fresh Cart that carries only nums, and a new row stores only the product id
     * and nums 1.
     */
    public void addCart2(final String productId) {
        ArrayList<Cart> cartList = homeDb.queryAllOfWhere(new Cart(), Selector.from(Cart.class).where(WhereBuilder.b("product_id", "=", productId)));
        Cart cart = new Cart();
        if (cartList != null && cartList.size() != 0) {
            Cart c = cartList.get(0);
            int num = c.getNums();
            int buy_unit = c.getBuy_unit();
            if (buy_unit == 10) {
                num += 10;
            }
            cart.setNums(++num);
            homeDb.update(cart, WhereBuilder.b("product_id", "=", productId), "nums");
        } else {
            cart.setProduct_id(productId);
            cart.setNums(1);
            homeDb.save(cart);
        }
    }

    public void addToCart(AllGoods goods) {
        // A non-null user on the application sends the add to the server; otherwise it goes to the
        // local table.
        if (BaseApplication.getInstance().user != null) {
            addCartForSerVer(goods);
        } else {
            addToLocalCart(goods);
        }
    }

    private void addToLocalCart(AllGoods goods) {
        // Goods with left_num 0 are skipped entirely, and no observer is notified.
        if (goods.getLeft_num() != 0) {
            Cart cart = new Cart();
            cart.setProduct_id(goods.getProduct_id());
            cart.setPeriod_id(goods.getPeriod_id());
            cart.setLimit_num(goods.getLimit_num());
            cart.setBuy_unit(goods.getBuy_unit());
            cart.setPeriod_number(goods.getPeriod_number());
            cart.setLeft_num(goods.getLeft_num());
            cart.setPrice(goods.getPrice());
            cart.setName(goods.getName());
            cart.setPicture(goods.getPicture());
            cart.setBuy_unit(goods.getBuy_unit());
            CartManager.getInstance().addCart(cart);
            // Sends result 1 after the local write; addCart returns no status, so 1 is sent even
            // when the limit or stock check left the quantity unchanged.
            notifyData(1);
        }
    }

    public void notifyData(int cartResult) {
        notify(cartResult);
    }

    public void addCartForSerVer(AllGoods goods) {
        String periodId = goods.getPeriod_id();
        int leftNum = goods.getLeft_num();
        // Requests at most 5 units: left 8 sends 5, left 3 sends 3.
        int n = leftNum > 5 ? 5 : leftNum;
        //添加参数params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("periodid", periodId);
        params.put("num", String.valueOf(n));
        // getString yields an empty string when no token is saved.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // The result handler receives this manager; the request outcome is handled there, not in
        // this method.
        new CartImpl().cartAdd(params, new CartAddResultHandler(this));//发送请求
    }

    /**
     * Keyed by getObserverKey, so attaching a second observer with the same key replaces the
     * first; a plain HashMap with no locking.
     */
    private Map<String, CartObserver> observers = new HashMap<String, CartObserver>();

    public static interface CartObserver {
        public void onAddCartResult(int result);

        public String getObserverKey();
    }

    public void attach(CartObserver observer) {
        observers.put(observer.getObserverKey(), observer);
    }

    /**
     * A null observer is ignored, and an unknown key leaves the map as it is.
     */
    public void detach(CartObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers.containsKey(observer.getObserverKey())) {
            observers.remove(observer.getObserverKey());
        }
    }

    /**
     * Calls every non-null observer in the map's iteration order, logging key and result first; an
     * empty map does nothing.
     */
    public void notify(int cartResult) {
        if (!CommonUtil.isEmpty(observers)) {
            Iterator<Entry<String, CartObserver>> iterator = observers.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, CartObserver> entry = iterator.next();
                CartObserver observer = entry.getValue();
                if (observer != null) {
                    LogUtils.e("notify addCartResult " + entry.getKey() + ":" + cartResult);
                    observer.onAddCartResult(cartResult);
                }
            }
        }
    }
}
