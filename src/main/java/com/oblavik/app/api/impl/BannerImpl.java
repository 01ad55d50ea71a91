/*
 * Fetches the home banner list with one GET built by appending the parameter map to the banner
 * endpoint. The queued request reports to the caller's IHttpResult through BannerListListener on
 * success or BannerErrorListener on failure.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IBanner;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * 首頁banner圖接口处理
 *
 */
public class BannerImpl implements IBanner{

	@Override
	public void getBannerList(HashMap<String, String> getParam, IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_BANNER_LIST);
		BannerRequest request = new BannerRequest(this,Request.Method.GET, 
				url,new BannerListListener(this, httpResult),new BannerErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

}
