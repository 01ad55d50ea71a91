package com.oblavik.app.pay.alipay;

import android.text.TextUtils;

/**
 * The result string the Alipay SDK hands back from PayTask.pay, split into its parts. The string
 * has the form resultStatus={9000};memo={...};result={...}: resultStatus "9000" means paid,
 * "8000" means the result is still being confirmed, anything else means not paid.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/**
	 * The text between the braces after key=, e.g. "9000" from resultStatus={9000}.
	 */
	private String getValue(String content, String key) {
		int start = key.length() + 2;
		int end = content.lastIndexOf("}");
		return end < start ? content.substring(start) : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
