/*
 * Handles the server's reply to an add-to-cart request. A successful reply for request 100 is
 * passed to handlerAdd, which turns the reply's "code" into a state number for CartManager and a
 * fallback toast text. A code of 100 records the product id through the CartManager singleton,
 * while each state update goes to the CartManager given in the constructor. The server's "msg"
 * wins over the fallback text.
 */
package com.oblavik.app.db;

import android.text.TextUtils;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;

import java.util.Map;

class CartAddResultHandler implements IHttpResult {

    final CartManager cartManager;

    CartAddResultHandler(CartManager cartManager) {
        this.cartManager = cartManager;
    }

    @Override
    public void result(Object... object) {
        // object[0] is the success flag, object[1] the request id and object[2] the reply map; a
        // failed reply is dropped without any message.
        boolean isSuccess = (Boolean) object[0];
        if (isSuccess) {
            int method = (Integer) object[1];
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) object[2];
            switch (method) {
                case 100:
                    handlerAdd(result);
                    break;
            }
        }
    }

    private void handlerAdd(Map<String, Object> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        int status = (Integer) result.get("code");
        String message = null;
        switch (status) {
            case 100:
                //添加成功
                String productId = (String) result.get("productId");
                if (!TextUtils.isEmpty(productId)) {
                    CartManager.getInstance().addCart2(productId);
                }
                cartManager.notifyData(1);
                break;
            case 101:
            case 102:
                //此商品已被抢光啦
                cartManager.notifyData(99);
                message = "此商品已被抢光啦";
                break;
            case 103:
                cartManager.notifyData(100);
                message = "加入购物车失败";
                break;
            case 104:
            case 105:
                //已超出限购数量
                cartManager.notifyData(101);
                message = "已超出限购数量";
                break;
            case 10099:
                //账号已冻结
                cartManager.notifyData(102);
                message = "账户已冻结，如有疑问请联系橙果网客服";
                break;
        }
        // Example: code 103 with an empty "msg" shows "加入购物车失败", while a code not listed here with
        // no "msg" leaves message null and shows nothing.
        String strResult = (String) result.get("msg");
        if (TextUtils.isEmpty(strResult)) {
            strResult = message;
        }
        if (!TextUtils.isEmpty(strResult)) {
            Toast.makeText(BaseApplication.getInstance(), strResult, Toast.LENGTH_SHORT).show();
        }
    }
}
