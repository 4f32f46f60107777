/*
 * Shows a splash screen with a white custom action bar while a background task seeds the day-start
 * preferences, then opens BusinessUser_MainActivity. Seeding happens only when no usable start
 * hour is stored: hour "8", minute "00", a start stamp of today 08:00:00 and an end stamp of
 * tomorrow 07:59:58, both in "yyyy-MM-dd HH:mm:ss" form. When the task finishes, onPostExecute
 * starts the main activity on tab position "0" and finishes the splash, so Back does not return to
 * it.
 */
package com.quarivio.phonemeter;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import com.quarivio.phonemeter.common.CommonUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashScreen extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.abs_layout);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.white)));

		TextView customViewTitle = (TextView) findViewById(R.id.myHeaderTitle);
		customViewTitle.setText(getResources().getString(R.string.app_name));
		getLayoutInflater().inflate(R.layout.abs_layout, null);
		
	
		new LongOperation().execute("");
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("onresume", "==>onResume");
		
	}
	
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			SharedPreferences preferences = getSharedPreferences(
					CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
			String str_day_start_time_hour = preferences.getString(
					KeyValueStore.KEY_DAY_START_TIME_HOUR, "");
			// stringHasValue treats an empty default or a stored "null" as unset, so any existing
			// hour is kept untouched.
			if (!KeyValueStore.stringHasValue(str_day_start_time_hour)) {
				SharedPreferences preferences_save = getSharedPreferences(
						CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences_save.edit();
				editor.putString(KeyValueStore.KEY_DAY_START_TIME_HOUR, "8");
				editor.putString(KeyValueStore.KEY_DAY_START_TIME_MIN, "00");

				editor.putString(KeyValueStore.KEY_DAY_START_DATE,
						getDateTimeDay());
				editor.putString(KeyValueStore.KEY_DAY_START_END_DATE,
						getDateTimeDayBases());
				
				// commit writes synchronously on this background thread, so the values are saved
				// before onPostExecute starts the next activity.
				editor.commit();
			}
		
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			
			Intent i = new Intent(SplashScreen.this,
					BusinessUser_MainActivity.class);
			// The string "0" names the first tab when it is parsed as a page index.
			i.putExtra(KeyValueStore.KEY_CURRENT_SELECTED_POSITION, "0");
			SplashScreen.this.startActivity(i);
			SplashScreen.this.finish();

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}
	/**
	 * Today at 08:00:00.
	 */
	private String getDateTimeDay() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		date.setDate(date.getDate());
		date.setHours(8);
		date.setMinutes(0);
		date.setSeconds(0);
		return dateFormat.format(date);
	}
	private String getDateTimeDayBases() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		// Date is lenient, so on the last day of a month the day plus one rolls into the next
		// month; the window ends two seconds before 08:00 the next morning.
		date.setDate(date.getDate() + 1);
		date.setHours(7);
		date.setMinutes(59);
		date.setSeconds(58);
		return dateFormat.format(date);
	}
}
