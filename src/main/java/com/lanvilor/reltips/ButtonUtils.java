/*
 * Holds one shared radial GradientDrawable for buttons, built once in a static block with three
 * colour stops and a corner radius of 30 on every corner. Both getters return that same instance,
 * so radii set through one caller affect every view that uses it.
 */
package com.lanvilor.reltips;

import android.graphics.drawable.GradientDrawable;

public class ButtonUtils {

	private static int[] fcolors = { 0xFF262626, 0xFF993149, 0xFFE1F5B0 };
	private static GradientDrawable buttonGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, fcolors);

	static {
		buttonGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		buttonGradient.setShape(GradientDrawable.RECTANGLE);
		// The gradient radius is 70 times √2, about 98.99.
		buttonGradient.setGradientRadius((float) (70 * Math.sqrt(2)));
		setCornerRadii(buttonGradient, 30, 30, 30, 30);
	}

	static void setCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
		// The drawable expects x and y radii for each corner in the order top-left, top-right,
		// bottom-right, bottom-left, so each value is given twice.
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft });
	}

	public static GradientDrawable getButtonGradient(int radius) {
		// This changes the radii of the shared instance rather than a copy, so earlier callers see
		// the new radius too.
		setCornerRadii(buttonGradient, radius, radius, radius, radius);
		return buttonGradient;
	}
	
	public static GradientDrawable getButtonGradient() {
		return buttonGradient;
	}
	
}
