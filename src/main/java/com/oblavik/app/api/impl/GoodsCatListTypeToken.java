/*
 * Gives Gson the generic type ArrayList<GoodsCat>, captured from this subclass's type argument,
 * for ProductCategoryListener's "list" conversion.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.GoodsCat;

import java.util.ArrayList;

/**
 * Product module:Product category type token
 *
 */
class GoodsCatListTypeToken extends TypeToken<ArrayList<GoodsCat>> {
	final ProductCategoryListener listener;
	
	GoodsCatListTypeToken(ProductCategoryListener listener) {
		this.listener = listener;
	}
}
