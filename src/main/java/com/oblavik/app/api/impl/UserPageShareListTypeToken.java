/*
 * Gson type token capturing ArrayList<ShaiDan>, used by the share-list listener to deserialize its
 * list array into ShaiDan objects.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ShaiDan;

import java.util.ArrayList;

class UserPageShareListTypeToken extends TypeToken<ArrayList<ShaiDan>> {

	final ShaiDanListResponseListener owner;
	
	UserPageShareListTypeToken(ShaiDanListResponseListener owner){
		this.owner = owner;
	}
}
