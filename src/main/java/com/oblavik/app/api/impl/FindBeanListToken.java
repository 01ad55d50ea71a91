/*
 * Captures ArrayList<FindBean> as a runtime type for Gson; the field just holds the creating
 * FindListListener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.FindBean;

import java.util.ArrayList;

class FindBeanListToken extends TypeToken<ArrayList<FindBean>>
{

    final FindListListener listener;
	
	FindBeanListToken(FindListListener findListListener)
	{
		super();
		listener = findListListener;
	}
				

}
