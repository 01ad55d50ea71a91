/*
 * One request taking a string map and a result callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IData {
	
	/**数据**/
	void getOperatorList(HashMap<String, String> params,IHttpResult iHttpResult);
	
}
