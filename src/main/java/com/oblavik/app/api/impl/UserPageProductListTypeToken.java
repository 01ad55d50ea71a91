/*
 * Captures the generic type ArrayList<GetGoods> so that Gson can build a typed list; the listener
 * field is only stored.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;

class UserPageProductListTypeToken extends TypeToken<ArrayList<GetGoods>> {
    final GoodsListResponseListener listener;

    UserPageProductListTypeToken(GoodsListResponseListener listener) {
        this.listener = listener;
    }
}
