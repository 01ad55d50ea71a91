package com.oblavik.app.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge laid over a target view (a cart icon, a tab title). The badge is white text
 * on a rounded red background; {@link #setTargetView} puts it over the target, with the gravity and
 * margins given. It stays hidden until the caller shows it with a count.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
        setPadding(dip(4), dip(1), dip(4), dip(1));
        setBackground(9, Color.parseColor("#e8404c"));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setVisibility(View.GONE);
    }

    /**
     * Puts the badge over target. When the target's parent is a FrameLayout the badge joins it;
     * otherwise the target is wrapped, in its place and with its layout params, in a new
     * FrameLayout that holds the target and the badge.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The frame takes the target's size rules; the target fills it unless it wrapped its content.
        container.addView(target, new FrameLayout.LayoutParams(
                targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT,
                targetParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /** Shows count as the badge text. */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /** Where the badge sits over the target, e.g. Gravity.TOP | Gravity.RIGHT. */
    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /** Margins of the badge from the target's edges, in dp. */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dip(leftDip);
        params.topMargin = dip(topDip);
        params.rightMargin = dip(rightDip);
        params.bottomMargin = dip(bottomDip);
        setLayoutParams(params);
    }

    /** A rounded background of the given colour value with corners of radiusDip dp. */
    public void setBackground(int radiusDip, int badgeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip(radiusDip));
        drawable.setColor(badgeColor);
        setBackground(drawable);
    }

    /**
     * A rounded background filled with the colour resource fillColorRes and edged with
     * strokeColorRes, strokeWidthDip dp wide (no edge for 0); corners of radiusDip dp.
     */
    public void setBackground(int radiusDip, int fillColorRes, int strokeColorRes, int strokeWidthDip) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip(radiusDip));
        drawable.setColor(getResources().getColor(fillColorRes));
        if (strokeWidthDip > 0) {
            drawable.setStroke(dip(strokeWidthDip), getResources().getColor(strokeColorRes));
        }
        setBackground(drawable);
    }

    private int dip(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
