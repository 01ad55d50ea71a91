// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.manager.route.impl.ReceivePayResult (billing callback).
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/**
 * Receives the outcome of a payment started with IpaynowPlugin.pay.
 */
public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams responseParams);
}
