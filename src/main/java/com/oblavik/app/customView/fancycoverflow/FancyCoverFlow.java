package com.oblavik.app.customView.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.Gallery;

/**
 * A horizontally scrolling row of items (a Gallery) where the selected item sits in the middle
 * and the others fade, lose colour, shrink and turn by how far they are from the middle. Items
 * come from a FancyCoverFlowAdapter; item layout params are FancyCoverFlow.LayoutParams, i.e.
 * the Gallery's.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /** An action distance of this value means: one item width. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getChildStaticTransformation below is only asked when this is on.
        setStaticTransformationsEnabled(true);
    }

    /** Alpha of an item a full action distance from the middle (1 = opaque). */
    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /** Colour saturation of an item a full action distance from the middle (1 = full colour). */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /** Size of an item a full action distance from the middle (1 = full size). */
    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** Degrees an item a full action distance from the middle is turned about its vertical axis. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * Where a shrinking item keeps its place vertically: 0 keeps its top, 0.5 its centre, 1 its
     * bottom.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * Distance in pixels from the middle at which an item has the full unselected look; nearer
     * items get part of it. ACTION_DISTANCE_AUTO uses the item's own width.
     */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childWidth = child.getWidth();
        if (childWidth == 0) {
            return false;
        }
        int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + childWidth / 2;
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? childWidth : actionDistance;
        // -1 for an item a full distance to the left, 0 in the middle, 1 a full distance right.
        float effectsAmount = Math.min(1f, Math.max(-1f, (childCenter - coverFlowCenter) / (float) distance));
        float amount = Math.abs(effectsAmount);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        if (child instanceof FancyCoverFlowItemWrapper) {
            ((FancyCoverFlowItemWrapper) child).setSaturation(1f - (1f - unselectedSaturation) * amount);
        }

        Matrix matrix = t.getMatrix();
        int childHeight = child.getHeight();
        float rotation = -maxRotation * effectsAmount;
        if (rotation != 0f) {
            camera.save();
            camera.rotateY(rotation);
            camera.getMatrix(matrix);
            camera.restore();
            // Turns about the item's vertical centre line.
            matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
            matrix.postTranslate(childWidth / 2f, childHeight / 2f);
        }

        float scale = 1f - (1f - unselectedScale) * amount;
        if (scale != 1f) {
            matrix.postScale(scale, scale, childWidth / 2f, childHeight * scaleDownGravity);
        }
        return true;
    }

    /**
     * Holds one item view and draws it with reduced colour saturation. FancyCoverFlowAdapter puts
     * every item into one of these.
     */
    static class FancyCoverFlowItemWrapper extends FrameLayout {

        private final Paint paint = new Paint();
        private final ColorMatrix colorMatrix = new ColorMatrix();
        private float saturation = 1f;

        FancyCoverFlowItemWrapper(Context context) {
            super(context);
        }

        void setSaturation(float saturation) {
            if (saturation != this.saturation) {
                this.saturation = saturation;
                colorMatrix.setSaturation(saturation);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                invalidate();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (saturation == 1f) {
                super.dispatchDraw(canvas);
                return;
            }
            // Children are drawn into a layer that is then composited through the colour filter.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(count);
        }
    }
}
