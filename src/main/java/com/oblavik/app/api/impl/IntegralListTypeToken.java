/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<IntegralDetailsBean.ListBean> for
 * IntegralListListener's decode, and keeps that listener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.IntegralDetailsBean;

import java.util.ArrayList;

class IntegralListTypeToken extends TypeToken<ArrayList<IntegralDetailsBean.ListBean>> {
    IntegralListTypeToken(IntegralListListener listener) {
        this.listener = listener;
    }

    final IntegralListListener listener;
}
