/*
 * Draws a two-state switch itself instead of through a button drawable. The constructor sizes the
 * track and thumb in dp, setChecked either snaps or animates thumbPosition between 0 and 1, and
 * onDraw reads thumbPosition both to place the thumb and to mix the track colour. Detaching
 * cancels any running animation and snaps the position to the checked state.
 */
package com.oblavik.app.customView.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when checked.
 * A click toggles it, and a change of the checked state moves the thumb over the animation
 * duration. It is drawn at the end of its bounds, vertically centred.
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_ANIMATION_DURATION = 250;
    private static final int TRACK_ON_COLOR = 0xFF4CD964;
    private static final int TRACK_OFF_COLOR = 0xFFDDDDDD;
    private static final int THUMB_COLOR = 0xFFFFFFFF;
    private static final int THUMB_BORDER_COLOR = 0xFFCCCCCC;

    /**
     * Set as the constructor's last step.
     */
    private boolean initialized;
    private long animationDuration;
    /** 0 with the thumb at the left (off), 1 at the right (on). */
    private float thumbPosition;
    private ValueAnimator animator;
    private Paint paint;
    private RectF rect;
    private int trackWidth;
    private int trackHeight;
    private int thumbInset;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp: at density 2 the track is 100 by 60 px and the thumb inset is 4 px.
        trackWidth = (int) (50 * density);
        trackHeight = (int) (30 * density);
        thumbInset = (int) (2 * density);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        animationDuration = DEFAULT_ANIMATION_DURATION;
        // setChecked returned early during super's constructor, so the position is matched to
        // whatever state that call left.
        thumbPosition = isChecked() ? 1f : 0f;
        // Removes the default check-mark drawable so only the track and thumb from onDraw show.
        setButtonDrawable(null);
        setClickable(true);
        setFocusable(true);
        initialized = true;
    }

    /**
     * @param duration milliseconds the thumb takes to move; 0 moves it at once.
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // CompoundButton's constructor calls this before the fields above are set.
        if (!initialized) {
            return;
        }
        float target = checked ? 1f : 0f;
        // The next animation starts from wherever the cancelled one stopped, so a quick double
        // toggle turns the thumb back smoothly.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Snaps instead of animating when the duration is 0 or less, when the view has no window
        // yet, or when the thumb is already at the target.
        if (animationDuration <= 0 || getWindowToken() == null || thumbPosition == target) {
            thumbPosition = target;
            invalidate();
            return;
        }
        // Starts from the current position, so a thumb stopped at 0.4 still takes the full
        // duration to reach 1.
        animator = ValueAnimator.ofFloat(thumbPosition, target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // A cancelled animation may have left the thumb partway, so the view is drawn at its end
        // state when attached again.
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The track plus padding is only the wish: an EXACTLY spec overrides it and an AT_MOST
        // spec caps it.
        int width = resolveSize(trackWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(trackHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = getWidth() - getPaddingRight();
        float left = right - trackWidth;
        // Centres the track in the height left after padding: a 200 px view with no padding and a
        // 60 px track gives top = 70.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - trackHeight) / 2f;
        float radius = trackHeight / 2f;
        // A disabled switch is drawn faded.
        int alpha = isEnabled() ? 255 : 128;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(TRACK_OFF_COLOR, TRACK_ON_COLOR, thumbPosition));
        // setColor replaces the alpha too, so the fade is reapplied after every colour change
        // below.
        paint.setAlpha(alpha);
        rect.set(left, top, right, top + trackHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float thumbRadius = radius - thumbInset;
        // The centre runs from one radius in from the left edge to one radius in from the right:
        // with a 100 px track and a 30 px radius, cx is left + 30 at 0 and left + 70 at 1.
        float cx = left + radius + (trackWidth - 2 * radius) * thumbPosition;
        float cy = top + radius;
        paint.setColor(THUMB_COLOR);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
        // A second pass outlines the same circle with a 1 px stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(THUMB_BORDER_COLOR);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    /**
     * Mixes each RGB channel linearly and forces the result opaque, ignoring the inputs' alpha. At
     * fraction 0.5, a red channel going from 221 to 76 gives 221 + (76 − 221) × 0.5 = 148.5,
     * truncated to 148.
     */
    private static int blend(int from, int to, float fraction) {
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * fraction));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
