/*
 * Handles a tap on a delivery message. Type "1" opens JdCardInfoActivity with the message id. Any
 * other type asks the adapter to look up an order from the message id and period number.
 */
package com.oblavik.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblavik.app.activity.JdCardInfoActivity;
import com.oblavik.app.bean.DeliverMsg;

class DeliverMsgClickListener implements View.OnClickListener{
    final DeliverMsgAdatper adapter;
    final DeliverMsg.ListBean bean;
    DeliverMsgClickListener(DeliverMsgAdatper adapter, DeliverMsg.ListBean bean){
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // getType() must not return null here, because equals is called on its result.
        if(bean.getType().equals("1")){
            intent.setClass(adapter.context,JdCardInfoActivity.class);
            intent.putExtra("id", bean.getId());
            adapter.context.startActivity(intent);
        }else{
            // Unless both an id and a period number are present, no lookup is made and the tap
            // does nothing.
            if(!TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getPeriodNumber())){
                adapter.getOrderid(bean.getId(),bean.getPeriodNumber());
            }

        }
    }
}
