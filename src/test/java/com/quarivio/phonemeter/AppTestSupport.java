package com.quarivio.phonemeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** Starts the app as a user does and stores touches at given times, each test from a clean state. */
public class AppTestSupport {

	/** Forgets the database singleton of an earlier test and runs AsyncTasks as they are posted. */
	public static void reset() throws Exception {
		Field instance = DatabaseService.class.getDeclaredField("databaseServiceInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Launches SplashScreen and returns the Intent it starts. */
	public static Intent launchSplash() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Launches the app and opens the screen SplashScreen hands on to. */
	public static BusinessUser_MainActivity launch() {
		BusinessUser_MainActivity main = Robolectric
				.buildActivity(BusinessUser_MainActivity.class, launchSplash()).setup().get();
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores one touch as the service would, at the given "yyyy-MM-dd HH:mm:ss" time. */
	public static void touchAt(String dateTime) throws Exception {
		DatabaseService.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				CommonUtilities.DB_PATH + CommonUtilities.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("date_time_touch", dateTime);
		row.put("simple_date", dateTime.substring(0, 10));
		db.insert("InsertTouch", null, row);
		db.close();
	}
}
