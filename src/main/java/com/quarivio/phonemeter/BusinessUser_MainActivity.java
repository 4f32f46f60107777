/*
 * Runs a navigation drawer with five entries. displayView maps each entry position to an action:
 * positions 0, 2 and 3 replace the content frame with a fragment, position 1 opens a day-start
 * time picker, and position 4 opens a share chooser. The time this activity receives in onTimeSet
 * is stored in the PREFS_DAY_START_TIME preferences as a start/end window. That window is later
 * used with DatabaseService.getTouchesCountBases to count touches, both here and for the
 * share-button message. The isDrawerOpen flag mirrors the drawer state; every method that opens or
 * closes the drawer, and the drawer listener, keeps it in step. The drawer arrow icon is animated
 * from the slide offset, and pressing back twice within five seconds ends the process.
 */
package com.quarivio.phonemeter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Covers deprecated calls used below, such as the java.util.Date setters and
 * DrawerLayout.setDrawerListener.
 */
@SuppressWarnings("deprecation")
public class BusinessUser_MainActivity extends FragmentActivity implements
		TimePickerDialog.OnTimeSetListener {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * This field is static so that DayTimeSetFragment can call notifyDataSetChanged on it after a
	 * time change. It is only non-null once onCreate has assigned it.
	 */
	public static NavDrawerListAdapter adapter;

	LinearLayout ln_slidermenu;
	Fragment mContent;
	AsyncTask<Void, Void, Void> loginTask;

	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Holds the latest drawer slide offset, passed to the arrow drawable as its drawing parameter.
	 */
	private float offset;
	/**
	 * Records whether the arrow is drawn flipped. It switches only near the fully open or fully
	 * closed ends of a slide.
	 */
	private boolean flipped;

	private static final String TIMEPICKER_TAG = "timepicker";

	TextView customViewTitle;
	ImageView menu_share;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			// Both titles start as the activity's own title. mTitle is then replaced by every
			// setTitle call.
			mTitle = mDrawerTitle = getTitle();

			// Only the custom view is shown in the action bar. Because setTitle is overridden to
			// write into customViewTitle, that view must be found before displayView(0, false)
			// runs at the end of onCreate.
			getActionBar().setDisplayOptions(
					ActionBar.DISPLAY_SHOW_CUSTOM);
			getActionBar().setCustomView(R.layout.abs_layout);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources()
							.getColor(R.color.white)));
			customViewTitle = (TextView) findViewById(R.id.myHeaderTitle);
			menu_share = (ImageView) findViewById(R.id.menu_share);

			getLayoutInflater().inflate(R.layout.abs_layout, null);

			ImageView imgToggle = (ImageView) findViewById(R.id.drawer_indicator);

			// load slide menu items
			navMenuTitles = getResources().getStringArray(
					R.array.nav_drawer_items_business_user); // nav drawer menu
																// items

			// nav drawer icons from resources
			navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons_for_business);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
			ln_slidermenu = (LinearLayout) findViewById(R.id.ln_slidermenu);

			Resources resources = getResources();
			drawerArrowDrawable = new DrawerArrowDrawable(resources);
			drawerArrowDrawable.setStrokeColor(resources
					.getColor(R.color.light_gray));
			imgToggle.setImageDrawable(drawerArrowDrawable);

			navDrawerItems = new ArrayList<NavDrawerItem>();

			// adding nav drawer items to array
			// Home
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
					.getResourceId(0, -1)));

			// Positions in this list must line up with the cases in displayView and with the
			// hard-coded rows 0, 2 and 3 in switchContent. Selecting position 1 opens the time
			// picker instead of a fragment.
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
					.getResourceId(1, -1)));

			// All Time High
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
					.getResourceId(2, -1)));
			// Feedback
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
					.getResourceId(3, -1)));
			// Share App
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
					.getResourceId(4, -1)));
			// The typed array is released only after all five icon ids have been read. Each read
			// falls back to -1 when an entry has no resource.
			navMenuIcons.recycle();

			// Setting the nav drawer list item click listener
			mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

			// Setting the Main nav drawer adapter
			adapter = new NavDrawerListAdapter(getApplicationContext(),
					navDrawerItems);
			mDrawerList.setAdapter(adapter);

			imgToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The toggle decides from isDrawerOpen instead of asking the layout. If any
					// close path stopped resetting the flag, the next tap would try to open a
					// drawer that is already open.
					if (isDrawerOpen) {
						isDrawerOpen = false;
						mDrawerLayout.closeDrawer(ln_slidermenu);
					} else {
						isDrawerOpen = true;
						mDrawerLayout.openDrawer(ln_slidermenu);
					}
				}
			});

			mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

					offset = slideOffset;

					// Sometimes slideOffset ends up so close to but not quite 1
					// or 0.
					if (slideOffset >= .995) {
						flipped = true;
						drawerArrowDrawable.setFlip(flipped);
					} else if (slideOffset <= .005) {
						flipped = false;
						drawerArrowDrawable.setFlip(flipped);
					}

					drawerArrowDrawable.setParameter(offset);
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					isDrawerOpen = true;
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					isDrawerOpen = false;
				}

			});

			menu_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickonMenuShareButton();
				}
			});
			getActionBar().setHomeButtonEnabled(true);
			// enabling action bar app icon and behaving it as toggle button
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.drawer_selector, // nav drawer image to replace
												// 'Up' caret
					R.string.app_name, // "open drawer" description for
										// accessibility
					R.string.app_name // "close drawer" description for
					// accessibility

			) {
				// Both callbacks restore the custom header to the current mTitle; opening also
				// rebuilds the options menu.
				public void onDrawerClosed(View view) {
					customViewTitle.setText(mTitle);
				}

				public void onDrawerOpened(View drawerView) {

					customViewTitle.setText(mTitle);

					// calling onPrepareOptionsMenu() to hide action bar icons
					invalidateOptionsMenu();
				}
			};

			// The first content is shown only on a fresh start. After the activity is recreated,
			// the fragment manager restores the previous content instead.
			if (savedInstanceState == null) {
				// on first time display view for first nav item
				displayView(0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts today's touches between the day_start_temp and day_end_temp strings saved by
	 * onTimeSet or DayTimeSetFragment, then offers the count as shareable text. If no start time
	 * has been set yet, both strings are "" and are passed to the query unchanged.
	 */
	protected void clickonMenuShareButton() {

		SharedPreferences prefs_dayStarttime = getSharedPreferences(
				CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);

		String str_dayStart_time_hour = prefs_dayStarttime.getString(
				"day_start_time_hour", "");

		String str_dayStart_time_minr = prefs_dayStarttime.getString(
				"day_start_time_minit", "");

		String str_dayStart = prefs_dayStarttime.getString("day_start_temp", "");
		String str_dayEnd = prefs_dayStarttime.getString("day_end_temp", "");

		try {
			DatabaseService databaseService = DatabaseService
					.getInstance(BusinessUser_MainActivity.this);
			int todayTotalTouch = databaseService.getTouchesCountBases(
					str_dayStart, str_dayEnd);

			String str_msg = "Today total touch is " + todayTotalTouch;
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The count is placed between tab characters, followed by a fixed store link.
			String shareBody = "Check out Phone Meter, it keeps a track of how many times you touch your phone screen. My count is "
					+ "\t" + todayTotalTouch + "\t" + " today!"
					+ " \n  https://play.google.com/store/apps/details?id=com.quarivio.phonemeter";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position, true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// toggle nav drawer on selecting action bar app icon/title
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position, boolean is_secondTime) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		// is_secondTime is false only on the first display from onCreate. Only then is the tab
		// position read from the launching intent's "Current_pos_tab" extra, defaulting to "0"
		// when the key is absent; later calls always open tab "0".
		switch (position) {
		case 0:
			String str_tab_pos;

			if (is_secondTime) {
				str_tab_pos = "0";
			} else {
				str_tab_pos = getIntent().getExtras().getString(
						"Current_pos_tab", "0");
			}
			fragment = TabFragment.newInstance(str_tab_pos);
			Bundle bundle_tab = new Bundle();
			bundle_tab.putString("title", "Home");
			fragment.setArguments(bundle_tab);
			break;
		case 1:
			// Opens the picker and leaves fragment null, so the current content stays. The result
			// arrives in onTimeSet, which then redisplays position 0.
			showSetDayTimeDialog();
			break;
		case 2:

			fragment = new AllTimeHighFragment();

			Bundle bundle_all_time_high = new Bundle();
			bundle_all_time_high.putString("title", "All Time High");
			fragment.setArguments(bundle_all_time_high);

			break;

		case 3:

			fragment = new FeedBackFragment();

			Bundle bundle_feedback = new Bundle();
			bundle_feedback.putString("title", "Send Feedback");
			fragment.setArguments(bundle_feedback);
			break;

		case 4:
			// Also leaves fragment null, so only the share chooser appears. The error log below is
			// written for positions 1 and 4 as well.
			clickonShareApp();

			break;
		default:
			break;
		}

		// Only positions 0, 2 and 3 reach this branch. position also indexes navMenuTitles here,
		// which is why list order and title order must match.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(ln_slidermenu);
			isDrawerOpen = false;
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Closes the drawer and clears the flag before the chooser covers the screen, so the toggle
	 * state stays correct on return.
	 */
	private void clickonShareApp() {
		mDrawerLayout.closeDrawer(ln_slidermenu);
		isDrawerOpen = false;
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");

		String subject = "Check this super simple Phone Meter that keeps track of your phone usage and displays"
				+ " it on your notification bar! \n" + ""

				+ ""
				+ "https://play.google.com/store/apps/details?id=com.quarivio.phonemeter";
		i.putExtra(android.content.Intent.EXTRA_TEXT, subject);
		startActivity(Intent.createChooser(i, "Share via"));

	}

	/**
	 * The picker starts at the current time. Because this activity is the listener passed to
	 * newInstance, the chosen time arrives in onTimeSet.
	 */
	private void showSetDayTimeDialog() {

		mDrawerLayout.closeDrawer(ln_slidermenu);
		isDrawerOpen = false;

		final Calendar calendar = Calendar.getInstance();

		TimePickerDialog timePickerDialogforDay = TimePickerDialog
				.newInstance(BusinessUser_MainActivity.this,
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), false, false);

		timePickerDialogforDay.show(getSupportFragmentManager(),
				TIMEPICKER_TAG);

	}

	/**
	 * Called through the switchFragment methods of the fragments. The fragment must carry
	 * arguments, since getArguments() is dereferenced at once. For example, an AllTimeHighFragment
	 * highlights drawer row 2; other fragment types leave the checked row as it was. The replace
	 * and the drawer close run whether or not a title is present.
	 */
	public void switchContent(Fragment fragment) {

		String title = fragment.getArguments().getString("title");
		if (title != null) {
			getActionBar().setTitle(
					fragment.getArguments().getString("title"));

			if (fragment instanceof TabFragment) {
				mDrawerList.setItemChecked(0, true);
				mDrawerList.setSelection(0);
				setTitle(navMenuTitles[0]);
			} else if (fragment instanceof AllTimeHighFragment) {
				mDrawerList.setItemChecked(2, true);
				mDrawerList.setSelection(2);
				setTitle(navMenuTitles[2]);
			} else if (fragment instanceof FeedBackFragment) {
				mDrawerList.setItemChecked(3, true);
				mDrawerList.setSelection(3);
				setTitle(navMenuTitles[3]);
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();

		mDrawerLayout.closeDrawer(ln_slidermenu);
		isDrawerOpen = false;

	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		try {
			// Pads single-digit minutes, so 5 is stored as "05" and the label reads 9:05. The hour
			// is stored without padding.
			String str_min = String.valueOf(minute);
			
			if (str_min.length() == 1) {
				str_min = "0" + str_min;
			}

			SharedPreferences prefs_dayStartTime = getSharedPreferences(
					CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs_dayStartTime.edit();

			editor.putString("day_start_time_hour", String.valueOf(hourOfDay));
			editor.putString("day_start_time_minit", str_min);
			// The start is today at the picked time with second 0. The end comes from
			// getDateTimeDayBases, so the window covers almost a full day from the picked time.
			editor.putString("day_start_temp",
					getDateTimeDay(hourOfDay, minute));
			editor.putString("day_end_temp",
					getDateTimeDayBases(hourOfDay, minute));
			// commit() writes synchronously, so the rereads just below see the new values.
			editor.commit();

			// Refreshes the drawer list through the shared static adapter.
			adapter.notifyDataSetChanged();

			SharedPreferences prefs_day_start = getSharedPreferences(
					CommonUtilities.PREFS_DAY_START_TIME,
					Context.MODE_PRIVATE);

			String str_day_start_time_hour = prefs_day_start.getString(
					"day_start_time_hour", "");

			String str_day_start_time_minr = prefs_day_start.getString(
					"day_start_time_minit", "");

			String str_day_start = prefs_day_start.getString(
					"day_start_temp", "");
			String str_day_end = prefs_day_start.getString("day_end_temp",
					"");

			DatabaseService databaseService = DatabaseService
					.getInstance(BusinessUser_MainActivity.this);

			int todayTotalTouch = databaseService.getTouchesCountBases(
					str_day_start, str_day_end);

			// Writes the new count and start label straight into HomeFragment's static text views,
			// without rebuilding that fragment first.
			HomeFragment.txtTotalTouch.setText(String
					.valueOf(todayTotalTouch));

			// For example, hour "9" with minute "05" gives "Since 9:05 AM". At 12 or later the PM
			// branch is taken, and the hour keeps its 24-hour value, so 14 gives "Since 14:30PM".
			int startTime = Integer.parseInt(str_day_start_time_hour);

			if (startTime < 12) {
				HomeFragment.txtHomeStartTime.setText("Since "
						+ str_day_start_time_hour + ":"
						+ str_day_start_time_minr + " AM");
			} else {
				HomeFragment.txtHomeStartTime.setText("Since "
						+ str_day_start_time_hour + ":"
						+ str_day_start_time_minr + "PM");
			}

			// Shows the home tab again at tab 0 after the time change.
			displayView(0, true);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps today's date and replaces only the time of day. For example, 7 and 30 give today's
	 * date followed by 07:30:00.
	 */
	private String getDateTimeDay(int hour, int min) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		Date date = new Date();
		try {
			date.setDate(date.getDate());
			date.setHours(hour);
			date.setMinutes(min);
			date.setSeconds(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormat.format(date);
	}

	/**
	 * End of the window: tomorrow, one minute before the start time, at second 58. Date setters
	 * roll over, so 07:30 gives tomorrow 07:29:58 and 07:00 gives tomorrow 06:59:58. Hour 0 with
	 * minute 0 passes setHours(-1), which lands on 23:59 of today, and day + 1 rolls into the next
	 * month at month end.
	 */
	private String getDateTimeDayBases(int hour, int min) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		Date date = new Date();
		try {
			date.setDate(date.getDate() + 1);
			date.setHours(min == 0 ? hour - 1 : hour);

			if (min == 0) {
				date.setMinutes(59);
			} else {
				date.setMinutes(min - 1);
			}

			// The end falls two seconds before the next day's start, for example 07:29:58 against
			// 07:30:00.
			date.setSeconds(58);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormat.format(date);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		customViewTitle.setText(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * This flag is shared by the toggle click handler, the drawer listener and every method that
	 * closes the drawer.
	 */
	boolean isDrawerOpen = false;

	// Code to handle double tap to exit
	long lastPress;

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// lastPress starts at 0, so the first press always shows the toast. A second press within
		// 5000 ms kills the process; a later press restarts the five-second window.
		if (currentTime - lastPress > 5000) {
			Toast.makeText(getBaseContext(), "Press back again to exit",
					Toast.LENGTH_LONG).show();
			lastPress = currentTime;
		} else {

			if (mContent != null) {
				mContent = null;
			}
			// The whole process is ended instead of finishing the activity, so no further
			// lifecycle callbacks run.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
