/*
 * Captures the generic type ArrayList<PkRecord> so that Gson can build a typed list; the listener
 * field is only stored.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PkRecord;

import java.util.ArrayList;

class PkRecordListTypeToken extends TypeToken<ArrayList<PkRecord>> {
    final PkRecordListResponseListener listener;

    PkRecordListTypeToken(PkRecordListResponseListener listener) {
        this.listener = listener;
    }
}
