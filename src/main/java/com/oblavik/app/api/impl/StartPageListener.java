/*
 * Parses the whole reply into a StartPage bean and always reports success with code 1 under the
 * key page.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.StartPage;

import java.util.HashMap;
import java.util.Map;

class StartPageListener implements Response.Listener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	StartPageListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}

						  @Override
						  public void onResponse(Object obj)
						    {
							parseStartPage((String)obj);
							
						    }
						
						    public void parseStartPage(String s)
						    {
						        final Map result = new HashMap();
						        // page defaults to null, so an empty body and a failed parse both
						        // put page with a null value; callers must null-check it rather
						        // than test for the key.
						        StartPage startpage = null;
						        if (!TextUtils.isEmpty(s))
						        {
						          StartPage parsed;
						          Gson gson;
						          try
						          {
						            gson = new Gson();
						            parsed = (StartPage)gson.fromJson(s, StartPage.class);
						          }
						          catch (Exception exception)
						          {
						            // Any exception from Gson, not only syntax errors, falls back
						            // to null.
						            parsed = null;
						          }
						          startpage = parsed;
						        }
						        result.put("page", startpage);
						        callback.result(true, 1, result);
						    }

	

}
