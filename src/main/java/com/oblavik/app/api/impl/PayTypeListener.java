/*
 * Parses the reply, a bare JSON array, into PayType beans under payList and reports success with
 * code 7.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class PayTypeListener implements Response.Listener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	PayTypeListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}
						
						 @Override
						 public void onResponse(Object obj)
						    {
								parsePayTypes((String)obj);
						    }
						
						    public void parsePayTypes(String s)
						    {
						    	final Map result = new HashMap();
						        // An empty body puts no payList key at all; Gson exceptions are
						        // not caught here, so malformed JSON leaves by exception before
						        // the callback runs.
						        if (!TextUtils.isEmpty(s))
						        {
						          Gson gson = new Gson();
						          result.put("payList", (ArrayList)gson.fromJson(s, (new PayTypeListToken(this)).getType()));
						        }
						        callback.result(true, 7, result);
						    }
						 

}
