/*
 * Extracts the integer new_pm from the reply object and reports it under the same key with code 6,
 * always as a success.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NewPmListener implements Response.Listener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	NewPmListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}
								 @Override
								 public void onResponse(Object obj)
								    {
										parseNewPm((String)obj);
								    }
								
								    public void parseNewPm(String s)
								    {
								    	final Map result = new HashMap();
								        // -1 marks no value: it stays for an empty body, a null or
								        // missing new_pm, or any JSON error, so {"new_pm":3} gives
								        // 3 and {} gives -1.
								        int new_pm = -1;
								        if (!TextUtils.isEmpty(s))
								            try
								            {
								                JSONObject jsonobject = new JSONObject(s);
												if (!jsonobject.isNull("new_pm"))
													new_pm = jsonobject.getInt("new_pm");
												else
													new_pm = -1;
								            }
								            catch (JSONException jsonexception)
								            {
												// Parse errors are only logged, never turned into a
												// failed result.
												jsonexception.printStackTrace();
								            }
								        result.put("new_pm", Integer.valueOf(new_pm));
								        callback.result(true, 6, result);
								    }

	

}
