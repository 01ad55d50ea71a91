/*
 * Closes ChooseAddrDialog when its cancel view is clicked, then tells the dialog's listener, if
 * one is set, that the choice was canceled.
 */
package com.oblavik.app.customView;

import android.view.View;

class ChooseAddrCancelClickListener implements View.OnClickListener {

    final ChooseAddrDialog dialog;

    ChooseAddrCancelClickListener(ChooseAddrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null){
            dialog.listener.onChooseCanceled();
        }
    }
}
