/*
 * The setters only store a value and invalidate; the size comes from onMeasure and the drawing
 * from onDraw. One Paint and one RectF are reused: first the track is drawn over the whole inner
 * area, then the fill is drawn over it with a new colour and a shorter rect.
 */
package com.oblavik.app.customView.hor_progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar drawn as a rounded track with a rounded fill from the left; the fill
 * covers progress / max of the width. With wrap_content the bar is 6dp high.
 */
public class RoundCornerProgressBar extends View {

    private static final int DEFAULT_HEIGHT_DP = 6;
    private static final int TRACK_COLOR = Color.parseColor("#e5e5e5");
    private static final int PROGRESS_COLOR = Color.parseColor("#e8404c");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMax = 100;
    private float mProgress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    public float getMax() {
        return mMax;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 6dp rounded to whole pixels plus the vertical padding: at density 3 that is 18 px plus
        // the padding.
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f)
                + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the default height for wrap_content, but not more than the parent
        // allows; an exact height wins.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no width or height.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the inner height makes each end a semicircle.
        float radius = (bottom - top) / 2f;
        mPaint.setColor(TRACK_COLOR);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The ratio is kept between 0 and 1: progress 30 of max 120 fills 0.25 of the width,
        // negative progress fills nothing, and a max of 0 or less shows only the track.
        float ratio = mMax > 0 ? Math.max(0f, Math.min(1f, mProgress / mMax)) : 0f;
        if (ratio > 0) {
            mPaint.setColor(PROGRESS_COLOR);
            mRect.set(left, top, left + (right - left) * ratio, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
