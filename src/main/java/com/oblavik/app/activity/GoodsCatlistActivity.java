/*
 * Shows product categories in a grid and opens the goods list for a tapped category. onCreate
 * builds the views and calls afreshData, which shows a no-network page when offline or starts the
 * category request whose reply arrives in result(). The title-bar icon opens search, and the
 * no-network button retries afreshData.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.GoodsCatListAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ProductImpl;
import com.oblavik.app.bean.GoodsCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsCatlistActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IHttpResult {

	GridView lvCatList;
	GoodsCatListAdapter adapter;
	RelativeLayout mNoNetPage;
	/**
	 * Index of the last tapped category; it reaches the adapter only once, in initialView, while
	 * still -1, and later taps update only this field.
	 */
	public int selectIndex=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_catlist);
		// The title bar's right icon opens the search screen through onClick.
		loadTitleBar(true, "商品分类", R.drawable.search_icon_01).setOnClickListener(this);
		initialView();
		afreshData();
	}

	private void initialView() {
		lvCatList = (GridView) findViewById(R.id.lv_catlist);
		lvCatList.setOnItemClickListener(this);
		adapter = new GoodsCatListAdapter(this);
		lvCatList.setAdapter(adapter);
		adapter.setSelectIndex(selectIndex);
		mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		Button btnFresh = (Button) findViewById(R.id.no_net_btn);
		btnFresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				afreshData();
			}
		});
	}

	public void afreshData() {
		// When offline no request is made; the retry button calls this again.
		if (!BaseApplication.getInstance().isNetworkAvailable()) {
			mNoNetPage.setVisibility(View.VISIBLE);
			lvCatList.setVisibility(View.GONE);
		} else {
			mNoNetPage.setVisibility(View.GONE);
			lvCatList.setVisibility(View.VISIBLE);
			showProgressToast("正在加载...");
			getData();
		}
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		ProductImpl productImpl = new ProductImpl();
		productImpl.getGoodsCatList(map, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectIndex=position;
		// The category id is sent as a string extra, e.g. id 12 becomes "12".
		GoodsCat cat = (GoodsCat) adapter.getList().get(position);
		Intent intent = new Intent(getApplicationContext(), AllGoodsActivity.class);
		intent.putExtra("catId",cat.getId()+"");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getApplicationContext(), GoodsSearchActivity.class);
		startActivityForResult(intent, 1);

	}

	@Override
	public void result(Object... param) {
		// On success the cList entry is copied into a new list before it goes to the adapter; a
		// failure only hides the progress toast.
		if ((Boolean) param[0]) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) param[2];
			if (map != null && map.size() != 0) {
				ArrayList<GoodsCat> sourceList = (ArrayList<GoodsCat>) map.get("cList");
				ArrayList<GoodsCat> dataList=new ArrayList<>();
				dataList.addAll(sourceList);
				adapter.setList(dataList);
			}
		}
		hideProgressToast();
	}
}
