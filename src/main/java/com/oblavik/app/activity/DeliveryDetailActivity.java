/*
 * Shows the shipping steps of one order in a RecyclerView. The order id travels in the Intent
 * built by newIntent, is read in onCreate and sent as the id parameter of one request whose data
 * list fills the adapter.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.oblavik.app.R;
import com.oblavik.app.adapter.DeliveryDetailAdapter;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.databinding.ActivityDeliveryDetailBinding;
import com.oblavik.app.response.DeliveryResponse;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryDetailActivity extends BaseActivity{

    DeliveryDetailAdapter mAdapter;
    private ActivityDeliveryDetailBinding mBinding;
    private static final String ORDERID="orderId";
    private String mOrderId;

    /**
     * Callers should build the Intent here so the extra uses the same key that onCreate reads.
     */
    public static Intent newIntent(Context context,String orderId){
        Intent intent=new Intent(context,DeliveryDetailActivity.class);
        intent.putExtra(ORDERID,orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding= DataBindingUtil.setContentView(this,R.layout.activity_delivery_detail );
        loadTitleBar(true,"查看物流", null);
        mBinding.lvDeliveryInfo.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new DeliveryDetailAdapter(this);
        mBinding.lvDeliveryInfo.setAdapter(mAdapter);
        // Null if the activity was started without the extra; the request is then sent with a null
        // id.
        mOrderId=getIntent().getStringExtra(ORDERID);
        getData();
    }


    /**
     * Shows a loading toast that both callbacks hide. On success the adapter's list is replaced
     * with the response data; on failure the error text is shown.
     */
    public void getData(){
        showProgressToast("正在加载...");
        String url=HomeConfig.ORDER_SHIP;
        Map<String, Object> map=new HashMap<>();
        map.put("id",mOrderId);
        VolleyUtil.get(VolleyUtil.buildUrl(url,map,true), DeliveryResponse.class,new VolleyCallback<DeliveryResponse>() {
            @Override
            public void onSuccess(DeliveryResponse deliveryResponse) {
                hideProgressToast();
                List<DeliveryResponse.DataBean> list=deliveryResponse.getData();
                mAdapter.setList(list);
            }

            @Override
            public void onFailure(String s) {
                hideProgressToast();
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
