/*
 * Queues one request for HomeConfig.SUGGESTION: StringUtil.appendGetUrl merges hashMap into the
 * URL, and a SuggestionRequest with method code 0 and a listener pair bound to this instance and
 * iHttpResult goes onto the shared BaseApplication queue.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.ISuggestion;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class SuggestionImpl implements ISuggestion {

	public SuggestionImpl() {

	}

	@Override
	public void Suggestion(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SUGGESTION);
		SuggestionRequest historyRequest = new SuggestionRequest(this, 0, url,
				new SuggestionListener(this, iHttpResult), new SuggestionErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
