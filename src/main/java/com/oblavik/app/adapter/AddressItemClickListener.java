/*
 * Forwards a tap on an address row to the adapter's operate listener as an item click, using the
 * row position fixed at construction. Nothing happens while no listener is set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener{
    final AddressListAdapter adapter;
    final int position;
    AddressItemClickListener(AddressListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.mOperateListener!=null){
            adapter.mOperateListener.onItemClick(position);
        }
    }
}
