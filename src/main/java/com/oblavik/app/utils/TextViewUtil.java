package com.oblavik.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.oblavik.app.BaseApplication;

/**
 * Text helpers: coloured, sized and underlined ranges, string resources with arguments and number
 * text.
 */
public class TextViewUtil {

    /**
     * Colours the characters from start (inclusive) to end (exclusive). color is "#rrggbb".
     */
    public static SpannableString setForegroundColorSpan(String text, int start, int end, String color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Colours the range and sets its text size, given in pixels.
     */
    public static SpannableString setForegroundColorSpanAndSize(String text, int start, int end, String color, int sizePx) {
        SpannableString span = setForegroundColorSpan(text, start, end, color);
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString setUnderLineSpan(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The string resource with its format arguments filled in.
     */
    public static String formatString(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return formatString(BaseApplication.getInstance(), resId, args);
    }

    /**
     * The integer part of a number text: "199.00" gives 199. Null or text that is not a number
     * gives 0.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(subDecimal(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Drops the decimal point and what follows it: "100.00" gives "100". Text without a point is
     * returned unchanged.
     */
    public static String subDecimal(String text) {
        if (text == null) {
            return null;
        }
        int index = text.indexOf('.');
        return index < 0 ? text : text.substring(0, index);
    }
}
