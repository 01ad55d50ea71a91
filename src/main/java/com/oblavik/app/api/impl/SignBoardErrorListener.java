/*
 * Reports any Volley failure of the sign board request as a failed result with code 7 and a fixed
 * message string, ignoring the error.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class SignBoardErrorListener implements Response.ErrorListener
{

    final ActiveImpl owner;
	final IHttpResult callback;
	
	SignBoardErrorListener(ActiveImpl activeImpl,IHttpResult httpResult)
	{
		super();
		owner = activeImpl;
		callback = httpResult;
	}
				@Override
				public void onErrorResponse(VolleyError volleyerror)
					    {
					        String s = "\u670D\u52A1\u5668\u7E41\u5FD9\uFF0C\u8BF7\u91CD\u8BD5\uFF01";
					        callback.result(false, 7, s);
					    }

}
