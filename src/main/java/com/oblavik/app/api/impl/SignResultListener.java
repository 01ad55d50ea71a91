/*
 * Reads code and msg from the sign reply: code 100 counts as a passed check whose msg is mapped
 * onto a SignBoardSuccess bean, while any other code keeps msg as plain text.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.SignBoardSuccess;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the sign result and reports success with 8, the value SignResultErrorListener uses, or
 * failure when msg does not fit the bean.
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
									// isCheck is always put and stays false when code is missing;
									// code itself is put only when present.
									boolean isCheck = false;
									Gson gson;
									if (!jsonobject.isNull("code"))
									{
									int i = jsonobject.getInt("code");
									// For example code 100 puts isCheck true and msgBean, while
									// code 200 puts isCheck false and the text under msg.
									if (i == 100)
									isCheck = true;
									else
									isCheck = false;
									result.put("code", Integer.valueOf(i));
									}
									result.put("isCheck", Boolean.valueOf(isCheck));
									if (!jsonobject.isNull("msg"))
									{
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
									// A JSONException is only logged, so the callback still
									// receives success with whatever entries were put before the
									// error.
									jsonexception.printStackTrace();
						        }
						        catch (JsonParseException jsonparseexception)
						        {
									jsonparseexception.printStackTrace();
									callback.result(false, 8, "\u670D\u52A1\u5668\u7E41\u5FD9\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
									return;
						        }
						        callback.result(true, 8, result);
						    }

     
}
