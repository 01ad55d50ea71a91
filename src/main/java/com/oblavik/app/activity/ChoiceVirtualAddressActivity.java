/*
 * Lists the user's virtual addresses for one address type and goods type, lets the user add,
 * delete or pick one, and routes a pick to the next step of an order. The intent carries the
 * address type, the goods type and either a common order or a PK order. onCreate builds an
 * AbstractAddress from the address type, which supplies the screen texts and is passed to the
 * presenter to load the list. The presenter reports back through the SelectVirAddressMvpView
 * callbacks, and onActivityResult either reloads the list or finishes with RESULT_OK once an
 * address has been submitted.
 */
package com.oblavik.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import com.oblavik.app.activity.presenter.SelectVirAddressPresenter;
import com.oblavik.app.activity.view.SelectVirAddressMvpView;
import com.oblavik.app.adapter.ChoiceVirAddressListAdapter;
import com.oblavik.app.bean.Address;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.bean.VirtualAddress;
import com.oblavik.app.config.AbstractAddress;
import com.oblavik.app.config.AddressFactory;
import com.oblavik.app.config.Constant;
import com.oblavik.app.databinding.ActivityChoiceGoodsAddressBinding;
import com.oblavik.app.utils.ResourceUtils;
import com.umeng.socialize.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 虚拟地址选择
 */
public class ChoiceVirtualAddressActivity extends BaseActivity implements View.OnClickListener, SelectVirAddressMvpView, ChoiceVirAddressListAdapter.OnItemClickListener {
    /**
     * Extra keys shared by newIntent and onCreate; GOOD_TYPE is also put on the intent for the
     * add-address screen.
     */
    private static final String ADDRESS_TYPE = "address_type";
    private static final String GOOD_TYPE = "good_type";
    private static final String COMMON_ORDER = "common_order";
    private static final String PK_ORDER = "pk_order";
    /**
     * Request codes told apart in onActivityResult: 8 for adding an address, 9 for submitting one.
     */
    private static final int REQUEST_ADD_ADDRESS = 8;
    private static final int REQUEST_SUBMIT_ADDRESS = 9;

    private ActivityChoiceGoodsAddressBinding mBinding;
    /**
     * Only one of the two orders is set, chosen by Constant.getGoodSource of the goods type, and
     * the other stays null.
     */
    private GetGoods mCommonOrder = null;
    private PkRecord.PkProductOrder mPkOrder = null;
    ChoiceVirAddressListAdapter adapter;
    LinearLayout layoutNoneAddress;
    TextView tvNoneAdd;
    TextView tvNoneHint;
    private RelativeLayout mNoNetPage;

    private int mAddressType;
    private int mGoodType;
    /**
     * Built once in onCreate from mAddressType; it gives the title, button and empty texts and is
     * what the presenter loads the list for.
     */
    private AbstractAddress mAddress;

    SelectVirAddressPresenter mPresenter;

    /**
     * The order goes under COMMON_ORDER when getGoodSource returns 0 and under PK_ORDER for any
     * other value, so it must be of the class that onCreate casts it to for that source.
     */
    public static Intent newIntent(Context context, int addressType, int goodsType, Serializable order) {
        Intent intent = new Intent(context, ChoiceVirtualAddressActivity.class);
        intent.putExtra(ADDRESS_TYPE, addressType);
        intent.putExtra(GOOD_TYPE, goodsType);
        if (Constant.getGoodSource(goodsType) == 0)
            intent.putExtra(COMMON_ORDER, order);
        else
            intent.putExtra(PK_ORDER, order);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_choice_goods_address);
        mPresenter = new SelectVirAddressPresenter();
        mPresenter.attachView(this);
        // Missing extras fall back to -1, which is still passed to AddressFactory and to the text
        // getters.
        mAddressType = getIntent().getIntExtra(ADDRESS_TYPE, -1);
        mGoodType = getIntent().getIntExtra(GOOD_TYPE, -1);
        mAddress = AddressFactory.newAddress(mAddressType);
        String title = mAddress.getChooseAddressText(mGoodType);
        String btntitle = mAddress.getAddAddressText(mGoodType);
        String emptyText = mAddress.getEmptyAddressText(mGoodType);

