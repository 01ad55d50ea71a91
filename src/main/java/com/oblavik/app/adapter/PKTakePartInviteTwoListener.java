/*
 * Forwards a tap to the adapter's invite listener as onTakePartInvite, with the stored position
 * and the fixed value "2". PKTakePartInviteOneListener sends "1" instead.
 */
package com.oblavik.app.adapter;

import android.view.View;

class PKTakePartInviteTwoListener implements View.OnClickListener{
    final PKTakePartAdapter adapter;
    final int position;
    PKTakePartInviteTwoListener(PKTakePartAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(adapter.inviteListener!=null){
            adapter.inviteListener.onTakePartInvite(position,"2");
        }
    }
}
