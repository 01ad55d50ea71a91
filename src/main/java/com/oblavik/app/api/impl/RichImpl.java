/*
 * Queues one request for RICH_DETAIL: hashMap becomes the URL through StringUtil.appendGetUrl, and
 * a RichRequest with method code 0 is added to the shared queue from BaseApplication, with this
 * instance and iHttpResult bound to both listeners.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRich;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class RichImpl implements IRich {

	public RichImpl() {

	}

	@Override
	public void richDetail(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.RICH_DETAIL);
		RichRequest robberyRequest = new RichRequest(this, 0, url ,
				new RichDetailResponseListener(this, iHttpResult), new RichErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(robberyRequest);
	}

}
