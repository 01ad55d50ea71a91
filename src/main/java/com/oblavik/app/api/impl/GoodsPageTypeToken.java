/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<GetGoods> for GoodsPageListener,
 * and holds the listener that created it.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;

class GoodsPageTypeToken extends TypeToken<ArrayList<GetGoods>>{
    GoodsPageTypeToken(GoodsPageListener listener) {
        this.listener = listener;
    }

    final GoodsPageListener listener;
}
