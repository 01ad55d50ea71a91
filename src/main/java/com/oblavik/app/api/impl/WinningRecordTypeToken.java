/*
 * Gson TypeToken subclass that captures ArrayList<WinningRecordBean> at runtime for
 * deserialization; it keeps the WinListListener passed in as outer.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.WinningRecordBean;

import java.util.ArrayList;

/*******************************************************************************
 * Class WinningRecordTypeToken.
 *******************************************************************************/
class WinningRecordTypeToken extends TypeToken<ArrayList<WinningRecordBean>> {
	final WinListListener outer;

	WinningRecordTypeToken(WinListListener outer) {
		this.outer = outer;
	}
}
