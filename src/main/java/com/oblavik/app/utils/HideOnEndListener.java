/*
 * Sets the given view to GONE once the animation ends, so it stops taking space in the layout.
 */
package com.oblavik.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

 final class HideOnEndListener extends AnimatorListenerAdapter {
     final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setVisibility(View.GONE);
    }
}
