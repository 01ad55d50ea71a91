/*
 * Type token giving Gson the ArrayList<PeriodCode> type for parsing the raw code-list body into
 * typed codes.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PeriodCode;

import java.util.ArrayList;

class PeriodCodeListTypeToken extends TypeToken<ArrayList<PeriodCode>> {
    final PeriodCodeListListener parent;

    PeriodCodeListTypeToken(PeriodCodeListListener parent) {
        this.parent = parent;
    }
}
