/*
 * Passes a system cancel of ChooseAddrDialog on to the dialog's listener, if one is set; it makes
 * no dismiss call because a canceled dialog closes itself.
 */
package com.oblavik.app.customView;

import android.content.DialogInterface;

class ChooseAddrDialogCancelListener implements DialogInterface.OnCancelListener {

    final ChooseAddrDialog dialog;

    ChooseAddrDialogCancelListener(ChooseAddrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.dialog.listener != null){
            this.dialog.listener.onChooseCanceled();
        }
    }
}
