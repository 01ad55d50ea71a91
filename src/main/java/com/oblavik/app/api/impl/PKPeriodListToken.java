/*
 * Gson TypeToken subclass that captures ArrayList<PKPeriodInfo>, so PKPeriodListListener can
 * deserialize a generic list.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PKPeriodInfo;

import java.util.ArrayList;

class PKPeriodListToken extends TypeToken<ArrayList<PKPeriodInfo>> {
    final PKPeriodListListener parent;

    PKPeriodListToken(PKPeriodListListener parent) {
        this.parent = parent;
    }

}
