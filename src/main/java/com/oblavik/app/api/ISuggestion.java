/*
 * One feedback request taking a string map and a result callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface ISuggestion {
	
	/**意见反馈**/
	void Suggestion(HashMap<String, String> params,IHttpResult iHttpResult);
	
}
