/*
 * Logs the Stat reply body through Logger under the same fixed tag as StatErrorListener; the reply
 * is not parsed and no caller is told.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.utils.Logger;

class StatListener implements Response.Listener
{

    final AppImpl owner;
	
	StatListener(AppImpl appImpl)
	{
		super();
		owner = appImpl;
	}
					
	
				    @Override
				    public void onResponse(Object obj)
				    {
						logStatResponse((String)obj);
				    }
				
				    public void logStatResponse(String s)
				    {
				        Logger.i("\u7edf\u8ba1\u63d0\u4ea4\u6807\u793a", s);
				    }

   
}
