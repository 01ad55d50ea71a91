/*
 * Subclassing TypeToken captures ArrayList<GoodsPeriod> at compile time so Gson can rebuild a
 * typed list from a JSON array.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GoodsPeriod;

import java.util.ArrayList;

//历史期次listtype
class GoodsPeriodListTypeToken extends TypeToken<ArrayList<GoodsPeriod>> {
    final GoodsPeriodListListener parent;

    GoodsPeriodListTypeToken(GoodsPeriodListListener parent) {
        this.parent = parent;
    }
}
