/*
 * Opens the soft keyboard for TakePartView's part field on every touch. It returns false so the
 * EditText still receives the touch for focus and cursor placement.
 */
package com.oblavik.app.customView;

import android.view.MotionEvent;
import android.view.View;

class TakePartEditTouchListener implements View.OnTouchListener {

    final TakePartView takePartView;

    TakePartEditTouchListener(TakePartView takePartView) {
        this.takePartView = takePartView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        takePartView.showSoftKeyboard(takePartView.binding.edtParts);
        return false;
    }
}
