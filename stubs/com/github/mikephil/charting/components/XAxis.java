/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}

	public void setSpaceBetweenLabels(int characters) {
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void disableGridDashedLine() {
	}
}
