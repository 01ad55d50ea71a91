package com.oblavik.app.anim;

/**
 * Names the show effects a dialog can play. getAnimator builds a new effect each time, because an
 * effect keeps the animators it added to its AnimatorSet.
 */
public enum Effectstype {

    Fadein,
    Shake,
    SlideBottom,
    SlideTop;

    public BaseEffects getAnimator() {
        switch (this) {
            case Shake:
                return new com.oblavik.app.anim.Shake();
            case SlideBottom:
                return new com.oblavik.app.anim.SlideBottom();
            case SlideTop:
                return new com.oblavik.app.anim.SlideTop();
            case Fadein:
            default:
                return new FadeIn();
        }
    }
}
