/*
 * Gson type token for ArrayList of ShaiDan; as a subclass it keeps the element type for Gson.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ShaiDan;

import java.util.ArrayList;

class ShaiDanTypeToken extends TypeToken<ArrayList<ShaiDan>> {
    final MyShaiDanResponseListener listener;

    ShaiDanTypeToken(MyShaiDanResponseListener paramMyShaiDanResponseListener) {
        this.listener = paramMyShaiDanResponseListener;
    }
}
