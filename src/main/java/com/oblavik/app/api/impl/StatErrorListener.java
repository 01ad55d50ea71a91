/*
 * Logs a failed Stat request through Logger under a fixed tag; no callback is held, so nothing is
 * reported back.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.utils.Logger;

class StatErrorListener implements Response.ErrorListener{

    final AppImpl owner;
	
	StatErrorListener(AppImpl appImpl)
	{
		super();
		owner = appImpl;
	}
		

					    @Override
					    public void onErrorResponse(VolleyError volleyerror)
					    {
					        Logger.i("\u7edf\u8ba1\u63d0\u4ea4\u6807\u793a", volleyerror);
					    }
			

}
