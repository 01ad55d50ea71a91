/*
 * Captures ArrayList<OperatorsBean> as a runtime type so Gson in OperatorsListener can build a
 * typed list despite erasure.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.OperatorsBean;

import java.util.ArrayList;

/**
 * -> 运营商列表的Gson解析实现
 *
 */
class OperatorsTypeToken extends TypeToken<ArrayList<OperatorsBean>> {
    final OperatorsListener parentListener;
    OperatorsTypeToken(OperatorsListener parentListener){
        this.parentListener=parentListener;
    }
}
