/*
 * Gson type token capturing ArrayList<WinningBean>, so the winning-list listener can deserialize
 * its info array into WinningBean objects.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.WinningBean;

import java.util.ArrayList;

class WinningBeanTypeToken extends TypeToken<ArrayList<WinningBean>>{

	final WinningListResponseListener owner;
	
	WinningBeanTypeToken(WinningListResponseListener owner){
		this.owner = owner;
	}
	
}
