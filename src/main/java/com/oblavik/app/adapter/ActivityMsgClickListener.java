/*
 * Handles a tap on one activity message row: the message id goes to the owning adapter's view
 * method first, and then MyWebActivity is started from the adapter's context.
 */
package com.oblavik.app.adapter;

import android.content.Intent;
import android.view.View;

import com.oblavik.app.activity.MyWebActivity;
import com.oblavik.app.bean.ActivityMsg;

class ActivityMsgClickListener implements View.OnClickListener{
    final AcitvityMsgAdatper adapter;
    final ActivityMsg.ListBean bean;
    ActivityMsgClickListener(AcitvityMsgAdatper adapter, ActivityMsg.ListBean bean){
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        adapter.view(bean.getId());
        Intent intent = new Intent();
        intent.setClass(adapter.context,MyWebActivity.class);
        // The message link is passed under the "url" extra key.
        intent.putExtra("url", bean.getLink());
        adapter.context.startActivity(intent);
    }
}
