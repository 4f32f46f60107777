/*
 * Lets the user view and change the day start time stored in the PREFS_DAY_START_TIME preferences.
 * The time picker dialog is built once in onCreateView and shown on each button tap, with this
 * fragment as its listener. When a time is chosen, onTimeSet writes the same four keys that
 * BusinessUser_MainActivity.onTimeSet writes: the hour, the minute, and the start and end window
 * strings. It then refreshes that activity's static drawer adapter and this fragment's label.
 */
package com.quarivio.phonemeter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.quarivio.phonemeter.common.CommonUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayTimeSetFragment extends Fragment implements
		TimePickerDialog.OnTimeSetListener {

	View vi;
	TextView txtChangeDayStartTime;

	TimePickerDialog timePickerDialogforDay;

	public static final String TIMEPICKER_TAG = "timepicker";

	int selectedHour;
	String from_date, to_date;
	int selectedMinute;
	boolean is_fromDate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		vi = inflater.inflate(R.layout.changetime_of_day, container, false);
		txtChangeDayStartTime = (TextView) vi.findViewById(R.id.txtChangeDayStartTime);
		
		final Calendar calendar = Calendar.getInstance();

		// The picker's initial time is the clock time when the view was created, not when the
		// dialog is shown.
		timePickerDialogforDay = TimePickerDialog.newInstance(
				DayTimeSetFragment.this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);

		SharedPreferences prefs_dayStartTime = getActivity()
				.getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,
						Context.MODE_PRIVATE);
		
		String str_stime = prefs_dayStartTime.getString("day_start_time_hour", "");
		
		
		// The minute is read only when an hour is stored. For example, "7" and "05" display as
		// "7:05"; with no hour stored, the label reads "Set Time".
		if(KeyValueStore.stringHasValue(str_stime)){
			
			String str_mtime = prefs_dayStartTime.getString("day_start_time_minit", "");
			
			txtChangeDayStartTime.setText(str_stime+":"+str_mtime);
		}else{
			txtChangeDayStartTime.setText("Set Time");
		}
		
		try {
			Button btnChangeDayStartTime = (Button) vi.findViewById(R.id.btnChangeDayStartTime);
			btnChangeDayStartTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Showing the dialog needs the fragment to be attached, because it uses the
					// activity's fragment manager.
					timePickerDialogforDay.show(getActivity().getSupportFragmentManager(), TIMEPICKER_TAG);
				}
			});
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
	
	
	/**
	 * A detached fragment drops the request; otherwise the fragment is passed on only when the
	 * host is BusinessUser_MainActivity.
	 */
	public void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BusinessUser_MainActivity) {
			BusinessUser_MainActivity fca = (BusinessUser_MainActivity) getActivity();
			fca.switchContent(fragment);
		}
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		SharedPreferences prefs_dayStartTime = getActivity()
				.getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs_dayStartTime.edit();
		editor.putString("day_start_time_hour", String.valueOf(hourOfDay));
		// The minute is stored without padding here, so 5 becomes "5", whereas
		// BusinessUser_MainActivity.onTimeSet stores "05".
		editor.putString("day_start_time_minit", String.valueOf(minute));		
		editor.putString("day_start_temp", getDateTimeDay(hourOfDay, minute));
		editor.putString("day_end_temp", getDateTimeDayBases(hourOfDay, minute));
		editor.commit();

		// This uses the static adapter, so BusinessUser_MainActivity must already have completed
		// onCreate.
		BusinessUser_MainActivity.adapter.notifyDataSetChanged();
		// The label shows both numbers unpadded, for example 7 and 5 give "7:5".
		txtChangeDayStartTime.setText(String.valueOf(hourOfDay) + ":"
				+ String.valueOf(minute));

	}

	/**
	 * Today at the picked hour and minute, second 0.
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
	 * Tomorrow, one minute earlier, at second 58, so 07:30 gives tomorrow 07:29:58 and 07:00 gives
	 * tomorrow 06:59:58. Hour 0 with minute 0 rolls back to 23:59 of today.
	 */
	private String getDateTimeDayBases(int hour, int min) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		Date date = new Date();
		try {
			// The day is advanced before the hours are set, so a setHours(-1) rollback for
			// midnight lands on today rather than tomorrow.
			date.setDate(date.getDate()+1);
			date.setHours(min == 0 ? hour-1 : hour);
			if(min == 0){
				date.setMinutes(59);
			}else{
				date.setMinutes(min-1);	
			}
			date.setSeconds(58);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormat.format(date);
	}
}
