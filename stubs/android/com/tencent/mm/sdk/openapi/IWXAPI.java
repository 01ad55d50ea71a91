// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (link from the app to WeChat).
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; returns whether it was taken. */
    boolean registerApp(String appId);
}
