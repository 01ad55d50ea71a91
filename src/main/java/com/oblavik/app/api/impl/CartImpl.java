/*
 * Sends the cart requests. Most methods are GETs that append the parameter map to a cart endpoint
 * and queue a request whose listener pair reports to the caller's IHttpResult. cartSave is
 * different: it POSTs postParam as the body and writes the stored token into the query string
 * itself. cartChangenum takes no callback, so its outcome ends inside its own listeners. The class
 * holds no state.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.ICart;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 购物车接口操作类
 *
 */
public class CartImpl implements ICart{

	@Override
	public void getCartList(HashMap<String, String> getParam, IHttpResult httpResult) {
		// The cart list is read through ClearCartRequest, and the outcome goes to httpResult
		// through the CartList listener pair.
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_CART_LIST);
		ClearCartRequest request = new ClearCartRequest(
				this, Request.Method.GET, url, 
				new CartListListener(this, httpResult), 
				new CartListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}
	
	/**
	 * cart_add
	 */
	@Override
	public void cartAdd(HashMap<String, String> getParam, IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.CART_ADD);
		AddSingleCartRequest request = new AddSingleCartRequest(
				this, Request.Method.GET, url, 
				new AddSingleCartListener(this, httpResult), 
				new AddSingleCartErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * cart_save
	 */
	@Override
	public void cartSave(HashMap<String, String> postParam,
			IHttpResult httpResult) {
		// The token is read from SystemPreferences each time cartSave runs, so whatever token is
		// stored at that moment is the one sent.
		String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
		// If encoding threw, the catch would only print the trace and the raw token would be used.
		// UTF-8 is a charset every Java platform must support, so that path is not expected.
		try {
			// Encoding stops reserved characters from breaking up the query; for example a token
			// a+b/c= becomes a%2Bb%2Fc%3D and is read back by the server as one value.
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The query is written by hand rather than through appendGetUrl: the token and then
		// tokenSource=__android__ are appended to CART_SAVE, while postParam goes to the request
		// body.
		CouponsParamsRequest request = new CouponsParamsRequest(this, 
				Request.Method.POST,
				HomeConfig.CART_SAVE + "?token=" + 
				token + "&tokenSource=__android__",
				new MergeCartListener(this, httpResult), 
				new MergeCartErrorListener(this, httpResult), postParam);
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * cart_del
	 */
	@Override
	public void cartDel(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.CART_DEL);
		CartListRequest request = new CartListRequest(
				this, Request.Method.GET, url, 
				new DeleteCartListener(this, httpResult), 
				new DeleteCartErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * cart_changenum
	 */
	@Override
	public void cartChangenum(HashMap<String, String> getParam) {
		// No IHttpResult is taken, so ModifyCountListener and ModifyCountErrorListener are built
		// with only this, and the caller gets no callback for a count change.
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.CART_CHANGENUM);
		ModifyCountRequest request = new ModifyCountRequest(
				this, Request.Method.GET, url, 
				new ModifyCountListener(this), 
				new ModifyCountErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);	
	}

	/**
	 * cart_check
	 */
	@Override
	public void cartCheck(HashMap<String, String> getParam, IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.CART_CHECK);
		CartCheckRequest request = new CartCheckRequest(
				this, Request.Method.GET, url, 
				new CartCheckListener(this, httpResult), 
				new CartCheckErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * cart_invalid
	 */
	@Override
	public void cartInvalid(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.CART_INVALID);
		// Clearing invalid entries uses DeleteCartRequest with the ClearCart listener pair, and
		// both listeners report to httpResult.
		DeleteCartRequest request = new DeleteCartRequest(
				this, Request.Method.GET, url, 
				new ClearCartListener(this, httpResult), 
				new ClearCartErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);				
	}

}
