/*
 * Startup, login, message, update and payment-method requests. Every method except appStart takes
 * an IHttpResult callback; appStart has no callback parameter for a reply.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IApp {
	/**后台初始化**/
	void appStart(HashMap<String, String> params);
	/**app启动图片**/
	void appOpenpic(HashMap<String, String> params,IHttpResult iHttpResult);
	/**app登录**/
	void appLogin(HashMap<String, String> params,IHttpResult iHttpResult);
	/**app 是否有最新消息**/
	void appNewPm(HashMap<String, String> params,IHttpResult iHttpResult);
	/**app 验证升级**/
	void getAppUpdate(HashMap<String, String> params,IHttpResult iHttpResult);
	/**获取支付方式**/
	void getPayList(HashMap<String, String> params,IHttpResult iHttpResult);

}
