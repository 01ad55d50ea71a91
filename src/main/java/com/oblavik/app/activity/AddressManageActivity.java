/*
 * Lists the user's saved addresses and lets the user open, delete or add them. Requests go through
 * InfoImpl with the stored token, and replies come back through result(), which fills the adapter
 * and picks one of three layouts held in mLayouts: data, no-network or empty. Item clicks and the
 * add flow launch other screens for a result, and any return from them reloads the whole list. The
 * bottom add button collapses while the choose-type dialog is open and reopens afterwards, using
 * the height measured once after layout.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.AddressListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.bean.Address;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ChooseAddrDialog;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.Logger;
import com.oblavik.app.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManageActivity extends BaseActivity implements
		View.OnClickListener, IHttpResult, ChooseAddrDialog.ChooseAddrTypeListener {

	/**
	 * Request code for the real-address editor; onActivityResult does not read it and reloads on
	 * every return.
	 */
	private static final int REQUESTCODE_ADD_REAL = 1;
	private static final int REQUESTCODE_ADD_VIR = 2;
	private ListView mLvAddress;
	AddressListAdapter mAddrAdapter;
	TextView tvAdd;

	private ChooseAddrDialog mChooseAddrDialog;
	/**
	 * Height of tvAdd, captured after its first layout; it stays 0 until then, and onResume skips
	 * reopening the button while it is 0.
	 */
	int mBottomHeight;
	boolean isConfirmAdrs = false;
	/**
	 * Overwritten from the launching intent in onCreate, so it becomes null when the extra is
	 * absent; it is passed on to AddressInfoActivity together with isConfirmAdrs.
	 */
	String orderId = "";

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, AddressManageActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_adds_manage);
		isConfirmAdrs = getIntent().getBooleanExtra("isConfirmAdrs", false);
		orderId = getIntent().getStringExtra("orderId");
		loadTitleBar(true, isConfirmAdrs ? "选择收货地址" : "地址管理", null);
		initialView();
		afreshData();

	}

	/**
	 * Picks the layout before loading: without a network only the no-network page is chosen and no
	 * request is sent; otherwise the data page is chosen and the list is fetched. The no-network
	 * retry button calls this too.
	 */
	final void afreshData() {
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			ViewUtil.setVisibility(mLayouts, new int[] { 0, 1, 0 });
		} else {
			ViewUtil.setVisibility(mLayouts, new int[] { 1, 0, 0 });
			showProgressToast("正在加载...");
			getAllAddresslist();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Callback for every InfoImpl request made here: objs[0] is the success flag, objs[1] the
	 * request ordinal, and objs[2] a data map on success or a message string on failure. Whatever
	 * the outcome, the list and add button are made visible and the progress toast is hidden at
	 * the end.
	 */
	@Override
	public void result(Object... objs) {
		if ((Boolean) objs[0]) {// success
			int ord = (Integer) objs[1];
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) objs[2];
			switch (ord) {
			case 1:// 所有收货地址成功

				// A null or empty map leaves the adapter and the layouts unchanged.
				if (data != null && data.size() != 0) {
					processAddressList((List<Address>) data.get("allAdrs"));
				}

				break;
			case 2:// 删除收货地址
				boolean isSuc = (Boolean) data.get("isSuc");
				// The delete outcome is only logged, because the row was already removed locally
				// when the request was sent.
				Logger.i("ads_del", (String) data.get("msg"));
				break;
			default:
				break;
			}
		} else {// fail
			// The network is checked again, so a lost connection shows the standard network error
			// instead of the server message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),
						R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) objs[2];
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
				hideProgressToast();
			}
		}
		mLvAddress.setVisibility(View.VISIBLE);
		tvAdd.setVisibility(View.VISIBLE);
		hideProgressToast();
	}

	/**
	 * Three layouts in fixed order: data page, no-network page, empty-address page. Every int[]
	 * passed to ViewUtil.setVisibility here lines up with this order.
	 */
	View[] mLayouts = null;

	private void initialView() {
		mLvAddress = (ListView) findViewById(R.id.lv_address);
		mAddrAdapter = new AddressListAdapter(this);
		mLvAddress.setAdapter(mAddrAdapter);
		mAddrAdapter
				.setOnItemDeleteListener(new AddressListAdapter.OnItemOperateLisener() {

					@Override
					public void onItemDelete(final int position) {
						if (!BaseApplication.getInstance()
								.isNetworkAvailable()) {
							Toast.makeText(getApplicationContext(),
									R.string.pull_to_refresh_network_error,
									Toast.LENGTH_SHORT).show();
						} else {
							if (mAddrAdapter.getItemViewType(position) == 0) {
								String addressId = ((Address) mAddrAdapter.getList()
										.get(position)).getId();
								delAddress(addressId);// 删除收货地址
							} else {
								Address addr = (Address) mAddrAdapter
										.getItem(position);
								deleteVirtualAddress(addr.getId());
							}
							mAddrAdapter.getList().remove(position);
							mAddrAdapter.notifyDataSetChanged();
							if (CommonUtil.isEmpty(mAddrAdapter.getList())) {
								ViewUtil.setVisibility(mLayouts, new int[] { 0, 0, 1 });
							}
						}
					}

					@Override
					public void onItemClick(int position) {
						Address addr = (Address) mAddrAdapter.getList().get(position);
						int type = mAddrAdapter.getItemViewType(position);
						switch (type) {
						case 0:
							startActivityForResult(
									AddressInfoActivity.newIntent(
											AddressManageActivity.this, addr,
											1,
											getIntent().getBooleanExtra(
													"isAct", false),
											isConfirmAdrs, orderId),
									REQUESTCODE_ADD_REAL);
							break;
						case 1:
							startActivityForResult(
									EditVertualAddressActivity.newIntent(
											AddressManageActivity.this, 0,
											false, addr), 1);
							break;
						case 2:
							startActivityForResult(
									EditVertualAddressActivity.newIntent(
											AddressManageActivity.this, 2,
											false, addr), 1);
							break;
						case 3:
							startActivityForResult(
									EditVertualAddressActivity.newIntent(
											AddressManageActivity.this, 1,
											false, addr), 1);
							break;
						case 4:
							Toast.makeText(getApplicationContext(), "微信账号不支持修改",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}

				});
		tvAdd = (TextView) findViewById(R.id.tv_affirm);
		findViewById(R.id.tv_add_address).setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		// Posting defers the read until after layout, when getHeight() returns the measured height
		// instead of 0.
		tvAdd.post(new Runnable() {

			@Override
			public void run() {
				mBottomHeight = tvAdd.getHeight();
			}
		});

		View noNetLayout = this.findViewById(R.id.no_net_page);
		View notResult = this.findViewById(R.id.layout_not_address);
		mLayouts = new View[] {
				this.findViewById(R.id.layout_data_page),
				noNetLayout, notResult };
		// Starts on the data page until afreshData decides otherwise.
		ViewUtil.setVisibility(mLayouts, new int[] { 1, 0, 0 });
		Button noNetBu = (Button) this.findViewById(R.id.no_net_btn);
		noNetBu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				afreshData();
			}
		});
	}

	/**
	 * Builds the request from the address id and the stored token; the reply arrives through
	 * result().
	 */
	final void deleteVirtualAddress(String addressId) {
		HashMap<String, String> reqParams = new HashMap<String, String>();
		InfoImpl impl = new InfoImpl();
		reqParams.put("addressId", addressId);
		reqParams.put("token", SystemPreferences
				.getString(HomeConfig.KEY_TOKEN));
		impl.deleteVirtualAddress(reqParams, this);
	}

	private void getAllAddresslist() {
		showProgressToast("正在加载...");
		InfoImpl impl = new InfoImpl();
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("token", SystemPreferences
				.getString(HomeConfig.KEY_TOKEN));
		impl.getAllAddresslist(reqParams, this);
	}

	/**
	 * Same request shape as deleteVirtualAddress, but for a real address.
	 */
	final void delAddress(String addressId) {
		HashMap<String, String> reqParams = new HashMap<String, String>();
		InfoImpl impl = new InfoImpl();
		reqParams.put("addressId", addressId);
		reqParams.put("token", SystemPreferences
				.getString(HomeConfig.KEY_TOKEN));
		impl.delAddress(reqParams, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the add button only when its height is already known and the button is currently
		// collapsed or gone.
		if ((mBottomHeight != 0)
				&& (tvAdd.getHeight() == 0 || tvAdd.getVisibility() == View.GONE)) {
			ViewUtil.animateOpen(tvAdd, mBottomHeight);

		}
	}

	/**
	 * Collapses the add button, then builds the dialog the first time only and reuses it
	 * afterwards, registering this activity for the onChoose callbacks.
	 */
	private void showChooseDialog() {
		ViewUtil.animateClose(tvAdd);
		if (mChooseAddrDialog == null) {
			mChooseAddrDialog = new ChooseAddrDialog(this);
			mChooseAddrDialog.setChooseAddrTypeListener(this);
		}
		DialogUtil.show(mChooseAddrDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity window.
		DialogUtil.dismiss(mChooseAddrDialog);

		mChooseAddrDialog = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_affirm:
		case R.id.tv_add_address:
			showChooseDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return, whatever the request or result code, including cancelled edits.
		getAllAddresslist();
	}

	/**
	 * 成功获取收货列表后处理
	 * 
	 * @param list
	 */
	private void processAddressList(List<Address> list) {
		// A non-empty list replaces the adapter's data and shows the data page; an empty one shows
		// the empty-address page.
		if (!CommonUtil.isEmpty(list)) {
			mAddrAdapter.setList(list);
			ViewUtil.setVisibility(mLayouts, new int[] { 1, 0, 0 });
		} else {
			ViewUtil.setVisibility(mLayouts, new int[] { 0, 0, 1 });
		}
	}

	@Override
	public void onChooseVirAddr() {
		startActivityForResult(AddVertualAddress.newIntent(this),
				REQUESTCODE_ADD_VIR);
	}

	@Override
	public void onChooseRealAddr() {
		// Passes null and mode 2 to open a blank real-address form, forwarding the same flags as
		// an item click.
		startActivityForResult(AddressInfoActivity.newIntent(this, null,
				2, getIntent().getBooleanExtra(
						"isAct", false), isConfirmAdrs, orderId),
				REQUESTCODE_ADD_REAL);
	}

	@Override
	public void onChooseCanceled() {
		// Restores the add button that showChooseDialog collapsed, using the measured height.
		ViewUtil.animateOpen(tvAdd, mBottomHeight);
	}
}
