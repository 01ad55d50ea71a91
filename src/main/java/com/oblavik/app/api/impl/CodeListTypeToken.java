/*
 * Gson TypeToken subclass that records ArrayList<ZeroBuyMyCode> so CodeListResponseListener can
 * deserialize its list.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.ZeroBuyMyCode;

import java.util.ArrayList;

class CodeListTypeToken extends TypeToken<ArrayList<ZeroBuyMyCode>> {
	final CodeListResponseListener outer;

	CodeListTypeToken(CodeListResponseListener outer) {
		this.outer = outer;
	}
}
