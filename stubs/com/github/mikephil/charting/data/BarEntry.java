/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.data;

/** One bar: its value and its position on the x axis. */
public class BarEntry {

	private final float val;
	private final int xIndex;

	public BarEntry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
