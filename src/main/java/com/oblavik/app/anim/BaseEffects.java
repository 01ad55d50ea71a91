/*
 * Base for view animations: start centers the pivot, lets the subclass add animators to the one
 * shared AnimatorSet, then runs the set.
 */
package com.oblavik.app.anim;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

@SuppressLint("NewApi")
public abstract class BaseEffects {

    private static final int DEFAULT_DURATION = 700;

    private AnimatorSet animatorSet;
    protected long mDuration = DEFAULT_DURATION;

    public BaseEffects() {
        animatorSet = new AnimatorSet();
    }

    @SuppressLint("NewApi")
	public void start(View view) {
        reset(view);
        setupAnimation(view);
        animatorSet.start();
    }

    protected abstract void setupAnimation(View view);

	public void reset(View view) {
        // Uses the measured size, so an unmeasured view (size 0) pivots at its top-left; a
        // 200-pixel-wide view pivots at x 100.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Read by setupAnimation during start, so set it before calling start.
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }
}
