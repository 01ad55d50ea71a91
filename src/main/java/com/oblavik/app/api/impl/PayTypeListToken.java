/*
 * Captures ArrayList<PayType> as a runtime type for Gson; the field just holds the creating
 * PayTypeListener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.PayType;

import java.util.ArrayList;

class PayTypeListToken extends TypeToken<ArrayList<PayType>>
{

    final PayTypeListener listener;
	
	PayTypeListToken(PayTypeListener payTypeListener)
	{
		super();
		listener = payTypeListener;
	}

}
