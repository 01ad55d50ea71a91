/*
 * Captures ArrayList<SignBoardBean.SignBoardListBean> as a runtime type so Gson can build the sign
 * board list; the field holds the creating listener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.SignBoardBean;

import java.util.ArrayList;

class SignBoardListToken extends TypeToken<ArrayList<SignBoardBean.SignBoardListBean>>
{

    final SignBoardListListener listener;
	
	SignBoardListToken(SignBoardListListener signBoardListListener)
	{
		super();
		listener = signBoardListListener;
	}
				


}
