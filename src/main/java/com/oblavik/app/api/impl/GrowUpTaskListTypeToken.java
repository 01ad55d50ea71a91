/*
 * Gson type token for ArrayList<GrowUpTaskBean>, keeping a reference to the ActiveListListener
 * passed to its constructor.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GrowUpTaskBean;

import java.util.ArrayList;

class GrowUpTaskListTypeToken extends TypeToken<ArrayList<GrowUpTaskBean>> {
    final ActiveListListener parent;

    GrowUpTaskListTypeToken(ActiveListListener parent) {
        this.parent = parent;
    }
}
