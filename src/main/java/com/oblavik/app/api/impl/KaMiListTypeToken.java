/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<KaMiBean> for KaMiListListener, and
 * keeps that listener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.KaMiBean;

import java.util.ArrayList;

class KaMiListTypeToken extends TypeToken<ArrayList<KaMiBean>> {
    KaMiListTypeToken(KaMiListListener listener) {
        this.listener = listener;
    }

    final KaMiListListener listener;
}
