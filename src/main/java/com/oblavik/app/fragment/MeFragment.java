/*
 * Shows the signed-in user's profile page and its menu. onCreateView inflates and wires the layout
 * only once, then reuses that cached view. On each return to the foreground, onResume uses
 * isLoaded, which onPause clears, to switch between the logged-in and logged-out sections and to
 * start background requests for balance and points, prize flags and the unread-message flag. Every
 * request reports back through result(), which branches on the integer code in data[1], updates
 * the shared BaseApplication user and refreshes views. Menu taps go through one switch, and most
 * entries send a signed-out user to the login screen.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.ActPrizeActivity;
import com.oblavik.app.activity.AddressManageActivity;
import com.oblavik.app.activity.EditUseInfoActivity;
import com.oblavik.app.activity.MscActivity;
import com.oblavik.app.activity.MyAccountDetailsActivity;
import com.oblavik.app.activity.MyAccountRechargeActivity;
import com.oblavik.app.activity.MyBuyRecordActivity;
import com.oblavik.app.activity.MyGetGoodsActivity;
import com.oblavik.app.activity.MyIntegralActivity;
import com.oblavik.app.activity.MyInviteActivity;
import com.oblavik.app.activity.MyRedPacketActivity;
import com.oblavik.app.activity.MyShaiDanActivity;
import com.oblavik.app.activity.NewTaskActivity;
import com.oblavik.app.activity.SettingActivity;
import com.oblavik.app.activity.SignBoardActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.SelectContactWayPopupWindow;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.udesk.UdeskSDKManager;
import com.oblavik.udesk.db.UdeskDBManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is both the click listener for its views and the callback passed to every HTTP
 * request it starts, so all asynchronous replies arrive in result().
 */
public class MeFragment extends Fragment implements View.OnClickListener, IHttpResult {

	/**
	 * Signed-in section; initialData shows or hides it together with line, opposite to
	 * layoutLogOut.
	 */
	private RelativeLayout layoutLogin;
	private View line;

	/**
	 * No arguments are set; everything shown is read from BaseApplication and SystemPreferences
	 * when the fragment resumes.
	 */
	public static MeFragment newInstance() {
		MeFragment fragment = new MeFragment();

		return fragment;
	}

