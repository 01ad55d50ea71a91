package com.oblavik.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.oblavik.app.BaseApplication;

/**
 * Resource lookups and unit conversions. The methods without a context read through the
 * application.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * A dimension resource in pixels, at least 1 for a non-zero size (so 0.5dp still draws).
     */
    public static int getXml_Dp(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * A dimension resource in sp, for setTextSize(float), which takes sp.
     */
    public static int getXml_Sp(Context context, int dimenId) {
        float px = context.getResources().getDimension(dimenId);
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * A drawable showing the second image when its view is selected and the first
     * otherwise.
     */
    public static StateListDrawable createSelectDrawable(Context context, int normalId, int selectedId) {
        return createSelectDrawable(context, context.getResources().getDrawable(normalId),
                context.getResources().getDrawable(selectedId));
    }

    public static StateListDrawable createSelectDrawable(Context context, Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
