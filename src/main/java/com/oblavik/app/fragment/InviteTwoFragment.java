/*
 * Shows the user's invite statistics and commission balance, and offers two ways to spend the
 * balance. The layout is inflated once in onCreateView, which also requests the history; the
 * fragment itself receives every network reply through result(). Replies are told apart by an
 * integer flag: 3 fills the four statistic views, and 1 redraws the balance line. The withdraw
 * button opens a two-choice popup. Each choice checks a balance threshold, then starts an activity
 * for a result. A matching result code triggers getMoney(), whose reply comes back to result()
 * with flag 1.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.CommissionDetailActivity;
import com.oblavik.app.activity.IntoHomeAccoutActivity;
import com.oblavik.app.activity.InviteRecordActivity;
import com.oblavik.app.activity.WithdrawToCardActivity;
import com.oblavik.app.activity.WithdrawalRecordActivity;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.InviteImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.SelectPicPopupWindow;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友邀请第二个版块
 */
public class InviteTwoFragment extends Fragment implements View.OnClickListener, IHttpResult{
	private Activity mActivity;
	private View view;
	private String status;
	private TextView tvMyBalance;
	private ListView lv;
	private TextView tvSucInvite;
	private TextView tvJoinBuy;
	private TextView tvGetPoint;
	private TextView tvGetMoney;
	private RelativeLayout layoutInviteRecord;
	private RelativeLayout layoutMoneyDetail;
	private RelativeLayout layoutCaseRecord;
	private TextView tvApplyWithdraw;
	private SelectPicPopupWindow typeWinsow;