	@Override
	public void onResume() {

		// initialData sets isLoaded and onPause clears it, so the data reloads once per return to
		// the foreground and not on a repeated onResume without a pause in between.
		if (!isLoaded) {

			initialData();
			showNewTaskPoint();

			// The view is reused, so prize buttons may still be visible from an earlier signed-in
			// session; they are hidden here because checkWinning sends no request when nobody is
			// signed in.
			if (BaseApplication.getInstance().user == null) {
				if (meWinning != null && meWinning.getVisibility() == View.VISIBLE) {
					meWinning.setVisibility(View.GONE);
				}

				if (actBtnWinning != null && actBtnWinning.getVisibility() == View.VISIBLE) {
					actBtnWinning.setVisibility(View.GONE);
				}
			}

		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated root is kept in a field, so initialView and its lookups run only for the
		// first inflation and later calls return the same view.
		if (view == null) {
			mActivity = getActivity();

			view = inflater.inflate(R.layout.fragment_me, container, false);

			initialView();
		}

		// A reused view may still be attached to its previous container, and ViewGroup throws if a
		// child that already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Must run before initialData and result(), which use every field set here without null
	 * checks.
	 */
	private void initialView() {

		mScroll = (ScrollView) this.view.findViewById(R.id.scrollView1);

		viewNewTaskPoint = this.view.findViewById(R.id.img_new_task_point);
		viewPoint = this.view.findViewById(R.id.img_notify_point);

		imgSetting = (ImageView) this.view.findViewById(R.id.img_setting);
		imgSetting.setOnClickListener(this);

		imgNotify = this.view.findViewById(R.id.img_notify);
		imgNotify.setOnClickListener(this);

		layoutLogin = (RelativeLayout) this.view.findViewById(R.id.layout_login);
		line = this.view.findViewById(R.id.line11);
		tvName = (TextView) this.view.findViewById(R.id.tv_name);
		tvName.setOnClickListener(this);

		tvLevel = (TextView) this.view.findViewById(R.id.tv_level);
		tvValue = (TextView) this.view.findViewById(R.id.tv_value);

		myIntegral = (LinearLayout) this.view.findViewById(R.id.ll_my_integral);
		myBalance = (LinearLayout) this.view.findViewById(R.id.ll_my_balance);

		myIntegral.setOnClickListener(this);
		myBalance.setOnClickListener(this);

		tvIntegral = (TextView) this.view.findViewById(R.id.tv_integral);
		tvBalance = (TextView) this.view.findViewById(R.id.tv_balance);
		tvRecharge = (TextView) this.view.findViewById(R.id.tv_recharge);
		imgHead = (ImageView) this.view.findViewById(R.id.img_head);
		imgHead.setOnClickListener(this);

		tvRecharge.setOnClickListener(this);
		imgLevel = (ImageView) this.view.findViewById(R.id.img_level);

		layoutLogOut = (LinearLayout) this.view.findViewById(R.id.layout_logout);
		tvLogin = (TextView) this.view.findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(this);

		layoutPlusGroup = (LinearLayout) this.view.findViewById(R.id.layout_plus_group);
		layoutInviteMoney = (LinearLayout) this.view.findViewById(R.id.layout_invite_money);
		layoutSignBoard = (LinearLayout) this.view.findViewById(R.id.layout_sign_Board);

		layoutBuyRecord = (RelativeLayout) this.view.findViewById(R.id.layout_buy_record);
		layoutGetGoods = (RelativeLayout) this.view.findViewById(R.id.layout_get_goods);
		layoutMyShaidan = (RelativeLayout) this.view.findViewById(R.id.layout_my_shaidan);
		layoutAccountInfo = (RelativeLayout) this.view.findViewById(R.id.layout_account_info);
		layoutGoodsAds = (RelativeLayout) this.view.findViewById(R.id.layout_goods_ads);
		layoutRedPacket = (RelativeLayout) this.view.findViewById(R.id.layout_red_packet);
		layoutHotLine = (RelativeLayout) this.view.findViewById(R.id.layout_hot_line);
		layoutPrize = (RelativeLayout) this.view.findViewById(R.id.layout_act_prize);
		layoutPrize.setOnClickListener(this);
		layoutHotLine.setOnClickListener(this);
		layoutRedPacket.setOnClickListener(this);
		layoutPlusGroup.setOnClickListener(this);
		layoutInviteMoney.setOnClickListener(this);
		layoutSignBoard.setOnClickListener(this);
		layoutBuyRecord.setOnClickListener(this);
		layoutGetGoods.setOnClickListener(this);
		layoutMyShaidan.setOnClickListener(this);
		layoutAccountInfo.setOnClickListener(this);
		layoutGoodsAds.setOnClickListener(this);

		meWinning = (Button) this.view.findViewById(R.id.me_winning);
		meWinning.setOnClickListener(this);

		actBtnWinning = (Button) this.view.findViewById(R.id.act_winning);
		actBtnWinning.setOnClickListener(this);

		mCoupon = (TextView) this.view.findViewById(R.id.textViewCoupon);

	}

	/**
	 * 是否显示新手任务红点
	 */
	private void showNewTaskPoint() {
		// The red dot hides once the new-task screen has been opened, because onClick saves the
		// flag, or whenever nobody is signed in; with the flag false and a user present it is
		// VISIBLE.
		if (SystemPreferences.getBoolean(HomeConfig.KEY_NEW_TASK_FLAG, false)
				|| BaseApplication.getInstance().user == null) {
			// 不显示
			viewNewTaskPoint.setVisibility(View.GONE);
		} else {
			// 显示
			viewNewTaskPoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		isLoaded = false;
		super.onPause();
	}

	/**
	 * When a user is cached, setData fills the views at once, and the replies to getMoney and
	 * checkWinning later overwrite them with fresh values.
	 */
	private void initialData() {
		isLoaded = true;

		User user = BaseApplication.getInstance().user;
		if (user != null) {
			layoutLogin.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);

			layoutLogOut.setVisibility(View.GONE);
			setData(user);
			getMoney();
			checkWinning();

			mCoupon.setVisibility(View.VISIBLE);
		} else {
			layoutLogin.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			layoutLogOut.setVisibility(View.VISIBLE);

			mCoupon.setVisibility(View.GONE);
		}

		// This check runs in both states and always sends whatever token is stored in preferences.
		checkMsgRedPoint();

		// The reused view keeps its old scroll offset, so each reload scrolls back to the top.
		mScroll.fullScroll(ScrollView.FOCUS_UP);

	}

	/**
	 * 检查中奖
	 */

	private void checkWinning() {
		// The stored token identifies the user to the server, and the reply is delivered to
		// result() on this fragment.
		if (BaseApplication.getInstance().user != null) {
			IUser user = new UserImpl();
			HashMap<String, String> paramsData = new HashMap<String, String>();
			paramsData.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			user.isWinning(paramsData, this);
		}
	}

	/**
	 * 获取用户余额/积分
	 */
	private void getMoney() {
		// Runs on each signed-in load and again after a recharge or account screen returns result
		// code 11; the reply goes to result().
		HashMap<String, String> params = new HashMap<String, String>();

		IUser user = new UserImpl();
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));

		user.getMoney(params, this);
	}

