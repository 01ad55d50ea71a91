/*
 * Groups the app id, merchant id and API key used by the wxpay package.
 */
package com.oblavik.app.pay.wxpay;

public class Constants {
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WX_APP_ID";

	public static final String MCH_ID = "YOUR_WX_MCH_ID";

	public static final String API_KEY = "YOUR_WX_API_KEY";
}
