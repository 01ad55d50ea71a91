/*
 * Type token that lets Gson parse the lucky-code "data" array as ArrayList<PeriodCode>.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PeriodCode;

import java.util.ArrayList;

class LuckyCodeTypeToken extends TypeToken<ArrayList<PeriodCode>> {
    final LuckyCodeListener parent;

    LuckyCodeTypeToken(LuckyCodeListener parent) {
        this.parent = parent;
    }
}
