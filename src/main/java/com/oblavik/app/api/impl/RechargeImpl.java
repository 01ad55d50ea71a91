/*
 * Queues requests against four HomeConfig endpoints, one per method: GET_MONEY_LOG,
 * RECHARGE_RESULT, RECHARGE_FOR_CARD and RECHARGE_TRANSFER. Each method turns hashMap into a URL
 * for its endpoint with StringUtil.appendGetUrl. It then builds a request with method code 0 and a
 * listener pair bound to this instance and iHttpResult, and adds it to the shared queue from
 * BaseApplication. Nothing is kept between calls.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecharge;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class RechargeImpl implements IRecharge {

	public RechargeImpl() {

	}

	@Override
	public void getMoneyLog(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_MONEY_LOG);
		MoneyLogRequest rechargeRequest = new MoneyLogRequest(this, 0, url,
				new AccountListListener(this, iHttpResult),
				new MoneyLogErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(rechargeRequest);

	}

	@Override
	public void rechargeResult(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap,HomeConfig.RECHARGE_RESULT);
		// The endpoint is RECHARGE_RESULT, while the request and listener classes carry OrderUrl
		// names, so the outcome is reported through OrderUrlListener or OrderUrlErrorListener.
		OrderUrlRequest orderRequest = new OrderUrlRequest(this, 0, url, new OrderUrlListener(this, iHttpResult), new OrderUrlErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(orderRequest);
	}

	@Override
	public void rechargeForCard(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.RECHARGE_FOR_CARD);
		// CheckResultRequest is also used by RecordImpl.getCardOperators with different listeners,
		// so a change to this class reaches both calls.
		CheckResultRequest historyRequest = new CheckResultRequest(this, 0, url,
				new CheckResultListener(this, iHttpResult), new CheckResultErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void rechargeTransfer(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.RECHARGE_TRANSFER);
		TransferRequest historyRequest = new TransferRequest(this, 0, url,
				new TransferResultListener(this, iHttpResult),
				new TransferErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
