// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (share and sign-in platforms).
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to and signs in with. toString() is the constant's name, which the
 * app compares with "QQ" and "WEIXIN".
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
