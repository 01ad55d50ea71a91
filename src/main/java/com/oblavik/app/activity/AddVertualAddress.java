/*
 * Lets the user pick one of four kinds of virtual receiving account and opens
 * EditVertualAddressActivity for it, always under the same request code. The tb, dh and qb buttons
 * open the editor directly with type codes 0, 2 and 1. The wechat button first runs WeChat
 * authorization through UMShareAPI, then fetches the profile in mPlatformInfoListener and opens
 * the editor with type 3 and an Address filled from that profile. When the editor returns
 * RESULT_OK, this screen reports result 11 to its caller and closes.
 */
package com.oblavik.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.bean.Address;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 添加虚拟收货地址
 */
public class AddVertualAddress extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by all four editor launches, so onActivityResult treats every account kind the same
	 * way.
	 */
	private static final int REQUESTCODE_ADD_VERTUAL_ADDRESS = 1;
	String type;

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context,
				AddVertualAddress.class);
		return intent;
	}

	UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_vertual_address);
		// The same UMShareAPI instance serves both the authorization call and the later profile
		// request.
		mShareAPI = UMShareAPI.get(this);
		loadTitleBar(true, "添加虚拟收货地址", null);

		// 初始界面
		findViewById(R.id.tb).setOnClickListener(this);
		findViewById(R.id.dh).setOnClickListener(this);
		findViewById(R.id.qb).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.wechat) {
			getWechatInfo();
		} else {
			switch (v.getId()) {
			case R.id.tb:
				startActivityForResult(EditVertualAddressActivity.newIntent(
						this, 0, true, null),
						REQUESTCODE_ADD_VERTUAL_ADDRESS);
				break;
			case R.id.dh:
				startActivityForResult(EditVertualAddressActivity.newIntent(
						this, 2, true, null),
						REQUESTCODE_ADD_VERTUAL_ADDRESS);
				break;
			case R.id.qb:
				startActivityForResult(EditVertualAddressActivity.newIntent(
						this, 1, true, null),
						REQUESTCODE_ADD_VERTUAL_ADDRESS);
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor's RESULT_OK (account saved) closes this screen, answering 11 to the screen
		// that started it.
		if (requestCode == REQUESTCODE_ADD_VERTUAL_ADDRESS
				&& resultCode == RESULT_OK) {
			setResult(11);
			finish();
		}
	}


	/***
	 * 授权
	 */
	private void getWechatInfo() {
		View view = LinearLayout.inflate(this, R.layout.dialog_loading, null);
		Dialog dialog = new Dialog(this, R.style.dialog_tran);
		dialog.setContentView(view);
		// The loading dialog is given to the share SDK through Config.dialog before authorization
		// starts; this method only builds it and does not show it.
		Config.dialog = dialog;
		mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
	}

	/**
     * auth callback interface
     **/
	private UMAuthListener mAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Non-null auth data starts the profile request, whose answer arrives in
			// mPlatformInfoListener; null data only shows a failure toast.
			if (data != null) {
				showProgressToast("获取用户信息...");
				mShareAPI.getPlatformInfo(AddVertualAddress.this,
						platform, mPlatformInfoListener);
			} else
				Toast.makeText(getApplicationContext(), "授权失败...",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消授权",
					Toast.LENGTH_SHORT).show();
		}
	};

	UMAuthListener mPlatformInfoListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (data != null) {
				// Only WeChat data builds an Address; for any other platform the progress toast is
				// hidden and nothing else happens.
				if (platform == SHARE_MEDIA.WEIXIN) {
					Address mAddress = new Address();
					mAddress.nickname = data.get("nickname");
					mAddress.headimg = data.get("headimgurl");
					// openid becomes the account value, while nickname and headimgurl are copied
					// into the other Address fields as they are.
					mAddress.account = data.get("openid");
					startActivityForResult(
							EditVertualAddressActivity.newIntent(
									AddVertualAddress.this,
									3,
									true, mAddress), REQUESTCODE_ADD_VERTUAL_ADDRESS);
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取微信信息失败",
						Toast.LENGTH_SHORT).show();
			}
			// The progress toast is cleared both after the editor is launched and on the null-data
			// path.
			hideProgressToast();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Error and cancel both clear the progress toast started in mAuthListener before
			// showing their message.
			hideProgressToast();
			Toast.makeText(getApplicationContext(), "get fail",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			hideProgressToast();
			Toast.makeText(getApplicationContext(), "get cancel",
					Toast.LENGTH_SHORT).show();
		}
	};
}
