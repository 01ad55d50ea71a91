/*
 * Captures ArrayList<Cart> as a runtime type for Gson. Subclassing TypeToken is what keeps the
 * generic argument available after erasure.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.Cart;

import java.util.ArrayList;

/**
 * 购物车列表数据回调的Gson解析接口实现
 */
class CartListTypeToken extends TypeToken<ArrayList<Cart>> {
    final CartListListener parentListener;

    CartListTypeToken(CartListListener parentListener) {
        this.parentListener = parentListener;
    }
}
