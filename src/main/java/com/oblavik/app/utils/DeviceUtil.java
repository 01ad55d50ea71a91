/*
 * Reads the SIM subscriber ID and returns true only when it matches, ignoring case, one of the
 * fixed entries in knownImsis; a null ID never matches.
 */
package com.oblavik.app.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取设备信息
 *
 */
public class DeviceUtil {

	private static String[] knownImsis = new String[] { "310260000000000",
			"460071768325417" };

	public static Boolean CheckImsiIDS(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsiS = tm.getSubscriberId();
		Boolean checkResult = false;
		for (String knownImsi : knownImsis)
			if (knownImsi.equalsIgnoreCase(imsiS)) {
				checkResult = true;
				break;
			}
		return checkResult;
	}
}
