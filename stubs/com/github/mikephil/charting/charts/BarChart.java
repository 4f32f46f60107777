/*
 * Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
 * this app calls. Not the library itself.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

/** Keeps the data it is given and draws one plain bar per entry. Styling calls are kept, not drawn. */
public class BarChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint();
	private BarData data;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(BarData data) {
		this.data = data;
	}

	public BarData getData() {
		return data;
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	/**
	 * From here to animateY the bodies are empty, whereas MPAndroidChart applies the description,
	 * value limit, zoom, shadows, background and animation.
	 */
	public void setDescription(String description) {
	}

	public void setMaxVisibleValueCount(int count) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void animateY(int durationMillis) {
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSet().getEntries().isEmpty()) {
			return;
		}
		float max = 1;
		for (BarEntry e : data.getDataSet().getEntries()) {
			max = Math.max(max, e.getVal());
		}
		int count = data.getDataSet().getEntries().size();
		float slot = (float) getWidth() / count;
		int[] colors = data.getDataSet().getColors();
		for (BarEntry e : data.getDataSet().getEntries()) {
			paint.setColor(colors[e.getXIndex() % colors.length]);
			float left = e.getXIndex() * slot;
			canvas.drawRect(left + slot / 8, getHeight() * (1 - e.getVal() / max),
					left + slot * 7 / 8, getHeight(), paint);
		}
	}
}
