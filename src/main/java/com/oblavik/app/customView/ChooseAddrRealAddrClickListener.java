/*
 * Closes ChooseAddrDialog when the RealAddr option is clicked, then tells the dialog's listener,
 * if one is set, about that choice.
 */
package com.oblavik.app.customView;

import android.view.View;

class ChooseAddrRealAddrClickListener implements View.OnClickListener {

    final ChooseAddrDialog dialog;

    ChooseAddrRealAddrClickListener(ChooseAddrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null){
            dialog.listener.onChooseRealAddr();
        }
    }
}
