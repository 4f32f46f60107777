/*
 * Robolectric tests of the first and a later launch through SplashScreen. They check the day-start
 * keys it writes to the preference file named by CommonUtilities.PREFS_DAY_START_TIME, and that it
 * opens the main activity on the Home tab.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quarivio.phonemeter.common.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	/**
	 * Opens the same preference file the app reads, so values written here before launching are
	 * seen by the splash screen.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
	}

	@Test
	public void launchStoresDefaultDayStartAndOpensHome() {
		BusinessUser_MainActivity main = AppTestSupport.launch();

		// Position "0" is the Home tab, matching the "Home" title checked below.
		assertEquals("0", main.getIntent().getStringExtra(KeyValueStore.KEY_CURRENT_SELECTED_POSITION));
		assertEquals("8", prefs().getString(KeyValueStore.KEY_DAY_START_TIME_HOUR, ""));
		assertEquals("00", prefs().getString(KeyValueStore.KEY_DAY_START_TIME_MIN, ""));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Only the date, hour and minute of the start are compared; the end is fixed at tomorrow
		// 07:59:58, two seconds before the next 8:00 start.
		assertTrue(prefs().getString(KeyValueStore.KEY_DAY_START_DATE, "")
				.startsWith(day.format(Calendar.getInstance().getTime()) + " 08:00:"));
		assertEquals(day.format(tomorrow.getTime()) + " 07:59:58",
				prefs().getString(KeyValueStore.KEY_DAY_START_END_DATE, ""));
		assertEquals("Since 8:00 AM", HomeFragment.txtHomeStartTime.getText().toString());
		assertEquals("0", HomeFragment.txtTotalTouch.getText().toString());
		assertEquals("Home", main.customViewTitle.getText().toString());
	}

	@Test
	public void secondLaunchKeepsStoredDayStart() {
		// commit writes synchronously, so both values are stored before the splash screen runs.
		prefs().edit().putString(KeyValueStore.KEY_DAY_START_TIME_HOUR, "6")
				.putString(KeyValueStore.KEY_DAY_START_TIME_MIN, "30").commit();

		// The stored 6 and 30 must survive the launch instead of being replaced by the defaults 8
		// and 00.
		Intent next = AppTestSupport.launchSplash();

		assertEquals(BusinessUser_MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", prefs().getString(KeyValueStore.KEY_DAY_START_TIME_HOUR, ""));
		assertEquals("30", prefs().getString(KeyValueStore.KEY_DAY_START_TIME_MIN, ""));
	}
}
