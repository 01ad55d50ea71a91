/*
 * Single request taking string parameters and a callback for its reply.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IBanner {
	
	/**广告**/
	void getBannerList(HashMap<String, String> params,IHttpResult iHttpResult);
	
}
