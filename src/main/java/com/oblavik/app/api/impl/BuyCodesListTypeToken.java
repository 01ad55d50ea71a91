/*
 * Supplies Gson with the generic type ArrayList<BuyCodes>, taken from this subclass's type
 * argument, when PeriodDetailListener converts the "buyDetail" array.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.BuyCodes;

import java.util.ArrayList;

/**
 * Record module:Buy codes type token
 *
 */
class BuyCodesListTypeToken extends TypeToken<ArrayList<BuyCodes>> {
	final PeriodDetailListener listener;
	
	BuyCodesListTypeToken(PeriodDetailListener listener) {
		this.listener = listener;
	}
}
