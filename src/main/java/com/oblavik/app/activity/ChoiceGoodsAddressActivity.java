/*
 * Lets the user pick a delivery address for an order. On creation it fetches the first page of
 * saved addresses into a swipe-to-delete list, and switches between that list, an empty-state
 * panel and a no-network page. List loads and deletions both report back through result. Tapping a
 * row, the confirm text or the add-address text opens AddressInfoActivity with request code 1,
 * forwarding orderId and the "isAct" extra. Its result code 22 closes this screen with code 11,
 * while 11 reloads the list.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.RealAddressListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.bean.Address;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.Logger;
import com.oblavik.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoiceGoodsAddressActivity extends BaseActivity implements View.OnClickListener,
		RealAddressListAdapter.IClick, IHttpResult {
	private RelativeLayout layoutAdds;
	SwipeMenuListView lv;
	RealAddressListAdapter adapter;
	LinearLayout layoutNoneAddress;
	TextView tvNoneAdd;
	TextView tvAffirm;
	/**
	 * Replaced in onCreate by the "orderId" extra, which is null when the caller did not supply
	 * it; it is only forwarded to AddressInfoActivity.
	 */
	String orderId = "";
	private RelativeLayout mNoNetPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_goods_address);
		loadTitleBar(true, "选择收货地址", null);
		orderId = getIntent().getStringExtra("orderId");

		lv = (SwipeMenuListView) findViewById(R.id.lv_adds);
		tvAffirm = (TextView) findViewById(R.id.tv_affirm);
		tvAffirm.setOnClickListener(this);

		layoutAdds = (RelativeLayout) findViewById(R.id.layout_adds);
		adapter = new RealAddressListAdapter(this, true);
		adapter.AdatperClick(this);
		lv.setAdapter(adapter);

		layoutNoneAddress = (LinearLayout) findViewById(R.id.layout_not_address);
		tvNoneAdd = (TextView) findViewById(R.id.tv_add_address);
		tvNoneAdd.setOnClickListener(this);

		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		((Button) findViewById(R.id.no_net_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reruns the same network check and load as the first start.
				afreshData();
			}
		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(ChoiceGoodsAddressActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth(ResourceUtils.dip2px(ChoiceGoodsAddressActivity.this, 89));
				// set item title
				openItem.setTitle("删 除");
				// set item title fontsize
				openItem.setTitleSize(20);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		lv.setMenuCreator(creator);

		// step 2. listener item click event
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The creator adds a single menu item, so index 0 is always delete.
				switch (index) {
				case 0:
					// delete
					if (BaseApplication.getInstance().user != null) {
						String id = ((Address) adapter.getList().get(position)).getId();
						delAddress(id);
					}
					adapter.mList.remove(position);
					adapter.notifyDataSetChanged();
					// Needed so that deleting the last address swaps the list for the empty-state
					// panel.
					checkShow();
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});

		lv.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen(int position) {

			}

			@Override
			public void onMenuClose(int position) {

			}

		});
		afreshData();
	}

	final void afreshData() {
		// Offline hides both the list and the empty panel so that only the no-network page shows,
		// and nothing is requested.
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			layoutAdds.setVisibility(View.GONE);
			layoutNoneAddress.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			showProgressToast("正在加载...");
			getData();
		}
	}

	/**
	 * Only page 1 is requested, with HomeConfig.PAGE_SIZE entries; no further pages are loaded
	 * here.
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		IInfo info = new InfoImpl();
		map.put("page", "1");
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		map.put("perpage", HomeConfig.PAGE_SIZE + "");
		info.getAddressList(map, this);
	}

	final void delAddress(String addressId) {
		IInfo info = new InfoImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("addressId", addressId);
		map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		// The reply comes back through result, the same callback the list request uses.
		info.delAddress(map, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_affirm:
		// Both texts fall through to the same add launch, which sends flag 2 and no address, while
		// editing in AdatperClick sends flag 1 with the address.
		case R.id.tv_add_address:
			Intent i = new Intent(getApplicationContext(), AddressInfoActivity.class).putExtra("flag", 2)
					.putExtra("isConfirmAdrs", true).putExtra("orderId", orderId)
					.putExtra("isAct", getIntent().getBooleanExtra("isAct", false));
			startActivityForResult(i, 1);
			break;
		}

	}

	final void checkShow() {
		// A null list and an empty list both count as having no addresses.
		if (adapter.getList() == null || adapter.getList().size() == 0) {
			layoutAdds.setVisibility(View.GONE);
			layoutNoneAddress.setVisibility(View.VISIBLE);
		} else {
			layoutAdds.setVisibility(View.VISIBLE);
			layoutNoneAddress.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		// params[0] is the success flag. On success, params[1] is the request flag and params[2] a
		// map. On failure, params[2] is read as the message string.
		if ((Boolean) params[0]) {
			int flag = (Integer) params[1];
			Map<String, Object> map = (Map<String, Object>) params[2];
			switch (flag) {
			case 1:
				// A null or empty map keeps the previous list. checkShow still runs, so the panels
				// match whatever the adapter holds.
				if (map != null && map.size() != 0) {
					ArrayList<Address> addsList = (ArrayList<Address>) map.get("addsList");
					adapter.setList(addsList);
				}
				checkShow();
				break;
			case 2:
				// Read only to cast; deletion outcome is just logged and never changes the list,
				// which was already edited locally.
				boolean isDel = (Boolean) map.get("isSuc");
				Logger.i("ads_del", (String) map.get("msg"));
				break;

			}
		} else {
			// The network-error string is used when the device is offline at reply time; otherwise
			// the message passed back is shown.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, 0).show();
			} else {
				String msg = (String) params[2];
				Toast.makeText(mContext, msg, 0).show();
			}
		}
		// Runs after every reply, including delete replies that never showed the progress toast.
		hideProgressToast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 22 finishes this screen too, passing 11 up to the caller. Code 11 refetches the
		// list after an address was added or edited.
		if (resultCode == 22) {
			setResult(11);
			finish();
		} else if (resultCode == 11) {// 地址列表刷新 code=11
			showProgressToast("正在加载...");
			getData();
		}
	}

	@Override
	public void AdatperClick(int position) {
		// Rows are the Address objects delivered in the "addsList" map entry, so the cast holds
		// for data loaded by result.
		Address adds = (Address) adapter.getList().get(position);
		Intent i = new Intent(getApplicationContext(), AddressInfoActivity.class).putExtra("adds", adds)
				.putExtra("flag", 1).putExtra("isAct", getIntent().getBooleanExtra("isAct", false))
				.putExtra("isConfirmAdrs", true).putExtra("orderId", orderId);
		startActivityForResult(i, 1);
	}

}
