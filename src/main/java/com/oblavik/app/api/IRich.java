/*
 * One detail request taking a string map and a result callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IRich {
	
	/**信息详情**/
	void richDetail(HashMap<String, String> params,IHttpResult iHttpResult);
	
}
