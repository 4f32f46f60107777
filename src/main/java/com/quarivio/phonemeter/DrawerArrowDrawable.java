package com.quarivio.phonemeter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer toggle icon: three bars at parameter 0 that turn, with half a turn, into an arrow
 * pointing left at parameter 1. Once flipped, the parameter going back to 0 goes on turning the
 * same way instead of turning back.
 */
public class DrawerArrowDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;
	private float parameter;
	private boolean flip;

	public DrawerArrowDrawable(Resources resources) {
		float density = resources.getDisplayMetrics().density;
		size = Math.round(24 * density);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2 * density);
	}

	public void setStrokeColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
		invalidateSelf();
	}

	public void setParameter(float parameter) {
		this.parameter = parameter;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float half = size * 3 / 8f;
		float gap = size / 4f;
		canvas.save();
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		canvas.rotate(flip ? 360 - 180 * parameter : 180 * parameter);
		// the middle bar becomes the shaft, the outer bars fold onto its right end as the head,
		// which the half turn brings to the left
		drawBar(canvas, -half, -gap, half, -gap, 0, -half, half, 0);
		drawBar(canvas, -half, 0, half, 0, -half, 0, half, 0);
		drawBar(canvas, -half, gap, half, gap, 0, half, half, 0);
		canvas.restore();
	}

	/** A bar from its menu position (parameter 0) to its arrow position (parameter 1). */
	private void drawBar(Canvas canvas, float x1, float y1, float x2, float y2, float ax1,
			float ay1, float ax2, float ay2) {
		float p = parameter;
		canvas.drawLine(x1 + (ax1 - x1) * p, y1 + (ay1 - y1) * p, x2 + (ax2 - x2) * p,
				y2 + (ay2 - y2) * p, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
