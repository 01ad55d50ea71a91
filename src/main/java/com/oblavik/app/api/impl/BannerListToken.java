/*
 * Captures ArrayList<Banner> as a runtime type for Gson; the field just holds the creating
 * BannerListListener.
 */
package com.oblavik.app.api.impl;

import com.google.gson.reflect.TypeToken;
import com.oblavik.app.bean.Banner;

import java.util.ArrayList;

class BannerListToken extends TypeToken<ArrayList<Banner>>
{

    final BannerListListener listener;
	
	BannerListToken(BannerListListener bannerListListener)
	{
		super();
		listener = bannerListListener;
	}
	

}
