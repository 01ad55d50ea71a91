/*
 * Drives a view's height from a ValueAnimator. On each frame it casts the animated value to
 * Integer, writes it to the layout params' height, and sets the params back so the view is laid
 * out again.
 */
package com.oblavik.app.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

 final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
     final View view;

    HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = animatedValue;
        this.view.setLayoutParams(layoutParams);
    }
}