        loadTitleBar(true, title, null);
        // Must mirror the key choice in newIntent, otherwise the read finds no extra under that
        // key.
        if (Constant.getGoodSource(mGoodType) == 0)
            mCommonOrder = (GetGoods) getIntent().getSerializableExtra(COMMON_ORDER);
        else
            mPkOrder = (PkRecord.PkProductOrder) getIntent().getSerializableExtra(PK_ORDER);
        mBinding.tvAffirm.setText(btntitle);
        mBinding.tvAffirm.setOnClickListener(this);
        adapter = new ChoiceVirAddressListAdapter(this);
        mBinding.lvAdds.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        layoutNoneAddress = (LinearLayout) findViewById(R.id.layout_not_address);
        tvNoneAdd = (TextView) findViewById(R.id.tv_add_address);
        // The confirm button and this empty-state button share onClick, so both open the
        // add-address screen.
        tvNoneAdd.setOnClickListener(this);
        tvNoneHint = (TextView) findViewById(R.id.textView1);
        tvNoneAdd.setText(btntitle);
        tvNoneHint.setText(emptyText);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button nonet = (Button) findViewById(R.id.no_net_btn);
        nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });

        // The menu has a single item, so index 0 in the click listener is always delete; its width
        // is 89 dp converted to pixels.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(ChoiceVirtualAddressActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(ResourceUtils.dip2px(ChoiceVirtualAddressActivity.this, 89.0F));
                deleteItem.setTitle("删 除");
                deleteItem.setTitleSize(20);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mBinding.lvAdds.setMenuCreator(creator);
        mBinding.lvAdds.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The server delete is only requested when a user is logged in, but the
                        // row is removed from the local list either way, before any server reply.
                        if (BaseApplication.getInstance().user != null) {
                            String id = ((VirtualAddress) adapter.getList().get(position)).getId();
                            mPresenter.deleteVirtualAddress(id);
                        }
                        adapter.mList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Switches to the empty layout when the last row is deleted.
                        checkShow();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        afreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }

    /**
     * 重新获取数据
     */
    final void afreshData() {
        // Offline, only the no-network page shows, and its retry button calls this method again;
        // online, the rows arrive later through refreshAddressList.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBinding.layoutAdds.setVisibility(View.GONE);
            layoutNoneAddress.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            showProgressToast("正在加载...");
            getVirAddressList();
        }
    }

    /**
     * 获取虚拟地址列表
     */
    private void getVirAddressList() {
        mPresenter.getVirAddressList(mAddress);
    }

    /**
     * 检查显示
     */
    final void checkShow() {
        // A null list counts as empty, so the empty-address layout shows until rows are delivered.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            mBinding.layoutAdds.setVisibility(View.GONE);
            layoutNoneAddress.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutAdds.setVisibility(View.VISIBLE);
            layoutNoneAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        //新增虚拟地址信息
        Intent intent = EditVertualAddressActivity.newIntent(ChoiceVirtualAddressActivity.this, mAddressType, true, null);
        intent.putExtra(GOOD_TYPE, mGoodType);
        startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    @Override
    public void onItemClick(int position) {
        VirtualAddress virtualAddress = (VirtualAddress) adapter.getList().get(position);
        // A PK-source good always goes to the account submit screen with the PK order; for a
        // common order, goods type 1008, status "1" or delivery id 8, 9 or 10 also go there,
        // status "2" submits straight through the presenter, and any other status does nothing.
        if (Constant.getGoodSource(mGoodType) == 1)
            startActivityForResult(SubmitAccountNumberActivity.newIntent(ChoiceVirtualAddressActivity.this, mAddressType, mGoodType, virtualAddress, mPkOrder), REQUEST_SUBMIT_ADDRESS);
        else {
            if (mGoodType == 1008) {
                startActivityForResult(SubmitAccountNumberActivity.newIntent(ChoiceVirtualAddressActivity.this, mAddressType, mGoodType, virtualAddress, mCommonOrder), REQUEST_SUBMIT_ADDRESS);
            } else {
                String statusType = mCommonOrder.getStatus_type(); //更换账号状态--兑换状态
                int deliveryId = mCommonOrder.getDelivery_id(); //更换账号的扩展方式
                if ("1".equals(statusType) || deliveryId == 8 || deliveryId == 9 || deliveryId == 10) { //虚拟地址
                    startActivityForResult(SubmitAccountNumberActivity.newIntent(ChoiceVirtualAddressActivity.this, mAddressType, mGoodType, virtualAddress, mCommonOrder), REQUEST_SUBMIT_ADDRESS);
                } else if ("2".equals(statusType)) { //提交数据
                    // On success the presenter calls submitDataSuccess, which opens the exchange
                    // web page.
                    mPresenter.submitData(mCommonOrder.getOrder_id(), virtualAddress.getId());
                }
            }
        }
    }

    //获取微信详情
    private void getWechatInfo() {
        //微信信息获取
        View view = LinearLayout.inflate(this, R.layout.dialog_loading, null);
        // The loading dialog is handed to the Umeng social Config before the presenter asks for
        // the WeChat details; getWechatInfoSuccess receives the reply.
        Dialog dialog = new Dialog(this, R.style.dialog_tran);
        dialog.setContentView(view);
        Config.dialog = dialog;
        mPresenter.getWechatInfo(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_ADDRESS:
                if (resultCode == RESULT_OK)
                    getVirAddressList();
                break;
            case REQUEST_SUBMIT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // A successful submit is passed back to the caller and this screen closes; a
                    // cancelled or failed submit reloads the list instead.
                    setResult(RESULT_OK);
                    ChoiceVirtualAddressActivity.this.finish();
                } else
                    getVirAddressList();
                break;
        }
    }

    @Override
    public void refreshAddressList(ArrayList<VirtualAddress> virtualAddresses) {
        // Replaces the whole list, then picks the list or the empty layout.
        adapter.setList(virtualAddresses);
        checkShow();
    }

    @Override
    public void submitDataSuccess(Map<String, Object> ds) {
        String url = (String) ds.get("url");
        String js = (String) ds.get("script");
        String rUrl = (String) ds.get("resultUrl");
        Intent intentWeb = new Intent(getApplicationContext(), ExchangeWebActivity.class)
                .putExtra("rId", mCommonOrder.getOrder_id()).putExtra("url", url)
                .putExtra("js", js).putExtra("rUrl", rUrl);
        // Request code 8 equals REQUEST_ADD_ADDRESS, so an OK result from the web page reloads the
        // address list.
        startActivityForResult(intentWeb, 8);
    }

    @Override
    public void getWechatInfoSuccess(Map<String, String> stringStringMap) {
        //跳转到添加虚拟地址添加页面
        Address address = new Address();
        // The WeChat nickname, headimgurl as the avatar and openid as the account fill a new
        // Address that prefills the add screen.
        address.nickname = stringStringMap.get("nickname");
        address.headimg = stringStringMap.get("headimgurl");
        address.account = stringStringMap.get("openid");
        //跳转到添加虚拟地址页
        startActivityForResult(EditVertualAddressActivity.newIntent(this, mAddressType, true, address), REQUEST_ADD_ADDRESS);
    }

    @Override
    public void showProgress(String msg) {
        showProgressToast(msg);
    }

    @Override
    public void hideProgress() {
        hideProgressToast();
    }

    @Override
    public void showError(int code, String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
