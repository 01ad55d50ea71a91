/*
 * Forwards a tap on a purchase record row to the adapter listener's appendCodes, using the row
 * position fixed at construction. Nothing happens while no listener is set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class MyBuyAppendCodesClickListener implements View.OnClickListener{
    final MyBuyRecordListAdapter adapter;
    final int position;

    MyBuyAppendCodesClickListener(MyBuyRecordListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.appendCodes(position);
        }
    }
}
