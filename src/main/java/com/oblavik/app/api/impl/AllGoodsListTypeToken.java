/*
 * Gson type token that carries the full ArrayList<AllGoods> type, so parsing a list yields typed
 * elements.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.AllGoods;

import java.util.ArrayList;

class AllGoodsListTypeToken extends TypeToken<ArrayList<AllGoods>> {
    final AllGoodsListener parent;

    AllGoodsListTypeToken(AllGoodsListener parent) {
        this.parent = parent;
    }
}
