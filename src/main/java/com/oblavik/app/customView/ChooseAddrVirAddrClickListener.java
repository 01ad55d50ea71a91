/*
 * Handles a click on the VirAddr option of ChooseAddrDialog: it closes the dialog and reports the
 * choice only when the dialog has a listener, and otherwise the dialog stays open.
 */
package com.oblavik.app.customView;

import android.view.View;

class ChooseAddrVirAddrClickListener implements View.OnClickListener {

    final ChooseAddrDialog dialog;

    ChooseAddrVirAddrClickListener(ChooseAddrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null){
            dialog.dismiss();
            dialog.listener.onChooseVirAddr();
        }
    }
}
