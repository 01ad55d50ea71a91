/*
 * Forwards a tap on the bottom layout of a PK record row to the adapter's click listener, using
 * the position captured at construction. The tap is ignored when no listener is set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class PKRecordBottomClickListener implements View.OnClickListener{
    final PKRecordAdapter adapter ;
    final int position;
    PKRecordBottomClickListener(PKRecordAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.clickListener!=null){
            adapter.clickListener.onLayoutBottomClick(position);
        }
    }
}
