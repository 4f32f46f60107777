package com.quarivio.phonemeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;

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
		return open(launchSplash());
	}

	/** Opens the Intent that SplashScreen started. */
	public static BusinessUser_MainActivity open(Intent intent) {
		BusinessUser_MainActivity main = Robolectric
				.buildActivity(BusinessUser_MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/** The shown fragment of the given class, a pager's page among them. */
	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		T found = find(activity.getSupportFragmentManager(), type);
		if (found == null) {
			throw new AssertionError("no " + type.getSimpleName() + " shown");
		}
		return found;
	}

	private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
			T found = f == null || !f.isAdded() ? null
					: type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the drawer's list item at the position. */
	public static void clickDrawerItem(BusinessUser_MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The day start window that the prefs hold now. */
	public static String pref(String key) {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME, 0).getString(key, "");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores one touch as the service would, at the given "yyyy-MM-dd HH:mm:ss" time. */
	public static void touchAt(String dateTime) throws Exception {
		DatabaseService.getInstance(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				CommonUtilities.DB_PATH + CommonUtilities.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("date_time_touch", dateTime);
		row.put("simple_date", dateTime.substring(0, 10));
		db.insert("InsertTouch", null, row);
		db.close();
	}
}
