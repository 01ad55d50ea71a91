/*
 * Splits the sign board reply object into separate map entries: continueDays and isSign as
 * integers, the content array as strings under contents, and the list array as SignBoardListBean
 * beans under signBoardList, each put only when present and non-null.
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

/**
 * Parses the sign board reply and reports success, or failure when the reply cannot be parsed,
 * with 7, the value SignBoardErrorListener uses for failure.
 */
class SignBoardListListener implements Response.Listener
{

    final ActiveImpl owner;
	final IHttpResult callback;
	
	SignBoardListListener(ActiveImpl activeImpl,IHttpResult httpResult)
	{
		super();
		owner = activeImpl;
		callback = httpResult;
	}
							 @Override
							 public void onResponse(Object obj)
							    {
									parseSignBoardList((String)obj);
							    }
							
							    public void parseSignBoardList(String s)
							    {
							        final Map result = new HashMap();
							        try
							        {
									JSONObject jsonobject = new JSONObject(s);
									if (!jsonobject.isNull("continueDays"))
									result.put("continueDays", Integer.valueOf(jsonobject.getInt("continueDays")));
									if (!jsonobject.isNull("isSign"))
									result.put("isSign", Integer.valueOf(jsonobject.getInt("isSign")));
									JSONArray jsonarry;
									if (!jsonobject.isNull("content"))
									{
									jsonarry = jsonobject.getJSONArray("content");
									ArrayList arraylist = new ArrayList();
									for (int i = 0; i < jsonarry.length(); i++)
									{
									// Each element is stored via toString, so ["a",3] becomes the
									// strings "a" and "3".
									String item = jsonarry.get(i).toString();
									arraylist.add(item);
									}
									
									result.put("contents", arraylist);
									}
									Gson gson;
									JSONArray listArray;
									if (!jsonobject.isNull("list"))
									{
									gson = new Gson();
									listArray = jsonobject.getJSONArray("list");
									// The array goes back to text so Gson can map it with
									// SignBoardListToken's generic type; Gson errors are not
									// JSONException and are not caught here.
									result.put("signBoardList", (ArrayList)gson.fromJson(listArray.toString(), new SignBoardListToken(this).getType()));
									}
							                
							        }
							        catch (JSONException jsonexception)
							        {
							        	jsonexception.printStackTrace();
							        	// Returning here keeps success from also being sent and
							        	// drops any entries already put into the map.
							        	callback.result(false, 7, "\u670D\u52A1\u5668\u7E41\u5FD9\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
							        	return;
							        }
							        callback.result(true, 7, result);
							    }
						 

}
