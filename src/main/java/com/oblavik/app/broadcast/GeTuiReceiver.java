/*
 * Receives push-service broadcasts and acts on them. One action carries a message payload and
 * another carries the device's client id, which is saved to preferences. A payload is first
 * acknowledged to PushManager, then parsed with Gson into a GetTuiMessage whose type picks the
 * reaction: query winnings, force a logout, or open a goods, search, web or welcome screen. The
 * screen chosen depends on whether TabHostActivity is running, according to AppManager, and on
 * which activity BaseActivity.mContext currently holds. The received Intent is reused, with its
 * target class swapped, to start that screen.
 */
package com.oblavik.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.activity.GoodsSearchActivity;
import com.oblavik.app.activity.WelcomeActivity;
import com.oblavik.app.activity.WelcomeWebActivity;
import com.oblavik.app.activity.WinningActivity;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.GetTuiMessage;
import com.oblavik.app.bean.StartPage;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.MsgUtil;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GeTuiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			if (result&&(payload!=null)) {
				String data = new String(payload);
				GetTuiMessage message = null;
				try {
					// Malformed JSON or a null parse result ends handling silently, with no
					// notification cleared and no screen opened.
					message = new Gson().fromJson(data, GetTuiMessage.class);
				} catch (Exception e) {
					break;
				}
				
				if (message==null) {break;}
				// NEW_TASK is required to start an activity from a receiver's Context. Both flags
				// travel with the reused Intent into every branch below.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				//判断推送类型
				if ("prize".equals(message.getType())) {
					//中奖类型
					MsgUtil.clearNotificationMsg();//清除上一条消息
					//查询中奖   若中奖就弹出中奖窗口
					if (BaseApplication.getInstance().user!=null) {
						queryWinning();
					}
				}else if ("logout".equals(message.getType())) {
					//强制登出用户
					//判断当前用户是否处于登录状态以及当前页面是否在home页
					if (BaseApplication.getInstance().user!=null&&AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())) {
						//在home页弹窗提示处理完毕后登出
						final CustomDialog dialog=CustomDialog.getInstance(BaseActivity.mContext);
						dialog.withMessage(message.getMsg())
						.withTitle(null)
						.withMessageColor(context.getResources().getColor(R.color.new_text_666666))
						.withDialogColor(context.getResources().getColor(R.color.white))
						.isCancelableOnTouchOutside(true).withDuration(300)
						.withEffect(Effectstype.Fadein)
						.withButton1Text("确 定")
						.withButton2Text(null);
						// The dialog is given a system alert window type, so it is shown as a
						// system-level window rather than an ordinary application window.
						dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dialog.show();
						dialog.setConfirmClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// The cleanup sits in the dismiss listener so it runs whether the user
						// presses the button or taps outside, since outside touches cancel the
						// dialog.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								MsgUtil.clearNotificationMsg();//清除上一条消息
								
								//清除操作
								SystemPreferences.remove("isShowWinning");
								MobclickAgent.onProfileSignOff();//友盟
						        SystemPreferences.remove(HomeConfig.KEY_USER);//删除用户登录信息
						        SystemPreferences.remove(HomeConfig.KEY_TOKEN);
						        BaseApplication.getInstance().user = null;
						        SystemPreferences.remove(HomeConfig.KEY_PW);
						        //清空购物车数据
						        CartManager.getInstance().delCartGoods();
						        // CLEAR_TOP together with SINGLE_TOP returns to the existing
						        // TabHostActivity instead of stacking a new one, and index 0 is
						        // passed along to it.
						        Intent intent = new Intent(BaseActivity.mContext,TabHostActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("index", 0);
								BaseActivity.mContext.startActivity(intent);
							}
						});
					}else if(BaseApplication.getInstance().user!=null&&!AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())){
						//直接清除
						MsgUtil.clearNotificationMsg();//清除上一条消息
						SystemPreferences.remove("isShowWinning");
						MobclickAgent.onProfileSignOff();//友盟
				        SystemPreferences.remove(HomeConfig.KEY_USER);//删除用户登录信息
				        SystemPreferences.remove(HomeConfig.KEY_TOKEN);
				        BaseApplication.getInstance().user = null;
				        SystemPreferences.remove(HomeConfig.KEY_PW);
				        //清空购物车数据
				        CartManager.getInstance().delCartGoods();
					}
				}else if("product".equals(message.getType())){
					MsgUtil.clearNotificationMsg();//清除上一条消息
					// The message id serves as the goods id, and status is always 0 for pushed
					// goods.
					intent.putExtra("goodsId", message.getId());
					intent.putExtra("status", 0);
					// If TabHostActivity is not running, the target opens with isFirst set. If it
					// is running, the target opens only when it is not already the current
					// activity, so a repeat push does not stack a duplicate.
					if (!AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())) {
						intent.putExtra("isFirst", true);
						intent.setClass(context, GoodsInfoActivity.class);
						context.startActivity(intent);
					}else if(AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())&&!(BaseActivity.mContext instanceof GoodsInfoActivity)){
						intent.setClass(context, GoodsInfoActivity.class);
						context.startActivity(intent);
					}
				}else if("search".equals(message.getType())){
					MsgUtil.clearNotificationMsg();//清除上一条消息
					// Here the message id is used as the search keywords, and the same launch
					// rules as for goods apply.
					intent.putExtra("keywords", message.getId());
					if (!AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())) {
						intent.putExtra("isFirst", true);
						intent.setClass(context, GoodsSearchActivity.class);
						context.startActivity(intent);
					}else if(AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())&&!(BaseActivity.mContext instanceof GoodsSearchActivity)){
						intent.setClass(context, GoodsSearchActivity.class);
						context.startActivity(intent);
					}
				}else if("app".equals(message.getType())){
					//app类型不作处理
				}else if ("url".equals(message.getType())) {
					MsgUtil.clearNotificationMsg();//清除上一条消息
					// The message id is the link to load, wrapped in a StartPage with a fixed
					// title.
					StartPage startPage = new StartPage();
					startPage.setLink(message.getId());
					startPage.setName("最新通知");
					intent.putExtra("StartPage", startPage);
					if (!AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())) {
						intent.putExtra("isFirst", true);//是否是推送首次进入APP
						intent.setClass(context, WelcomeWebActivity.class);
						context.startActivity(intent);
					}else if(AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())&&!(BaseActivity.mContext instanceof WelcomeWebActivity)){
						intent.setClass(context, WelcomeWebActivity.class);
						context.startActivity(intent);
					}
				}else {
					//首页
					MsgUtil.clearNotificationMsg();//清除上一条消息
					// Unlisted types open WelcomeActivity only when TabHostActivity is not
					// running; otherwise nothing opens.
					if (!AppManager.getAppManager().isLaunch(TabHostActivity.class.getSimpleName())) {
						intent.setClass(context, WelcomeActivity.class);
						context.startActivity(intent);
					}
				}
				
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String clientid = bundle.getString("clientid");
			// The client id is stored under KEY_CID for other code to read.
			SystemPreferences.save(HomeConfig.KEY_CID, clientid);
			break;
		default:
			break;
		}
	}
	
	//查询中奖接口
	private void queryWinning(){
		// Sends the saved login token to checkWinning. The callback reads its third argument as a
		// Map, takes the winningBean list and shareid from it, and opens WinningActivity only when
		// that list is non-empty.
		IUser iUser = new UserImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.checkWinning(params, new IHttpResult() {
			@SuppressWarnings("unchecked")
			@Override
			public void result(Object... objects) {
				//显示中奖内容
				Map result = (Map)objects[2];
				if (!CommonUtil.isEmpty(result)) {
					ArrayList dataList = (ArrayList) result.get("winningBean");
					String shareid = (String) result.get("shareid");
					if (dataList!=null&&dataList.size()!=0) {
						// The activity is started from the application Context, so NEW_TASK is
						// set. shareid is passed even if the result lacks it.
						BaseApplication.getInstance().startActivity(WinningActivity.newIntent(BaseApplication.getInstance(), dataList).putExtra("shareid",shareid).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
				
			}
		});
	}

}
