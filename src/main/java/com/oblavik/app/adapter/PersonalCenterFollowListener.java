/*
 * Reads the MyBuyRecord stored in the tapped view's tag and hands it to the adapter's follow
 * callback. The tag must hold a MyBuyRecord, and adapter.clickListener must be set before any tap.
 */
package com.oblavik.app.adapter;

import android.view.View;

import com.oblavik.app.bean.MyBuyRecord;

class PersonalCenterFollowListener implements View.OnClickListener{
    final PersonalCenterAdapter adapter;
    PersonalCenterFollowListener(PersonalCenterAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MyBuyRecord record  = (MyBuyRecord) view.getTag();
        adapter.clickListener.follow(record);
    }
}
