package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.SignBoardSuccess;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the sign result and always reports success with 8, the value SignResultErrorListener
 * uses.
 */
class SignResultListener implements Response.Listener
{

    final ActiveImpl owner;
	final IHttpResult callback;
	
	SignResultListener(ActiveImpl activeImpl,IHttpResult httpResult)
	{
		super();
		owner = activeImpl;
		callback = httpResult;
	}
						
						 @Override
						 public void onResponse(Object obj)
						    {
								parseSignResult((String)obj);
						    }
						
						    public void parseSignResult(String s)
						    {
						        final Map result = new HashMap();
						        try
						        {
						        	JSONObject jsonobject = new JSONObject(s);
									boolean isCheck = false;
									Gson gson;
									if (!jsonobject.isNull("code"))
									{
									int i = jsonobject.getInt("code");
									// Only code 100 sets isCheck; with no code, isCheck stays
									// false and the "code" key is absent.
									if (i == 100)
									isCheck = true;
									else
									isCheck = false;
									result.put("code", Integer.valueOf(i));
									}
									result.put("isCheck", Boolean.valueOf(isCheck));
									if (!jsonobject.isNull("msg"))
									{
									// With code 100, "msg" is parsed into a SignBoardSuccess under
									// "msgBean"; otherwise its text goes under "msg".
									if (isCheck)
									{
									String msg = jsonobject.getString("msg");
									gson = new Gson();
									result.put("msgBean", (SignBoardSuccess)gson.fromJson(msg, SignBoardSuccess.class));
									
									} else
									{
									result.put("msg", jsonobject.getString("msg"));
									}
									}
						        }
						        catch (JSONException jsonexception)
						        {
									jsonexception.printStackTrace();
						        }
						        callback.result(true, 8, result);
						    }

     
}
