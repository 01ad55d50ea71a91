/*
 * Reports any Volley failure of the soft version request as a failed result with code 1 and a
 * fixed message string.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class SoftVersionErrorListener implements Response.ErrorListener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	SoftVersionErrorListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}
				
  @Override
  public void onErrorResponse(VolleyError volleyerror)
  {
      String s = "\u670D\u52A1\u5668\u7E41\u5FD9\uFF0C\u8BF7\u91CD\u8BD5\uFF01";
      callback.result(false, 1, s);
  }


   
}
