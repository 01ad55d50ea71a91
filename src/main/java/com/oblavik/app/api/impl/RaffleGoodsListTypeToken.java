/*
 * Type token for ArrayList<RaffleGoods>, letting Gson parse the goods list into typed RaffleGoods
 * objects.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.RaffleGoods;

import java.util.ArrayList;

class RaffleGoodsListTypeToken extends TypeToken<ArrayList<RaffleGoods>> {
	final RaffleGoodsListListener parent;

	RaffleGoodsListTypeToken(RaffleGoodsListListener parent) {
		this.parent = parent;
	}
}
