/*
 * Builds a filter that replaces each pixel's red, green and blue with constants taken from the
 * given color while keeping the pixel's own alpha, so a shape is tinted in one color.
 */
package com.oblavik.app.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

	public static ColorFilter getColorFilter(int color) {
		
		
		int r = (color & 0xFF0000) / 0xFFFF;
		int g = (color & 0xFF00) / 0xFF;
		int b = color & 0xFF;
		
		float[] matrix = { 0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1, 0 };
		ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
		return colorFilter;
	}
}
