/*
 * Counts running view animations on the shared AddCartAnimHelper. Each start adds one and each end
 * subtracts one. When the count falls to zero, it sets isClean and sends message 0 to myHandler.
 */
package com.oblavik.app.utils;

import android.view.animation.Animation;

 class AnimCountListener implements Animation.AnimationListener {
     final AddCartAnimHelper helper;

    AnimCountListener(AddCartAnimHelper addCartAnimHelper) {
        this.helper = addCartAnimHelper;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.helper.animCount = this.helper.animCount - 1;
        if (this.helper.animCount == 0) {
            this.helper.isClean = true;
            this.helper.myHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.helper.animCount++;
    }
}
