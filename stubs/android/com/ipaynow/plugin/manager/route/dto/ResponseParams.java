// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.manager.route.dto.ResponseParams (billing result).
package com.ipaynow.plugin.manager.route.dto;

/**
 * Outcome of one Ipaynow payment: respCode "00" paid, "01" failed, "02" cancelled, "03" unknown.
 */
public class ResponseParams {

    public String respCode;
    public String errorCode;
    public String respMsg;
}
