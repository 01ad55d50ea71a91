/*
 * Gson type token that captures ArrayList<MyBuyRecord>, so the buy-list listener can deserialize
 * elements as MyBuyRecord objects.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.MyBuyRecord;

import java.util.ArrayList;

class BuyRecordTypeToken extends TypeToken<ArrayList<MyBuyRecord>> {

	final UserPageGoodsBuyListListener owner;
	
	BuyRecordTypeToken(UserPageGoodsBuyListListener owner){
		this.owner = owner;
	}
	
}
