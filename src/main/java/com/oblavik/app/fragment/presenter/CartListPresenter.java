/*
 * Sends the cart requests (list, delete, select, clear invalid items and change quantity), each
 * through a new CartImpl with a parameter map that carries the stored token. Callbacks get an
 * objects array whose [0] is the success flag and [2] the result map. Each callback returns early
 * if the view has gone, hides the progress shown before the request, and then passes parsed values
 * to CartListMvpView.
 */
package com.oblavik.app.fragment.presenter;

import android.text.TextUtils;

import com.oblavik.app.activity.presenter.BasePresenter;
import com.oblavik.app.api.ICart;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.CartImpl;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.view.CartListMvpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartListPresenter extends BasePresenter<CartListMvpView> {


    /**
     * Needs an attached view, because checkViewAttached runs before showProgress. The list reaches
     * the view only when the request succeeded and the result map is non-empty.
     */
    public void getCartList() {
        checkViewAttached();
        getMvpView().showProgress("正在加载...");
        ICart cart = new CartImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // The "check" flag is always sent as the fixed value "1" on list requests.
        param.put("check", "1");
        cart.getCartList(param, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                // The view may detach while the request is in flight; returning here skips
                // hideProgress as well as the refresh.
                if (getMvpView() == null)
                    return;
                // Progress is hidden before the success check, so a failed request clears the
                // spinner but shows no message.
                getMvpView().hideProgress();
                boolean isSuccess = (boolean) objects[0];
                if (!isSuccess)
                    return;
                Map<String, Object> map = (Map<String, Object>) objects[2];
                if (map == null || map.size() == 0)
                    return;
                // This is an unchecked cast; if there is no "cartList" entry, null is passed on to
                // refreshCartList.
                ArrayList<Cart> list = (ArrayList<Cart>) map.get("cartList");
                getMvpView().refreshCartList(list);
            }
        });
    }


    /**
     * Shows no progress and never calls getMvpView, so the delete is sent whether or not a view is
     * attached.
     */
    public void delCart(String cartId) {
        ICart cart = new CartImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        param.put("cid", cartId);
        // The result of the delete request is ignored
        cart.cartDel(param, new IHttpResult() {
            @Override
            public void result(Object... objects) {
            }
        });
    }


    /**
     * 选中购物车
     *
     * @param status:商品状态
     * @param product:选中修改的商品
     */
    public void checkCart(String status, String product) {
        getMvpView().showProgress("正在提交...");
        ICart cart = new CartImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("status", status);
        param.put("product", product);
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // The callback reads "code" and "msg", and for code 100 also "invalid" and "num", from the
        // result map.
        cart.cartCheck(param, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                if (getMvpView() == null)
                    return;
                getMvpView().hideProgress();
                boolean isSuccess = (boolean) objects[0];
                if (!isSuccess)
                    return;
                Map<String, Object> map = (Map<String, Object>) objects[2];
                if (map == null || map.size() == 0)
                    return;
                // The values are unboxed to int, so each key read this way must hold an Integer or
                // the cast throws.
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                // Only code 100 sends counts to checkCartResult, but a non-empty msg is shown
                // afterwards whatever the code, so one reply can produce both.
                if (code == 100) {
                    int invalid = (int) map.get("invalid");
                    int num = (int) map.get("num");
                    getMvpView().checkCartResult(invalid, num);
                }
                if (!TextUtils.isEmpty(msg))
                    getMvpView().showError(0, msg);
            }
        });
    }


    /**
     * 购物车清除失效商品
     */
    public void cartInvalid() {
        // Progress is shown with an empty label here.
        getMvpView().showProgress("");
        ICart cart = new CartImpl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        cart.cartInvalid(param, new IHttpResult() {
            @Override
            public void result(Object... objects) {
                if (getMvpView() == null)
                    return;
                getMvpView().hideProgress();
                boolean isSuccess = (boolean) objects[0];
                if (!isSuccess)
                    return;
                // cartInvalidResult takes no data, so this call does not pass the updated cart
                // back.
                getMvpView().cartInvalidResult();
            }
        });
    }


    /**
     * 修改购物车商品数量
     */
    public void changeCartNumForSerVer(String productId, int nu) {
        // Has no callback and shows no progress, because cartChangenum takes only the map, so the
        // view hears nothing of success or failure.
        HashMap<String, String> param = new HashMap<String, String>();
        ICart iCart = new CartImpl();
        param.put("pid", productId);
        // For example, nu = 3 is sent as num "3" alongside pid.
        param.put("num", String.valueOf(nu));
        param.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iCart.cartChangenum(param);
    }
}
