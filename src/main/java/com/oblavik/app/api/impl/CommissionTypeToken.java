/*
 * TypeToken subclass that captures ArrayList<Commission> so Gson can build typed elements. Its
 * listener field is only stored.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.Commission;

import java.util.ArrayList;

class CommissionTypeToken extends TypeToken<ArrayList<Commission>> {
    final CommissionListListener listener;

    CommissionTypeToken(CommissionListListener listener) {
        super();
        this.listener = listener;
    }
}
