/*
 * Click listener that dismisses the dialog it was given, whichever view was clicked.
 */
package com.oblavik.app.utils;

import android.app.Dialog;
import android.view.View;

 final class DismissClickListener implements View.OnClickListener {
     final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
