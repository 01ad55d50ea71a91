/*
 * Click handler for the cancel button of the address delete dialog; it only dismisses the
 * activity's shared dialog.
 */
package com.oblavik.app.activity;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final EditVertualAddressActivity activity;

    CancelDeleteListener(EditVertualAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mCustomDialog.dismiss();
    }
}
