/*
 * Slides the view up from 300 pixels below its place while fading it in. The fade runs half again
 * as long: with the default 700 ms, 700 * 3 / 2 gives 1050 ms.
 */
package com.oblavik.app.anim;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlideBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 300, 0)
                        .setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
                        .setDuration(mDuration * 3 / 2));
    }
}
