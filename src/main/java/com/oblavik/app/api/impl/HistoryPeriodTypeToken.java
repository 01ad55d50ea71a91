/*
 * Gives Gson the generic type ArrayList<HistoryPeriod> through this subclass's type argument, and
 * holds the ProductPeriodListListener handed to its constructor.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.HistoryPeriod;

import java.util.ArrayList;

/**
 * History period type token
 */
class HistoryPeriodTypeToken extends TypeToken<ArrayList<HistoryPeriod>> {
	final ProductPeriodListListener listener;
	
	HistoryPeriodTypeToken(ProductPeriodListListener listener) {
		this.listener = listener;
	}
}
