/*
 * Captures ArrayList<ZeroBuy> as a runtime type so Gson in FreeBuyListListener can build a typed
 * list despite erasure.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ZeroBuy;

import java.util.ArrayList;

/**
 * -> Gson解析接口
 *
 */
class ZeroBuyTypeToken extends TypeToken<ArrayList<ZeroBuy>> {
    final FreeBuyListListener parentListener;
    ZeroBuyTypeToken(FreeBuyListListener parentListener){
        this.parentListener=parentListener;
    }
}
