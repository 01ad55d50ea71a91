/*
 * Share-feed requests for listing, details, likes, comments, adding and editing posts, topics and
 * share links. shareImgUpload is the only method that takes xutils RequestParams instead of a
 * HashMap of strings. Every method takes an IHttpResult callback. Hit and Comment start with
 * capital letters and must be called by exactly those names.
 */
package com.oblavik.app.api;

import com.oblavik.xutils.http.RequestParams;

import java.util.HashMap;

public interface IShare {

	/**分享首页**/
	void getShareList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**分享 详情**/
	void getShareDetail(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**点赞**/
	void Hit(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**评论列表**/
	void getCommentList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**评论**/
	void Comment(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**评论点赞**/
	void commentHit(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**点击 新增**/
	void shareAdd(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**点击 编辑**/
	void shareEdit(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**上传图片**/
	void shareImgUpload(RequestParams params,IHttpResult iHttpResult);

	/**话题列表**/
	void getShareTopicList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**晒单分享链接**/
	void getShareUrl(HashMap<String, String> params,IHttpResult iHttpResult);
	
}
