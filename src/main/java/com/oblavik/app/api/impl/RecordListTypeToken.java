/*
 * Gson type token for ArrayList of ExchangeRecordBean; as a subclass it keeps the element type for
 * Gson to use.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ExchangeRecordBean;

import java.util.ArrayList;

class RecordListTypeToken extends TypeToken<ArrayList<ExchangeRecordBean>> {
    final RecordListResponseListener listener;

    RecordListTypeToken(RecordListResponseListener paramRecordListResponseListener) {
        this.listener = paramRecordListResponseListener;
    }
}