	/**
	 * 获取用户qq群
	 */

	private void getGroup() {
		// The type is sent as the fixed string "1"; in result(), a reply carrying key "0" means
		// there is no group to join.
		HashMap<String, String> params = new HashMap<String, String>();

		IUser user = new UserImpl();
		params.put("type", "1");
		user.getGroup(params, this);
	}

	/**
	 * result() shows viewPoint when the reply's new_pm equals 1 and hides it otherwise.
	 */
	private void checkMsgRedPoint() {
		IApp app = new AppImpl();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));

		app.appNewPm(data, this);
	}

	private void setData(User user) {

		String name = user.getNickname();
		String mobile = user.getUsername();

		Log.d("MeFragment", name + mobile);
		String phone = user.getPhone();

		// The nickname falls back to the username when it is null or empty; for example, nickname
		// "" and username "user01" shows "user01".
		tvName.setText(TextUtils.isEmpty(name) ? mobile : name);

		if (!TextUtils.isEmpty(phone)) {
		}

		// getLevel() must return non-null here, because both the level name and the badge picture
		// are read from it.
		tvLevel.setText(user.getLevel().getName());
		tvValue.setText("经验值：" + user.getExperience());

		String integral = user.getPoint() + "分";
		// Points and money are shown as their plain string form by concatenating them with an
		// empty string.
		tvIntegral.setText(user.getPoint() + "");

		String balance = user.getMoney() + " 伙购币";

		tvBalance.setText(user.getMoney() + "");

		String type = user.getLevel().getPic();

		// The badge is chosen by substring, tested in order from v1 to v6, so "lv_v3.png" gets v3.
		// A name that matches none keeps the previous image.
		if (!TextUtils.isEmpty(type)) {
			if (type.contains("v1")) {
				imgLevel.setImageResource(R.drawable.v1);
			} else if (type.contains("v2")) {
				imgLevel.setImageResource(R.drawable.v2);
			} else if (type.contains("v3")) {
				imgLevel.setImageResource(R.drawable.v3);
			} else if (type.contains("v4")) {
				imgLevel.setImageResource(R.drawable.v4);
			} else if (type.contains("v5")) {
				imgLevel.setImageResource(R.drawable.v5);
			} else if (type.contains("v6")) {
				imgLevel.setImageResource(R.drawable.v6);
			}
		}

		String imgUrl = user.getAvatar();
		imgUrl = HomeConfig.HOME_USER_IMG_WEBSITE + imgUrl;

		Log.d("MeFragment", imgUrl);

		// The URL is stored as the view's tag, so repeated setData calls, such as the one after
		// each money reply, don't reload the same avatar.
		if (!imgUrl.equals(imgHead.getTag())) {
			imgHead.setTag(imgUrl);
			ImageLoader.getInstance().displayImage(imgUrl, imgHead,
					BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent = null;

		switch (v.getId()) {
		case R.id.img_head:
		case R.id.tv_name:
			String home_id = BaseApplication.getInstance().user.getHome_id();
			String id = BaseApplication.getInstance().user.getId();
			// Head and name both open the profile editor and pass the user's home_id and id as
			// extras.
			intent = new Intent(mActivity, EditUseInfoActivity.class).putExtra("home_id", home_id).putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.tv_recharge:// 充值
			// Request code 1 pairs with onActivityResult, which refreshes money only when result
			// code 11 comes back.
			startActivityForResult(new Intent(mActivity, MyAccountRechargeActivity.class), 1);
			break;
		case R.id.tv_login: // 登陆
			startActivity(new Intent(mActivity, UserLoginActivity.class));
			break;
		case R.id.img_notify: // 消息
			startActivity(new Intent(mActivity, MscActivity.class));
			break;
		case R.id.ll_my_integral: // 我的积分
			if (BaseApplication.getInstance().user == null) {
				// A signed-out user is redirected by simulating a tap on the login link, which
				// reuses its case to open the login screen.
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyIntegralActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_my_balance: // 我的余额
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyAccountDetailsActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.img_setting: // 设置
			intent = new Intent(mActivity, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_plus_group: // 新手任务
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, NewTaskActivity.class);
				startActivity(intent);

				// Saving this flag makes showNewTaskPoint hide the red dot from the next resume
				// on.
				SystemPreferences.save(HomeConfig.KEY_NEW_TASK_FLAG, true);
			}
			break;
		case R.id.layout_invite_money: // 邀请有礼
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyInviteActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_sign_Board: // 伙购签到板
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, SignBoardActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_buy_record: // 购买记录
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyBuyRecordActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_get_goods: // 已中的奖品
		// The winning button opens the same prizes-won screen as its menu entry.
		case R.id.me_winning:
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyGetGoodsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_my_shaidan: // 我的晒单
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyShaiDanActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_act_prize:// 活动奖品
		case R.id.act_winning:
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, ActPrizeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_red_packet: // 我的红包
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyRedPacketActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_account_info: // 账户明细
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, MyAccountDetailsActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.layout_goods_ads: // 收货地址管理
			if (BaseApplication.getInstance().user == null) {
				tvLogin.performClick();
			} else {
				intent = new Intent(mActivity, AddressManageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_hot_line:
			// The hot line entry opens the online customer-service session directly, without going
			// through the contact-way popup.
			intelligentSelection();
			break;

		default:
			break;
		}

	}

	/**
	 * 在线客服方式选择
	 * 
	 * @param view
	 */
	private void choiceContactWay(View view) {

		// The popup gets a ChoiceContactClick bound to this fragment, and contactWayPop must be
		// set here before that listener can dismiss it.
		contactWayPop = new SelectContactWayPopupWindow(mActivity, new ChoiceContactClick());

		contactWayPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 打开在线客服：未登录时先去登录，否则带上用户信息进入客服会话
	 */
	private void intelligentSelection() {
		User user = BaseApplication.getInstance().user;
		if (user == null) {
			tvLogin.performClick();
		} else {
			String deviceId = SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID);
			// The service SDK state and its local database are released and set up again for the
			// stored device id before user info is attached to the session.
			UdeskSDKManager.getInstance().clean();
			UdeskDBManager.getInstance().release();
			UdeskDBManager.getInstance().init(mActivity, deviceId);
			// Only non-empty profile fields are sent; a user with a nickname and a phone but no
			// email or intro sends nick_name and cellphone only.
			Map<String, String> info = new HashMap<String, String>();
			if (!TextUtils.isEmpty(user.getEmail())) {
				info.put("email", user.getEmail());
			}
			if (!TextUtils.isEmpty(user.getNickname())) {
				info.put("nick_name", user.getNickname());
			}
			if (!TextUtils.isEmpty(user.getPhone())) {
				info.put("cellphone", user.getPhone());
			}
			if (!TextUtils.isEmpty(user.getIntro())) {
				info.put("description", user.getIntro());
			}
			// User info is set before showRobotOrConversation opens the chat screen.
			UdeskSDKManager.getInstance().setUserInfo(mActivity, deviceId, info);
			UdeskSDKManager.getInstance().showRobotOrConversation(mActivity);
		}
	}

	/**
	 * A non-static inner class, so it can call the fragment's startActivity and getResources and
	 * reach contactWayPop.
	 */
	public class ChoiceContactClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;

			switch (v.getId()) {
			case R.id.btn_tel:
				// ACTION_CALL dials at once rather than opening the dialer, and needs the
				// call-phone permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.hot_line_no)));
				startActivity(intent);
				break;
			case R.id.btn_qq:
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri contentUrl = Uri.parse("http://file.api.b.qq.com/bl/cgi-bin/bar/extra/jump2pa?uin=123456789&account_flag=0&jumptype=1&card_type=crm");
				intent.setData(contentUrl);
				startActivity(intent);// 启动
				break;
			case R.id.btn_online_person:
				intelligentSelection();
				break;

			default:
				break;

			}

			// The popup is dismissed after any button, including unknown ids.
			contactWayPop.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other combinations, such as a recharge screen closed without result code 11, are
		// ignored.
		if (requestCode == 1 && resultCode == 11) {
			getMoney();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void result(Object... data) {

		// data[0] is the success flag. On success, data[1] selects the branch and data[2] is the
		// payload map; on failure, data[2] holds the message text.
		boolean flag = (Boolean) data[0];

		if (flag) {

			int flagInt = (Integer) data[1];
			Map dataMap = (Map) data[2];
			switch (flagInt) {

			case 1:
				if (dataMap != null && dataMap.size() != 0) {

					if (dataMap.get("point") != null) {
						// Numbers in the map are read as Long and stored back on the user as
						// strings; a point value of 250 becomes "250".
						long point = (Long) dataMap.get("point");
						BaseApplication.getInstance().user.setPoint(String.valueOf(point));
					}

					if (dataMap.get("money") != null) {
						long money = (Long) dataMap.get("money");
						BaseApplication.getInstance().user.setMoney(String.valueOf(money));
					}

					// The updated user is turned into JSON with Gson and saved under KEY_USER,
					// then redrawn through setData.
					String userData = new Gson().toJson(BaseApplication.getInstance().user);

					SystemPreferences.save(HomeConfig.KEY_USER, userData);

					setData(BaseApplication.getInstance().user);

					if (dataMap.get("coupon") != null) {
						String coupon = (String) dataMap.get("coupon");
						// The coupon count string is shown followed by the available-red-packet
						// label.
						mCoupon.setText(coupon + "个可用红包");
					}
				}

				break;
			case 2:
				if (dataMap != null && dataMap.size() != 0) {

					// Both goodsWinning and actWinning must be present as Integer. A value of 1
					// shows the matching button, and any other number hides it.
					if ((Integer) dataMap.get("goodsWinning") == 1) {
						// 显示中奖
						meWinning.setVisibility(View.VISIBLE);
					} else {
						// 隐藏未中奖
						meWinning.setVisibility(View.GONE);
					}
					if ((Integer) dataMap.get("actWinning") == 1) {
						// 显示中奖
						actBtnWinning.setVisibility(View.VISIBLE);
					} else {
						// 隐藏未中奖
						actBtnWinning.setVisibility(View.GONE);
					}
				}

				break;

			case 6:
				if (dataMap != null && dataMap.size() != 0) {

					// new_pm must be present as Integer; 1 shows the message dot.
					if ((Integer) dataMap.get("new_pm") == 1) {

						viewPoint.setVisibility(View.VISIBLE);
					} else {
						viewPoint.setVisibility(View.GONE);
					}
				}
				break;

			case 7:

				if (dataMap != null && dataMap.size() != 0) {

					String key = (String) dataMap.get("key");
					// Key "0" means no joinable group and shows a toast; any other key is handed
					// to joinQQGroup.
					if ("0".equals(key)) {
						Toast.makeText(mActivity, "没有可加的群", Toast.LENGTH_SHORT).show();
					} else {
						joinQQGroup(key);
					}
				}
				break;
			default:
				break;
			}

		} else {

			// Without a connection the generic network error is shown; otherwise the server's
			// message from data[2] is displayed.
			if (BaseApplication.getInstance().isNetworkAvailable() == false) {
				Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			} else {

				String msg = (String) data[2];
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 发起手Q客户端申请加群
	 *
	 * @param key
	 *            加群的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 */
	public boolean joinQQGroup(String key) {
		// The key is appended to an already URL-encoded link that the chat app's own URI scheme
		// handles, and FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
		Intent intent = new Intent();
		intent.setData(
				Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no installed app handles the scheme, startActivity throws ActivityNotFoundException;
		// the catch turns that into a toast and a false return.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			e.getMessage();
			Toast.makeText(mActivity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
	}


	/**
	 * Set in onCreateView on the first inflation and used as the context for intents, toasts, the
	 * popup and the service SDK.
	 */
	public Activity mActivity;
	private ImageView imgSetting;
	private ImageView imgHead;
	private TextView tvName;
	private TextView tvLevel;
	private TextView tvValue;
	private LinearLayout myIntegral;
	private LinearLayout myBalance;
	private TextView tvIntegral;
	private TextView tvBalance;
	private TextView tvPhone;
	private TextView tvRecharge;
	private ImageView imgLevel;
	private LinearLayout layoutLogOut;
	private TextView tvLogin;
	private View imgNotify;
	/**
	 * Cached root view that onCreateView reuses for the fragment's lifetime.
	 */
	private View view;
	private LinearLayout layoutPlusGroup;
	private LinearLayout layoutInviteMoney;
	private LinearLayout layoutSignBoard;
	private RelativeLayout layoutBuyRecord;
	private RelativeLayout layoutGetGoods;
	private RelativeLayout layoutMyShaidan;
	private RelativeLayout layoutAccountInfo;
	/**
	 * Prize buttons; the winning reply shows or hides them, and onResume hides them when nobody is
	 * signed in.
	 */
	private Button meWinning, actBtnWinning;
	private RelativeLayout layoutGoodsAds;
	private FrameLayout mMeFragment;
	private ScrollView mScroll;
	private RelativeLayout layoutRedPacket;
	private SelectContactWayPopupWindow contactWayPop;
	private RelativeLayout layoutHotLine;
	private TextView mCoupon;
	/**
	 * Red dot for the new-task entry, controlled by showNewTaskPoint.
	 */
	View viewNewTaskPoint;
	/**
	 * Unread-message dot, controlled by the new_pm reply.
	 */
	View viewPoint;

	private RelativeLayout layoutPrize;
	
	/**
	 * True between a load in onResume and the next onPause.
	 */
	private boolean isLoaded = false;

}
