/*
 * Parses the banner reply, a bare JSON array, into a list of Banner beans and always reports
 * success with code 2 under the key bannerList.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class BannerListListener implements Response.Listener
{

    final BannerImpl owner;
	final IHttpResult callback;
	
	BannerListListener(BannerImpl bannerImpl,IHttpResult httpResult)
	{
		super();
		owner = bannerImpl;
		callback = httpResult;
	}
				
  @Override
  public void onResponse(Object obj)
    {
	    parseBannerList((String)obj);
    }

    public void parseBannerList(String s)
    {
        final Map result = new HashMap();
        ArrayList arraylist = null;
        // A null or empty body and any parse failure both leave bannerList null; the key is still
        // put, so callers see a null value rather than a missing entry.
        if (!TextUtils.isEmpty(s))
        {
          ArrayList parsed;
          Gson gson;
          try
          {
            gson = new Gson();
            // BannerListToken supplies the generic list type, which a plain class literal could
            // not carry.
            parsed = (ArrayList)gson.fromJson(s, (new BannerListToken(this)).getType());
          }
          catch (Exception exception)
          {
            parsed = null;
          }
          arraylist = parsed;
        }
        result.put("bannerList", arraylist);
        callback.result(true, 2, result);
    }



   
}
