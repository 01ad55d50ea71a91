/*
 * Gson type token for ArrayList of ShaiDanForGoods; as a subclass it keeps the element type for
 * Gson to decode into.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ShaiDanForGoods;

import java.util.ArrayList;

class ShaiDanForGoodsTypeToken extends TypeToken<ArrayList<ShaiDanForGoods>> {
    final ShareListResponseListener listener;

    ShaiDanForGoodsTypeToken(ShareListResponseListener paramShareListResponseListener) {
        this.listener = paramShareListResponseListener;
    }
}
