// Stand-in for the Umeng social SDK's com.umeng.socialize.UMAuthListener (third-party sign-in callback).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Receives the answer of a platform to an authorization or profile request. action tells which
 * request answered (authorization or profile).
 */
public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
