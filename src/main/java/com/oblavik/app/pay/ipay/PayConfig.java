/*
 * Holds the IAppPay application id used by this package.
 */
package com.oblavik.app.pay.ipay;

public class PayConfig {
	//应用id
	public final static String appid = "YOUR_IAPPPAY_APP_ID";
}
