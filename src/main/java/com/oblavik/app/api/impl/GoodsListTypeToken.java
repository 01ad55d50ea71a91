/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<GetGoods> for GoodsListListener,
 * and keeps the listener that created it.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;

class GoodsListTypeToken extends TypeToken<ArrayList<GetGoods>>{
    GoodsListTypeToken(GoodsListListener listener) {
        this.listener = listener;
    }
    final GoodsListListener listener;
}
