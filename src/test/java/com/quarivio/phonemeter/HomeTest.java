/*
 * Robolectric tests of the Home screen's touch counts and day-start settings. Each test records
 * touches, either through the touch service's overlay or with AppTestSupport.touchAt and a
 * timestamp, then launches or drives the main activity. It then reads the static HomeFragment
 * views, the stored preferences or a DatabaseService count. Timestamps use the pattern yyyy-MM-dd
 * HH:mm:ss, and shift and today build them from stored values or the current date, so the expected
 * strings depend on the day the tests run.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivio.phonemeter.common.DatabaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Touch counting, today's count, a date range's count and the day start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Same pattern as the stored day-start keys, since the tests compare those preferences as
	 * plain strings against values built with it.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	/**
	 * Parses, moves one Calendar field and formats back; for example 08:00:00 shifted by SECOND -1
	 * gives 07:59:59 of the same day, and by DATE 1 gives the same time next day. Calendar carries
	 * over day and month borders, and a string that does not match the pattern throws
	 * ParseException.
	 */
	private String shift(String dateTime, int field, int amount) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(dateTime));
		c.add(field, amount);
		return format.format(c.getTime());
	}

	/**
	 * Prefixes a time of day with today's date in the default locale, so today("06:30:00") gives
	 * the current date followed by 06:30:00.
	 */
	private String today(String time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + " " + time;
	}

	@Test
	public void serviceStartedByHomeStoresEachTouchOnTheOverlay() throws Exception {
		// Launching Home must queue a start of GlobalTouchService; the shadow application only
		// records the intent, so the test builds and creates the service itself.
		BusinessUser_MainActivity main = AppTestSupport.launch();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GlobalTouchService.class.getName(), started.getComponent().getClassName());

		ServiceController<GlobalTouchService> service = Robolectric.buildService(GlobalTouchService.class, started).create();
		ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		// The last view added to the service's window manager is taken as the touch overlay.
		View overlay = windows.getViews().get(windows.getViews().size() - 1);
		for (int i = 0; i < 3; i++) {
			// ACTION_OUTSIDE is the event a window gets for a touch outside itself; three of them
			// must give three stored rows.
			overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 10, 10, 0));
		}

		// 00:00:00 to 23:59:59 spans the whole current day.
		assertEquals(3, DatabaseService.getInstance(main).getTouchesCountBases(today("00:00:00"), today("23:59:59")));
		// Destroying the service must take the overlay off the window manager.
		service.destroy();
		assertTrue(!windows.getViews().contains(overlay));
	}

	@Test
	public void homeCountsOnlyTheTouchesInsideTheStoredDayWindow() throws Exception {
		Intent next = AppTestSupport.launchSplash();
		// These are the stored window bounds; SplashScreenTest shows their first-run values of
		// today 08:00 and tomorrow 07:59:58.
		String start = AppTestSupport.pref(KeyValueStore.KEY_DAY_START_DATE);
		String end = AppTestSupport.pref(KeyValueStore.KEY_DAY_START_END_DATE);
		// The start, start plus five hours and the end lie inside the window, and one second
		// before the start and one after the end lie outside, so the expected 3 shows both bounds
		// are inclusive.
		AppTestSupport.touchAt(start);
		AppTestSupport.touchAt(shift(start, Calendar.HOUR, 5));
		AppTestSupport.touchAt(end);
		AppTestSupport.touchAt(shift(start, Calendar.SECOND, -1));
		AppTestSupport.touchAt(shift(end, Calendar.SECOND, 1));

		AppTestSupport.open(next);

		assertEquals("Since 8:00 AM", HomeFragment.txtHomeStartTime.getText().toString());
		assertEquals("3", HomeFragment.txtTotalTouch.getText().toString());
	}

	@Test
	public void homeShowsWhenNoDayStartIsStoredYet() {
		// Opens the main activity without the splash, so no day-start keys are stored; the test
		// only checks that Home still reaches the resumed state.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessUser_MainActivity.class)
				.putExtra(KeyValueStore.KEY_CURRENT_SELECTED_POSITION, "0");

		BusinessUser_MainActivity main = AppTestSupport.open(intent);

		assertTrue(AppTestSupport.fragment(main, HomeFragment.class).isResumed());
	}

	@Test
	public void goCountsTheTouchesBetweenThePickedTimes() throws Exception {
		// Touches at 10, 11 and 12 o'clock; the range 9:30 to 11:30 picked below holds two of
		// them.
		AppTestSupport.touchAt("2026-03-05 10:00:00");
		AppTestSupport.touchAt("2026-03-05 11:00:00");
		AppTestSupport.touchAt("2026-03-05 12:00:00");
		BusinessUser_MainActivity main = AppTestSupport.launch();
		HomeFragment home = AppTestSupport.fragment(main, HomeFragment.class);

		home.editFromDate.performClick();
		AppTestSupport.idle();
		assertTrue(HomeFragment.datePickerDialog.isAdded());
		// The listener is called directly instead of through the dialog; month 2 is zero-based, so
		// the field shows it as 3 in day/month/year order.
		home.onDateSet(HomeFragment.datePickerDialog, 2026, 2, 5);
		AppTestSupport.idle();
		assertTrue(HomeFragment.timePickerDialog.isAdded());
		home.onTimeSet(null, 9, 30);
		// After this click the same date and time callbacks fill the To field.
		home.editToDate.performClick();
		home.onDateSet(HomeFragment.datePickerDialog, 2026, 2, 5);
		home.onTimeSet(null, 11, 30);
		main.findViewById(R.id.btnGo).performClick();

		assertEquals("5/3/2026 9:30", home.editFromDate.getText().toString());
		assertEquals(View.VISIBLE, home.txtTotalHomeSearchCount.getVisibility());
		assertEquals("Total Touch 2", home.txtTotalHomeSearchCount.getText().toString());
	}

	@Test
	public void goWithAnEmptyFieldShowsItsErrorAndCountsNothing() {
		BusinessUser_MainActivity main = AppTestSupport.launch();
		HomeFragment home = AppTestSupport.fragment(main, HomeFragment.class);
		View go = main.findViewById(R.id.btnGo);

		// Both fields are checked on the same click, so both errors appear at once, and the result
		// view stays hidden.
		go.performClick();
		assertEquals("Select From date", home.editFromDate.getError().toString());
		assertEquals("Enter To date", home.editToDate.getError().toString());
		assertEquals(View.GONE, home.txtTotalHomeSearchCount.getVisibility());

		// Once From has text its error is cleared, while To's error stays and nothing is counted.
		home.editFromDate.setText("5/3/2026 9:30");
		go.performClick();
		assertNull(home.editFromDate.getError());
		assertEquals("Enter To date", home.editToDate.getError().toString());
		assertEquals(View.GONE, home.txtTotalHomeSearchCount.getVisibility());
	}

	@Test
	public void homeLabelSetsTheDayStartAndRecounts() throws Exception {
		AppTestSupport.touchAt(today("06:30:00"));
		BusinessUser_MainActivity main = AppTestSupport.launch();
		HomeFragment home = AppTestSupport.fragment(main, HomeFragment.class);

		HomeFragment.txtHomeStartTime.performClick();
		AppTestSupport.idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("timepicker").isAdded());
		// Minute 5 is stored zero-padded as "05"; the end is two seconds before the same time next
		// day, and the 06:30 touch falls inside, giving 1.
		home.onTimeSet(null, 6, 5);

		assertEquals("6", AppTestSupport.pref(KeyValueStore.KEY_DAY_START_TIME_HOUR));
		assertEquals("05", AppTestSupport.pref(KeyValueStore.KEY_DAY_START_TIME_MIN));
		assertEquals(today("06:05:00"), AppTestSupport.pref(KeyValueStore.KEY_DAY_START_DATE));
		assertEquals(shift(today("06:04:58"), Calendar.DATE, 1), AppTestSupport.pref(KeyValueStore.KEY_DAY_START_END_DATE));
		assertEquals("Since 6:05", HomeFragment.txtHomeStartTime.getText().toString());
		assertEquals("1", HomeFragment.txtTotalTouch.getText().toString());
	}

	@Test
	public void drawerItemOneSetsTheDayStartAndShowsHomeAgain() throws Exception {
		AppTestSupport.touchAt(today("14:30:00"));
		BusinessUser_MainActivity main = AppTestSupport.launch();

		// Drawer item 1 shows the "timepicker" fragment, whose result goes to the activity rather
		// than to HomeFragment.
		AppTestSupport.clickDrawerItem(main, 1);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("timepicker").isAdded());
		// A start of 14:30 equals the touch's timestamp, so the inclusive start counts it, and the
		// title must switch back to Home.
		main.onTimeSet(null, 14, 30);
		AppTestSupport.idle();

		assertEquals(today("14:30:00"), AppTestSupport.pref(KeyValueStore.KEY_DAY_START_DATE));
		assertEquals(shift(today("14:29:58"), Calendar.DATE, 1), AppTestSupport.pref(KeyValueStore.KEY_DAY_START_END_DATE));
		assertEquals("Since 14:30PM", HomeFragment.txtHomeStartTime.getText().toString());
		assertEquals("1", HomeFragment.txtTotalTouch.getText().toString());
		assertEquals("Home", main.customViewTitle.getText().toString());
	}

	@Test
	public void dayTimeSetScreenSavesThePickedStart() throws Exception {
		BusinessUser_MainActivity main = AppTestSupport.launch();
		DayTimeSetFragment screen = new DayTimeSetFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("title", "Day Start Time");
		screen.setArguments(args);
		main.switchContent(screen);
		AppTestSupport.idle();
		TextView shown = (TextView) main.findViewById(R.id.txtChangeDayStartTime);
		// Shows the day start stored at launch, 8 and 00.
		assertEquals("8:00", shown.getText().toString());

		main.findViewById(R.id.btnChangeDayStartTime).performClick();
		AppTestSupport.idle();
		assertTrue(screen.timePickerDialogforDay.isAdded());
		// This screen stores the minute unpadded as "5", unlike Home's "05", and shows "7:5".
		screen.onTimeSet(null, 7, 5);

		assertEquals("7", AppTestSupport.pref(KeyValueStore.KEY_DAY_START_TIME_HOUR));
		assertEquals("5", AppTestSupport.pref(KeyValueStore.KEY_DAY_START_TIME_MIN));
		// Only the date, hour and minute of the start are compared; the seconds are not checked.
		assertTrue(AppTestSupport.pref(KeyValueStore.KEY_DAY_START_DATE).startsWith(today("07:05:")));
		assertEquals(shift(today("07:04:58"), Calendar.DATE, 1), AppTestSupport.pref(KeyValueStore.KEY_DAY_START_END_DATE));
		assertEquals("7:5", shown.getText().toString());
	}
}
