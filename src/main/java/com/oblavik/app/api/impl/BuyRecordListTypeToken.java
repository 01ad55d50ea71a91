/*
 * Carries the generic type ArrayList<MyBuyRecord> for Gson through this subclass's type argument,
 * and holds the BuyRecordListListener passed to it.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.MyBuyRecord;

import java.util.ArrayList;

/**
 * Record module:Buy record type token
 *
 */
class BuyRecordListTypeToken extends TypeToken<ArrayList<MyBuyRecord>> {
	final BuyRecordListListener listener;
	
	BuyRecordListTypeToken(BuyRecordListListener listener) {
		this.listener = listener;
	}
}
