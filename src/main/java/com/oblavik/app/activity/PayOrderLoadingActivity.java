/*
 * Drives a payment from order number to outcome: it clears the cart, requests payment for the
 * order number from the intent, then reacts to each reply in result(). Case 2 starts a status
 * check, case 3 reads the code of that check, and case 1 opens the success screen with the counts
 * saved from the check. Child screens are started with request code 4, and onActivityResult maps
 * their result codes onto this activity's own result before finishing. isShow and pollPending tie
 * repeated status checks to the resumed state.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPay;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.PayImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.CartFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PayOrderLoadingActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

	TextView tvBack;

	String orderNo = "";
	/**
	 * Filled from a code 100 status reply and passed on to the success screen; empty until then.
	 */
	String success = "";
	String fail = "";
	String some = "";
	boolean isShow = true;
	/**
	 * Set when a code 0 reply arrives while paused, so onResume can send the deferred check.
	 */
	boolean pollPending = false;

	GifImageView gifview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payorder_loading);

		loadTitleBar(true, "支付中", null);

		// The cart is emptied as soon as this screen opens, before any payment reply.
		CartFragment.clearCart();

		tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);
		gifview = (GifImageView) findViewById(R.id.gifimg_progress);

		// If the animation cannot be loaded, the stack trace is printed and the screen carries on
		// without it.
		try {
			GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.gif_progress);
			gifview.setImageDrawable(gifDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		orderNo = getIntent().getStringExtra("orderNo");
		payOrder();	
	}

	private void payOrder() {

		IPay iPay = new PayImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("o", orderNo);
		iPay.payOrder(params, this);

	}

	private void payCheck() {

		IPay iPay = new PayImpl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("o", orderNo);
		// Unlike payOrder, the status check also sends the saved login token.
		params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iPay.payResult(params, this);

	}

	/**
	 * Logs in again with the saved account and password; sent after a code 100 status reply.
	 */
	private void userLogin() {
		HashMap<String, String> p = new HashMap<String, String>();

		IUser iUser = new UserImpl();
		p.put("account", SystemPreferences.getString(HomeConfig.KEY_ACCOUNT));
		p.put("password", SystemPreferences.getString(HomeConfig.KEY_PW));
		iUser.userLogin(p, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... objs) {
		// A failed response shows its message, and the screen stays on the loading animation.
		if ((Boolean) objs[0]) {
			Map<String, Object> result;
			switch ((Integer) objs[1]) {
			case 1:
				CartManager cartManager = CartManager.getInstance();
				cartManager.delCartGoods();
				startActivityForResult(new Intent(getApplicationContext(), PayOrderSucActivity.class).putExtra("success", success).putExtra("fail", fail).putExtra("some", some), 4);
				break;
			case 2:
				payCheck();
				break;
			case 3:
				result = (Map<String, Object>) objs[2];
				if (result == null || result.size() == 0) {
					break;
				}
				// 100 saves the three counts and logs in again, and 201 opens the failure screen;
				// codes other than 100, 201 and 0 send nothing more and leave the screen as it is.
				int code = (Integer) result.get("code");
				if (code == 100) {
					success = (String) result.get("success");
					fail = (String) result.get("fail");
					some = (String) result.get("some");
					userLogin();
				} else if (code == 201) {
					startActivityForResult(new Intent(getApplicationContext(), PayFailureActivity.class), 4);
				} else if (code == 0 && isShow) {
					// Code 0 polls again only while the screen is resumed. Polling stopped by
					// onPause is restarted by onResume.
					payCheck();
				} else if (code == 0) {
					pollPending = true;
				}
				
				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), (String) objs[2], Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
		if (pollPending) {
			pollPending = false;
			payCheck();
		}
	}

	@Override
	public void onBackPressed() {

		// Back reports 44 to the caller.
		setResult(44);
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child result of 44 is passed up as 33, and 55 as 44; e.g. the retry in
		// PayFailureActivity returns 44, so this screen finishes with 33. Other results leave this
		// screen open.
		if (requestCode == 4 && resultCode == 44) {
			setResult(33);
			finish();
		} else if (requestCode == 4 && resultCode == 55) {
			setResult(44);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

}
