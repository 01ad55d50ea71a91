/*
 * Forwards a tap on an address row's delete control to the adapter's operate listener, using the
 * row position fixed at construction. The tap is ignored while no listener is set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class AddressDeleteClickListener implements View.OnClickListener{
    final AddressListAdapter adapter;
    final int position;
    AddressDeleteClickListener(AddressListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.mOperateListener!=null){
            adapter.mOperateListener.onItemDelete(position);
        }
    }
}
