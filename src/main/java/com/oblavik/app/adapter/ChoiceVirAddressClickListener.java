/*
 * Sends a tap on a ChoiceVirAddressListAdapter row to its item click listener, using the position
 * stored at construction. Taps are dropped while no listener is set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class ChoiceVirAddressClickListener implements View.OnClickListener{
    final ChoiceVirAddressListAdapter adapter;
    final int position;

    ChoiceVirAddressClickListener(ChoiceVirAddressListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.itemClickListener!=null){
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
