/*
 * Gson TypeToken subclass that captures ArrayList<ZeroBuy> for ZeroBuyListResponseListener to
 * deserialize its list.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ZeroBuy;

import java.util.ArrayList;

class ZeroBuyListTypeToken extends TypeToken<ArrayList<ZeroBuy>> {
	final ZeroBuyListResponseListener outer;

	ZeroBuyListTypeToken(ZeroBuyListResponseListener outer) {
		this.outer = outer;
	}
}
