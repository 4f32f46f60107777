/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

	/** Blue shades for the bars, from dark to light. */
	public static final int[] DEFAULT_BLUE_COLORS = { 0xFF0D47A1, 0xFF1976D2, 0xFF42A5F5 };
}
