/*
 * Counts touches anywhere on the screen: onCreate adds a 1x1 overlay window that asks to hear
 * about touches outside it, onTouch stores a row through DatabaseService.insertLocationInfo() for
 * each such outside touch, and onDestroy removes the window. The window is neither focusable nor
 * touch-modal, so touches still reach the window they land on.
 */
package com.quarivio.phonemeter;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quarivio.phonemeter.common.DatabaseService;

import java.io.IOException;

/**
 * Keeps a one-pixel overlay on the screen that watches touches outside it, and stores each touch
 * it sees as one row through DatabaseService.insertLocationInfo().
 */
public class GlobalTouchService extends Service implements View.OnTouchListener {

	/**
	 * Kept from onCreate so that onDestroy removes the view from the same manager it was added to.
	 */
	private WindowManager mWindowManager;
	private View touchView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		touchView = new View(this);
		touchView.setOnTouchListener(this);
		// The window type switches at API 26, where TYPE_APPLICATION_OVERLAY takes the place of
		// TYPE_PHONE for app overlays.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(touchView, params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With FLAG_WATCH_OUTSIDE_TOUCH the window gets one ACTION_OUTSIDE for each touch-down
		// outside its single pixel, so each touch is counted once, not once per move.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			try {
				DatabaseService.getInstance(this).insertLocationInfo();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public void onDestroy() {
		if (touchView != null) {
			mWindowManager.removeView(touchView);
		}
		super.onDestroy();
	}
}
