/*
 * Reads the findList array from the reply object, converts it into FindBean beans through Gson and
 * reports success with code 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindListListener implements Response.Listener
{

    final ActiveImpl owner;
	final IHttpResult callback;
	
	FindListListener(ActiveImpl activeImpl,IHttpResult httpResult)
	{
		super();
		owner = activeImpl;
		callback = httpResult;
	}
					   @Override
					   public void onResponse(Object obj)
					    {
							parseFindList((String)obj);
					    }
	
					    public void parseFindList(String s)
					    {
					    final Map result = new HashMap();
					        try
					        {
							JSONObject jsonobject = new JSONObject(s);
							Gson gson;
							JSONArray jsonArray;
							// A missing or null findList leaves the map empty, so callers must
							// check for the key.
							if (!jsonobject.isNull("findList"))
							{
							gson = new Gson();
							jsonArray = jsonobject.getJSONArray("findList");
							// The array is turned back into text because this Gson call reads
							// strings, not org.json objects.
							result.put("findList", (ArrayList)gson.fromJson(jsonArray.toString(), new FindBeanListToken(this).getType()));
							}
					        }
					        catch (JSONException jsonexception)
					        {
							// A malformed body is only logged: the put is the last step of the
							// try, so the callback still gets success, with an empty map.
							jsonexception.printStackTrace();
					        }
					        callback.result(true, 1, result);
					    }
				 

}
