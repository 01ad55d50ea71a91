/*
 * Subclasses Gson's TypeToken so getType() carries the full ArrayList<ShaiDan> type, element type
 * included, for Gson.fromJson.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ShaiDan;

import java.util.ArrayList;

class ShaiDanListTypeToken extends TypeToken<ArrayList<ShaiDan>> {
	final ShaiDanListListener listener;

	ShaiDanListTypeToken(ShaiDanListListener listener) {
		this.listener = listener;
	}
}