	/**
	 * The status travels in the argument Bundle so that onCreate can read it back; a fragment
	 * built with the bare constructor has no arguments, and onCreate would then throw.
	 */
	public static InviteTwoFragment newInstance(String status) {
		InviteTwoFragment fragmentCurrent = new InviteTwoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		fragmentCurrent.setArguments(bundle);
		return fragmentCurrent;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = this.getArguments().getString("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached, so the history request runs only on the first call. Later
		// calls reuse the same tree.
		if (view == null) {
			mActivity = this.getActivity();
			view = inflater.inflate(R.layout.fragment_invite_two, container,
					false);
			initialView();
			getHistory();
		}

		// A reused view may still belong to its old container. Adding a view that already has a
		// parent throws, so it is detached first.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}

		return view;

	}
	private void initialView() {
		tvSucInvite = (TextView) ViewFindUtils.find(view, R.id.tv_suc_invite);
		tvJoinBuy = (TextView) ViewFindUtils.find(view, R.id.tv_join_buy);
		tvGetPoint = (TextView) ViewFindUtils.find(view, R.id.tv_get_point);//累计积分
		tvGetMoney = (TextView) ViewFindUtils.find(view, R.id.tv_get_money);//累计赚金
		layoutInviteRecord = (RelativeLayout) ViewFindUtils.find(view, R.id.layout_invite_record);
		layoutMoneyDetail = (RelativeLayout) ViewFindUtils.find(view, R.id.layout_money_detail);
		layoutCaseRecord = (RelativeLayout) ViewFindUtils.find(view, R.id.layout_cash_record);
		tvApplyWithdraw = (TextView) ViewFindUtils.find(view, R.id.tv_apply_withdraw);
		tvMyBalance = (TextView) ViewFindUtils.find(view, R.id.my_commission_money);
		
		layoutInviteRecord.setOnClickListener(this);
		layoutMoneyDetail.setOnClickListener(this);
		layoutCaseRecord.setOnClickListener(this);
		tvApplyWithdraw.setOnClickListener(this);
		// Until a flag 1 reply redraws it, the balance comes from the application-wide commission
		// field.
		setBalanceValue(BaseApplication.getInstance().commission);
	}
	/**
	 * Colours the amount orange. The prefix "您的佣金余额：" is 7 characters, so the span starts at index
	 * 7 and stops before the final "元". For "12.5" the string has 13 characters, and the span
	 * 7..12 covers "12.5 ". A null balance is shown as the text "null". The span is applied only
	 * while the fragment is added; otherwise plain text is set.
	 */
	private void setBalanceValue(String balanceStr) {
		String str="您的佣金余额："+balanceStr+" 元";
		if(isAdded()){
			tvMyBalance.setText(TextViewUtil.setForegroundColorSpan(str, 7, str.length()-1, "#fe500b"));
		}else{
			tvMyBalance.setText(str);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_invite_record://邀请记录
			startActivity(new Intent(mActivity,InviteRecordActivity.class));
			break;
		case R.id.layout_money_detail://佣金明细
			startActivity(new Intent(mActivity,CommissionDetailActivity.class));
			break;
		case R.id.layout_cash_record://提现记录
			startActivity(new Intent(mActivity,WithdrawalRecordActivity.class));
			break;
		case R.id.tv_apply_withdraw://申请提现
			dialogChoiceType(v);
			break;
			
		default:
			break;
		}
	}
	/**
	 * A new popup is built on every tap. Its two stock buttons are relabelled for the withdraw and
	 * recharge choices.
	 */
	private void dialogChoiceType(View v) {
		typeWinsow = new SelectPicPopupWindow(mActivity,new ChoiceImgClick());
		typeWinsow.btn_take_photo.setText("提现到银行卡");
		typeWinsow.btn_pick_photo.setText("充值伙购账户");
		typeWinsow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * The host activity must be a BaseActivity, because both branches cast it to one to read the
	 * balance through getIntBalance. Withdrawing to a card needs at least 100, and recharging
	 * needs at least 1. An empty commission shows the toast instead. Request codes 1 and 2 must
	 * match those checked in onActivityResult.
	 */
	public class ChoiceImgClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String strMoney = BaseApplication.getInstance().commission;
			switch (v.getId()) {
			case R.id.btn_take_photo://提现到银行卡
				if(!TextUtils.isEmpty(strMoney)&&((BaseActivity)mActivity).getIntBalance(strMoney)>=100){
				startActivityForResult(new Intent(mActivity,WithdrawToCardActivity.class), 1);
				}else{
					Toast.makeText(mActivity, "佣金满100元才可提现", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_pick_photo://充值伙购账户
				if(!TextUtils.isEmpty(strMoney)&&((BaseActivity)mActivity).getIntBalance(strMoney)>=1){
					
				startActivityForResult(new Intent(mActivity,IntoHomeAccoutActivity.class), 2);
				}else{
					Toast.makeText(mActivity, "佣金满1元才可充值", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			// Reached from every branch, including an unknown id and a failed threshold, so the
			// popup always closes after a tap.
			typeWinsow.dismiss();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Only the pairs 1/11 and 2/22 refresh the balance. A cancelled or otherwise different
		// result leaves the displayed value unchanged.
		if ((requestCode == 1 && resultcode == 11)||(requestCode == 2 && resultcode == 22)) {
				// 刷新我的伙购余额
			getMoney();
			}
		super.onActivityResult(requestCode, resultcode, data);
	}

	/**
	 * The stored token is the only parameter. The reply arrives in result(), which expects flag 1
	 * for it.
	 */
	private void getMoney() {
		HashMap<String,String> params=new HashMap<String, String>();
		IUser iUser=new UserImpl();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.getMoney(params, this);
	}
	/**
	 * Shows the progress toast that result() hides once a reply arrives.
	 */
	private void getHistory() {
			((BaseActivity)mActivity).showProgressToast("");
		IInvite in = new InviteImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SystemPreferences
				.getString(HomeConfig.KEY_TOKEN));
		in.getHistory(params, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... results) {
		// Element 0 is the success Boolean, 1 the Integer flag, and 2 a map of strings; the flag
		// and map are read only on success.
		boolean success = (Boolean) results[0];
		if (success) {
			int flag = (Integer) results[1];
			Map<String, String> map = (Map<String, String>) results[2];
			switch (flag) {
			case 3://邀请统计
				if(map!=null && map.size()!=0){
					String invited_num = map.get("invited_num");//成功邀请
					String consume_num = map.get("consume_num");//加入购买
					String points = map.get("points");//累计积分
					String commission = map.get("commission");//累计佣金
					// Each suffix is drawn smaller and in grey. For "5位会员" (length 4), the span
					// 1..4 covers "位会员". The points and amount strings use length-1, so only "分"
					// or "元" is restyled.
					String invitedStr = invited_num + "位会员";
					String consumeStr = consume_num + "位会员";
					String pointsStr = points + "分";
					String moneyStr = commission + "元";
					tvSucInvite.setText(TextViewUtil.setForegroundColorSpanAndSize(invitedStr, invitedStr.length()-3, invitedStr.length(), "#666666", ResourceUtils.sp2px(mActivity, 10)));
					tvJoinBuy.setText(TextViewUtil.setForegroundColorSpanAndSize(consumeStr, consumeStr.length()-3, consumeStr.length(), "#666666", ResourceUtils.sp2px(mActivity, 10)));
					tvGetPoint.setText(TextViewUtil.setForegroundColorSpanAndSize(pointsStr, pointsStr.length()-1, pointsStr.length(), "#666666", ResourceUtils.sp2px(mActivity, 10)));
					tvGetMoney.setText(TextViewUtil.setForegroundColorSpanAndSize(moneyStr, moneyStr.length()-1, moneyStr.length(), "#666666", ResourceUtils.sp2px(mActivity, 10)));
				}
				break;
			case 1://我的伙购余额
					if(map!=null && map.size()!=0){
						// The map only has to be non-empty here. The text shown is read from the
						// application commission field, not from the map.
						setBalanceValue(BaseApplication.getInstance().commission);
					}
				break;
			default:
				break;
			}
			
		}
		((BaseActivity) mActivity).hideProgressToast();
	}
}
