/*
 * Captures the generic type ArrayList<HonourRule> so that Gson can build a typed list; the
 * listener field is only stored.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.HonourRule;

import java.util.ArrayList;

class ActiveRulesTypeToken extends TypeToken<ArrayList<HonourRule>> {
    final ActiveRulesResponseListener listener;

    ActiveRulesTypeToken(ActiveRulesResponseListener listener) {
        this.listener = listener;
    }
}
