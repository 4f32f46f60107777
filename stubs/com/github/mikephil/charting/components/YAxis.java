/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.components;

public class YAxis {

	public void setDrawGridLines(boolean enabled) {
	}
}
