package com.oblavik.app.anim;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FadeIn extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // Fades from fully transparent to opaque over mDuration, without moving the view.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration)
        );
    }
}
