/*
 * Subclasses Gson's TypeToken so getType() carries the full ArrayList<ShaiDanInfo_Pictures> type,
 * element type included, for Gson.fromJson.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ShaiDanInfo_Pictures;

import java.util.ArrayList;

class PicturesTypeToken extends TypeToken<ArrayList<ShaiDanInfo_Pictures>> {
	final ShaiDanInfoListener listener;

	PicturesTypeToken(ShaiDanInfoListener listener) {
		this.listener = listener;
	}
}
