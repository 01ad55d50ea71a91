/*
 * Sends share, comment and hit requests, plus an image upload. Every method except shareImgUpload
 * merges hashMap into a HomeConfig endpoint with StringUtil.appendGetUrl. Each of those methods
 * then adds a request with method code 0 and a listener pair to the queue held by BaseApplication.
 * shareImgUpload instead reads the saved token from SystemPreferences, URL-encodes it and passes
 * it and requestParams to its own HttpUtils. No state is kept between calls.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.HttpUtils;
import com.oblavik.xutils.http.RequestParams;
import com.oblavik.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ShareImpl implements IShare {

	public ShareImpl() {

	}

	@Override
	public void getShareList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_SHARE_LIST);
		// GET_SHARE_LIST is sent through ShareUrlRequest, while getShareUrl uses
		// ShareUrlErrorRequest. The class names do not line up with the endpoints, so go by the
		// constant passed to appendGetUrl.
		ShareUrlRequest historyRequest = new ShareUrlRequest(this, 0, url,
				new ShareListResponseListener(this, iHttpResult), new ShareListErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getShareTopicList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_SHARE_TOPIC_LIST);
		// getShareTopicList and getShareDetail use ShaiDanListRequest and ShaiDanInfoRequest,
		// which are separate classes from the ShaiDanRequest in RecordImpl.
		ShaiDanListRequest historyRequest = new ShaiDanListRequest(this, 0, url,
				new ShaiDanListListener(this, iHttpResult), new ShaiDanListErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getShareDetail(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_SHARE_DETAIL);
		ShaiDanInfoRequest historyRequest = new ShaiDanInfoRequest(this, 0, url,
				new ShaiDanInfoListener(this, iHttpResult), new ShaiDanInfoErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getCommentList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_COMMENT_LIST);
		ShareRequest historyRequest = new ShareRequest(this, 0, url,
				new CommentResponseListener(this, iHttpResult), new ShareErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void Comment(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Comment, Hit and commentHit all send with method code 0 and no separate body argument,
		// so their data is carried only in the URL from appendGetUrl.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.COMMENT);
		CommentRequest historyRequest = new CommentRequest(this, 0, url,
				new CommentListener(this, iHttpResult), new CommentErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void Hit(HashMap<String, String> hashMap, IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.HIT);
		HitRequest historyRequest = new HitRequest(this, 0, url,
				new HitListener(this, iHttpResult), new HitErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void commentHit(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.COMMENT_HIT);
		CommentHitRequest historyRequest = new CommentHitRequest(this, 0, url,
				new CommentHitListener(this, iHttpResult), new CommentHitErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void shareImgUpload(RequestParams requestParams,
			IHttpResult iHttpResult) {
		// Reads the token saved under HomeConfig.KEY_TOKEN on each call, so an upload uses
		// whatever token is stored at that moment.
		String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);

		try {
			// Encoding is needed because the token is concatenated into the query by hand; for
			// example, a token a b+c would go out as a+b%2Bc.
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms are required to support UTF-8, so this branch is not expected to run;
			// if it did, the token would be sent unencoded, as read.
			e.printStackTrace();
		}

		// Sent as POST by a new HttpUtils, outside the shared queue. The query is built by hand,
		// so SHARE_IMG_UPLOAD must not already contain '?'. tokenSource is fixed to __android__.
		// requestParams carries the upload itself, and the result arrives through ShareImgUploadCallback.
		new HttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						HomeConfig.SHARE_IMG_UPLOAD + "?" + "token=" + token
								+ "&tokenSource=__android__", requestParams,
						(new ShareImgUploadCallback(this, iHttpResult)));
	}

	@Override
	public void shareEdit(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SHARE_EDIT);
		// shareEdit and shareAdd use separate endpoints, SHARE_EDIT and SHARE_ADD, and separate
		// request and listener classes.
		EditRequest historyRequest = new EditRequest(this, 0, url,
				new EditListener(this, iHttpResult), new EditErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void shareAdd(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SHARE_ADD);
		AddRequest historyRequest = new AddRequest(this, 0, url,
				new AddListener(this, iHttpResult), new AddErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getShareUrl(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_SHARE_URL);
		ShareUrlErrorRequest historyRequest = new ShareUrlErrorRequest(this, 0, url,
				new ShareUrlListener(this, iHttpResult), new ShareUrlErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
