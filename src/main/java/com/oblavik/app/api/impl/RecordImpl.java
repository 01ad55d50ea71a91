/*
 * Queues requests for the record, card, order and address endpoints in HomeConfig, one endpoint
 * per method. Every method follows the same three steps. First, StringUtil.appendGetUrl merges
 * hashMap into the endpoint URL. Next, a request object is built with method code 0 and a success
 * and error listener that both hold this instance and iHttpResult. Finally, the request goes onto
 * the queue returned by BaseApplication.getInstance(). No state is shared between calls, and
 * RecordRequest serves two endpoints here, so the listener pair decides how each response is
 * handled.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class RecordImpl implements IRecord {

	public RecordImpl() {

	}

	@Override
	public void getMyBuyRecord(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil
				.appendGetUrl(hashMap, HomeConfig.GET_MY_BUY_RECORD);
		// Pairs RecordRequest with BuyRecordListListener and VirtualReceiptConfirmErrorListener.
		// getMyBuyRecordDetail uses the same request class with a different pair, so the two
		// endpoints diverge only in their listeners.
		RecordRequest buyRecordRequest = new RecordRequest(
				this, 0, url, new BuyRecordListListener(this, iHttpResult),
				new VirtualReceiptConfirmErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(buyRecordRequest);
	}

	@Override
	public void getOrderList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_ORDER_LIST);
		// The arguments are split one per line, but their order matches the single-line calls
		// elsewhere in this class: owner, method code, URL, success listener, error listener.
		RecordListRequest historyRequest = new RecordListRequest(
				this,
				0,
				url,
				new GoodsListListener(this, iHttpResult),
				new RatingErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getTopicList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil
				.appendGetUrl(hashMap, HomeConfig.GET_TOPIC_LIST);
		// ShaiDanRequest is built here for GET_TOPIC_LIST, while ShareImpl uses the separate
		// ShaiDanListRequest and ShaiDanInfoRequest classes for its own topic endpoints.
		ShaiDanRequest historyRequest = new ShaiDanRequest(this, 0, url,
				new MyShaiDanResponseListener(this, iHttpResult),
				new ShaiDanErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getMyBuyRecordDetail(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap,
				HomeConfig.GET_MY_BUY_RECORD_DETAIL);
		// This is the same RecordRequest class as in getMyBuyRecord, but PeriodDetailListener and
		// RecordErrorListener handle the result. Behaviour specific to the detail endpoint
		// therefore belongs in those listeners, not in RecordRequest, which the list call also
		// uses.
		RecordRequest rechargeRequest = new RecordRequest(this, 0, url,
				new PeriodDetailListener(this, iHttpResult),
				new RecordErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(rechargeRequest);
	}

	@Override
	public void submitAddress(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// submitAddress and actSubmitAddress reach different endpoints, SUBMIT_ADDRESS and
		// ACT_SUBMIT_ADDRESS, with unrelated request and listener classes, so a change to one does
		// not carry over to the other.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SUBMIT_ADDRESS);
		RecordSubmitRequest historyRequest = new RecordSubmitRequest(this, 0, url,
				new SubmitResultListener(this, iHttpResult), new SubmitErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void submitGoods(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SUBMIT_GOODS);
		// This submission is sent with method code 0 and the constructor receives no map, so the
		// data from hashMap travels only in the URL built above.
		RecordSubmitOutcomeRequest historyRequest = new RecordSubmitOutcomeRequest(this, 0, url,
				new SubmitOutcomeListener(this, iHttpResult),
				new SubmitOutcomeErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void virtualProductSubmit(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.VIRTUAL_PRODUCT_SUBMIT);
		// The success side uses VirtualReceiptConfirmListener and the error side uses
		// VirtualReceiptConfirmAltErrorListener, which is a different class from the
		// VirtualReceiptConfirmErrorListener in getMyBuyRecord.
		RecordStringRequest recordStringRequest = new RecordStringRequest(
				this, 0, url, new VirtualReceiptConfirmListener(this, iHttpResult),
				new VirtualReceiptConfirmAltErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(recordStringRequest);
	}

	@Override
	public void getIntegralList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_INTEGRAL_LIST);
		IntegralListRequest integralListRequest = new IntegralListRequest(
				this,
				0,
				url,
				new IntegralListListener(this, iHttpResult),
				new IntegralListErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(integralListRequest);
	}

	@Override
	public void getCardOperators(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_CARD_OPERATORS);
		// Reuses CheckResultRequest from RechargeImpl.rechargeForCard, here with
		// CardOperatorsListener and CardOperatorsErrorListener, so the response path differs from
		// that call only in its listeners.
		CheckResultRequest cardOperatorsRequest = new CheckResultRequest(
				this,
				0,
				url,
				new CardOperatorsListener(this, iHttpResult),
				new CardOperatorsErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(cardOperatorsRequest);
	}

	@Override
	public void getCardPwdCaMi(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// GET_CARD_PWD_CAMI is fetched here, while showCardPwdCaMi reads SHOW_CARD_PWD_CAMI
		// through ResultCheckRequest. The two endpoints have separate request and listener
		// classes.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_CARD_PWD_CAMI);
		KaMiListRequest cardPwdRequest = new KaMiListRequest(
				this,
				0,
				url,
				new KaMiListListener(this, iHttpResult),
				new KaMiListErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(cardPwdRequest);
	}

	@Override
	public void getJDCard(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_JD_CARD);
		CodeCheckRequest jdCardRequest = new CodeCheckRequest(
				this,
				0,
				url,
				new CodeCheckListener(this, iHttpResult),
				new CodeCheckErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(jdCardRequest);
	}

	@Override
	public void showCardPwdCaMi(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.SHOW_CARD_PWD_CAMI);
		ResultCheckRequest showCardPwdRequest = new ResultCheckRequest(
				this,
				0,
				url,
				new ResultCheckListener(this, iHttpResult),
				new ResultCheckErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(showCardPwdRequest);
	}

	@Override
	public void showJDCardPwd(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// The method is named showJDCardPwd but its endpoint constant is GET_JD_CARD_PWD, while
		// getJDCard and getJdCardList use GET_JD_CARD and GET_JD_CARD_LIST.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_JD_CARD_PWD);
		// ResultCheckLenientRequest and its listeners are separate classes from the
		// ResultCheckRequest set used in showCardPwdCaMi.
		ResultCheckLenientRequest jdCardPwdRequest = new ResultCheckLenientRequest(
				this,
				0,
				url,
				new ResultCheckLenientListener(this, iHttpResult),
				new ResultCheckLenientErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(jdCardPwdRequest);
	}

	@Override
	public void getJdCardList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_JD_CARD_LIST);
		KaMiBeanRequest jdCardListRequest = new KaMiBeanRequest(
				this,
				0,
				url,
				new KaMiBeanListener(this, iHttpResult),
				new KaMiBeanErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(jdCardListRequest);
	}

	@Override
	public void actOrderList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.ACT_ORDER_LIST);
		// actOrderList goes through GoodsPageRequest and GoodsPageListener, not through the
		// RecordListRequest used by getOrderList.
		GoodsPageRequest actOrderListRequest = new GoodsPageRequest(
				this,
				0,
				url,
				new GoodsPageListener(this, iHttpResult),
				new GoodsPageErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(actOrderListRequest);
	}

	@Override
	public void actSubmitAddress(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.ACT_SUBMIT_ADDRESS);
		SubmitRequest historyRequest = new SubmitRequest(this, 0, url,
				new SubmitResponseListener(this, iHttpResult), new ActSubmitAddressErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void actSubmitGoods(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.ACT_SUBMIT_GOODS);
		ConfirmRequest historyRequest = new ConfirmRequest(this, 0, url,
				new ConfirmResponseListener(this, iHttpResult), new ConfirmErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void limitJump(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.LIMIT_JUMP);
		// limitJump targets LIMIT_JUMP and reports through StatusResponseListener or
		// StatusErrorListener.
		StatusRequest historyRequest = new StatusRequest(this, 0, url,
				new StatusResponseListener(this, iHttpResult), new StatusErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void submitData(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// The method name submitData and the endpoint constant VIRTUAL_CARD_DATA differ. Callers
		// reach VIRTUAL_CARD_DATA through this method, and a success is delivered to
		// PayResponseListener.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.VIRTUAL_CARD_DATA);
		VirtualCardDataRequest historyRequest = new VirtualCardDataRequest(this, 0, url,
				new PayResponseListener(this, iHttpResult), new VirtualCardDataErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getExchangeData(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_EXCHANGE_RECORD);
		// getExchangeData sends to GET_EXCHANGE_RECORD through DetailRequest, with
		// RecordListResponseListener for success.
		DetailRequest historyRequest = new DetailRequest(this, 0, url,
				new RecordListResponseListener(this, iHttpResult), new RecordListErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	/**
     * 确认订单
     */
	@Override
	public void confirmOrder(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		// Reaches CONFIRM_ORDER with method code 0 like the other calls here, so every field from
		// hashMap is carried in the URL.
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.CONFIRM_ORDER);
		CodeRequest historyRequest = new CodeRequest(this, 0, url,
				new CodeResponseListener(this, iHttpResult), new CodeErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
