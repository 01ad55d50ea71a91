/*
 * Reads the login_qq and login_wechat flags from the reply and reports them as isShowQQ and
 * isShowWx booleans with code 4.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTypeListener implements Response.Listener
{

    final AppImpl owner;
	final IHttpResult callback;
	
	
	LoginTypeListener(AppImpl appImpl,IHttpResult httpResult)
	{
		super();
		owner = appImpl;
		callback = httpResult;
	}
	
							 @Override
							 public void onResponse(Object obj)
							    {
								parseLoginTypes((String)obj);
							    }
							
							    public void parseLoginTypes(String s)
							    {
							        final Map result = new HashMap();
							    	// Both flags start false, so an empty body or unparsable reply
							    	// still yields false, false as a success.
							    	boolean isShowQQ = false;
							        boolean isShowWx = false;
							        if (!TextUtils.isEmpty(s))
							            try
							            {
							                JSONObject jsonobject = new JSONObject(s);
											// A flag is true only for the integer 1; for example
											// {"login_qq":1,"login_wechat":0} gives isShowQQ true
											// and isShowWx false.
											if (!jsonobject.isNull("login_qq") && jsonobject.getInt("login_qq") == 1)
												isShowQQ = true;
											else
												isShowQQ = false;

											if (!jsonobject.isNull("login_wechat") && jsonobject.getInt("login_wechat") == 1)
												isShowWx = true;
											else
												isShowWx = false;
							            }
							            catch (JSONException jsonexception)
							            {
											// If login_wechat fails after login_qq was read,
											// isShowQQ keeps its value and only isShowWx stays
											// false.
											jsonexception.printStackTrace();
							            }
							        result.put("isShowQQ", Boolean.valueOf(isShowQQ));
							        result.put("isShowWx", Boolean.valueOf(isShowWx));
							        callback.result(true, 4, result);
							    }
						

}
