/*
 * Parses the whole reply into a SoftVersion bean under the key sofeInfo and reports success with
 * code 1.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.SoftVersion;

import java.util.HashMap;
import java.util.Map;

class SoftVersionListener implements Response.Listener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	SoftVersionListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}
			
	  @Override
	  public void onResponse(Object obj)
	    {
		    parseSoftVersion((String)obj);
	    }
	
	    public void parseSoftVersion(String s)
	    {
	        final Map result = new HashMap();
	        // An empty body or any parse exception leaves sofeInfo out of the map entirely, not
	        // null, and success is still reported.
	        if (!TextUtils.isEmpty(s))
	        {
	          Gson gson;
	          try
	          {
	            gson = new Gson();
	            result.put("sofeInfo", (SoftVersion)gson.fromJson(s, SoftVersion.class));
	          }
	          catch (Exception exception)
	          {
	          }
	        }
	        callback.result(true, 1, result);
	    }

}
