/*
 * Click handler for the confirm button of the delete dialog: it asks the activity's presenter to
 * delete the shown address by its id, then dismisses the dialog.
 */
package com.oblavik.app.activity;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final EditVertualAddressActivity activity;

    ConfirmDeleteListener(EditVertualAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mPresenter.deleteVirtualAddress(this.activity.mAbstractAddress, this.activity.address.getId());
        this.activity.mCustomDialog.dismiss();
    }
}
