/*
 * Gson TypeToken subclass that captures ArrayList<PKListItem>, so PKListListener can deserialize a
 * generic list.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PKListItem;

import java.util.ArrayList;

class PKListToken extends TypeToken<ArrayList<PKListItem>> {
    final PKListListener parent;

    PKListToken(PKListListener parent) {
        this.parent = parent;
    }

}
