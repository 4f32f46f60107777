/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of one series and their colours; the label goes unshown, as the legend is off. */
public class BarDataSet {

	private final List<BarEntry> entries;
	private int[] colors = { 0xFF009DFF };

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public int[] getColors() {
		return colors;
	}

	public List<BarEntry> getEntries() {
		return entries;
	}
}
