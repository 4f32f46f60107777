/*
 * Home screen that starts GlobalTouchService when it is not running, shows the touch count since a
 * user-chosen day start time, and counts touches between two picked date-times. Each pick takes
 * two steps: a date dialog whose onDateSet opens a time dialog, and onTimeSet completes it. The
 * click listeners set is_changeDayStartTime and is_fromDate before a dialog opens, and these flags
 * tell onTimeSet whether to store a new day start or fill the From or To field. The day window
 * strings it stores in shared preferences are also read by GraphMonthFragment.
 */
package com.quarivio.phonemeter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HomeFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	// date picker
	public static DatePickerDialog datePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	// time picker
	public static final String TIMEPICKER_TAG = "timepicker";
	/**
	 * Both dialogs are static and rebuilt on each onCreateView with this fragment as their
	 * listener.
	 */
	public static TimePickerDialog timePickerDialog;
	/**
	 * Last picked date and time; onDateSet stores the month 1-based.
	 */
	int selectedYear, selectedMonth, selectedDay,selectedHour,selectedMinute;
	EditText editFromDate, editToDate;
	/**
	 * onTimeSet writes start_date and str_endDate in yyyy-M-d H:m:00 form, and clickonSearchDate
	 * queries with them.
	 */
	String from_date, to_date, start_date,str_endDate;
	TextView txtTotalHomeSearchCount;
	/**
	 * These flags route onTimeSet, and is_changeDayStartTime is checked before is_fromDate.
	 */
	boolean is_fromDate = false,is_changeDayStartTime = false;
	public static TextView txtHomeStartTime,txtTotalTouch;
	View vi;
	
	Intent globalService;
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater.inflate(R.layout.activity_main_screen,
				container, false);
		
		try{
			txtTotalTouch = (TextView) vi.findViewById(R.id.txtTotalTouchCount);
			txtHomeStartTime = (TextView)vi.findViewById(R.id.txtHomeStartTime);
			txtTotalHomeSearchCount = (TextView) vi.findViewById(R.id.txtTotalHomeSearchCount);
			txtTotalHomeSearchCount.setVisibility(View.GONE);
			editFromDate = (EditText) vi.findViewById(R.id.editFromDate);
			editToDate = (EditText) vi.findViewById(R.id.editToDate);
			
			// Starts the service only when no running service has its class name.
			if(!isMyServiceRunning(GlobalTouchService.class)){
				globalService = new Intent(this.getActivity(), GlobalTouchService.class);
				this.getActivity().startService(globalService);
			}
			SharedPreferences prefs_day_start = this.getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,Context.MODE_PRIVATE);
			String str_day_start_time_hour = prefs_day_start.getString("day_start_time_hour", "");
			String str_day_start_time_minr = prefs_day_start.getString("day_start_time_minit", "");
			String str_day_start = prefs_day_start.getString("day_start_temp", "");
			String str_day_end = prefs_day_start.getString("day_end_temp", "");
			// With no stored start time the hour is an empty string, parseInt throws
			// NumberFormatException, and the catch below skips both the start label and the count.
			int hour = Integer.parseInt(str_day_start_time_hour);
			// Hours 0–11 get AM and 12–23 get PM; the hour itself is shown as stored, in 24-hour
			// form.
			if(hour < 12)
				txtHomeStartTime.setText("Since "+str_day_start_time_hour+":"+str_day_start_time_minr+" AM");
			else
				txtHomeStartTime.setText("Since "+str_day_start_time_hour+":"+str_day_start_time_minr+"PM");
			DatabaseService databaseService = DatabaseService.getInstance(this.getActivity());
			int count = databaseService.getTouchesCountBases(str_day_start, str_day_end);
			txtTotalTouch.setText(String.valueOf(count));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		final Calendar calendar = Calendar.getInstance();
		// Both dialogs open preset to the current date and time.
		datePickerDialog = DatePickerDialog.newInstance(HomeFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),false);
		timePickerDialog = TimePickerDialog.newInstance(HomeFragment.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false,false);
		
		editFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the day start flag so the following time pick fills the From field rather
				// than the day start.
				is_changeDayStartTime = false;
				is_fromDate = true;
				// Limits the selectable years to 1985–2028 every time before showing.
				datePickerDialog.setYearRange(1985, 2028);				
				datePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});

		editToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_changeDayStartTime = false;
				is_fromDate = false;
				datePickerDialog.setYearRange(1985, 2028);				
				datePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});

		TextView btnSearch = (TextView) vi.findViewById(R.id.btnGo);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickonSearchDate();
			}
		});
		
		txtHomeStartTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Set before the dialog opens so onTimeSet stores the picked time as the new day
				// start.
				is_changeDayStartTime = true;
				showSetDayTimeDialog();
			}
		});
		
		return vi;
	}
	/**
	 * Today at the given hour and minute; the seconds keep their current value, so the result
	 * depends on the second it runs. Non-numeric strings throw NumberFormatException.
	 */
	private String getStartDateTimeDay(String hour,String min){
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date datetime = new Date();
		
		
		datetime.setDate(datetime.getDate());
		datetime.setHours(Integer.valueOf(hour));
		datetime.setMinutes(Integer.valueOf(min));
		

		
		return dtf.format(datetime);
	}
	/**
	 * Date normalises the day plus one across month and year ends, e.g. the last day of a month
	 * becomes the 1st of the next.
	 */
	private String getEndDateTimeDayBases(String hour,String min){
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date datetime = new Date();
		
		
		datetime.setDate(datetime.getDate()+1);
		datetime.setHours(Integer.valueOf(hour)-1);
		datetime.setMinutes(Integer.valueOf(hour)-1);
		

		
		return dtf.format(datetime);
	}
	/**
	 * Passing Integer.MAX_VALUE asks for every running service; the match is by fully qualified
	 * class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Today at the given hour and minute, keeping the current date and seconds.
	 */
	private String getDateTimeHourBases(String hour,String min){
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date datetime = new Date();
		datetime.setHours(Integer.valueOf(hour));
		datetime.setMinutes(Integer.valueOf(min));
		

		
		return dtf.format(datetime);
	}
	
	  /**
	   * Both fields must hold non-blank text; each empty one gets an error, and focus goes to the
	   * first empty one, From before To. The query uses start_date and str_endDate set by
	   * onTimeSet, not the field text, and the result shown is the number of rows returned.
	   */
	  protected void clickonSearchDate() {
			boolean cancel = false;
			EditText focusView = null;
			// Check if Fromdate is empty
			if (editFromDate.getText().toString().trim().length() == 0) {
				editFromDate.setError("Select From date");
				cancel = true;
				if (focusView == null) {
					focusView = editFromDate;
				}
			} else {
				editFromDate.setError(null);
			}
			// Check if todate is empty
			if (editToDate.getText().toString().trim().length() == 0) {
				editToDate.setError("Enter To date");
				cancel = true;
				if (focusView == null) {
					focusView = editToDate;
				}

			} else {
				editToDate.setError(null);
			}
			if (!cancel) {
				String str_fromdate = editFromDate.getText().toString();
				String str_to_date = editToDate.getText().toString();
				
				try {
					
					
					txtTotalHomeSearchCount.setVisibility(View.VISIBLE);
					DatabaseService databaseService = DatabaseService.getInstance(getActivity());
					// getStringToDateTime zero-pads the picker strings, e.g. month 3 and minute 5
					// come back as 03 and 05; null or unparsable input becomes an empty string.
					ArrayList<HashMap<String, String>> list = databaseService.getTouchesInList(
							this.getStringToDateTime(start_date),
							this.getStringToDateTime(str_endDate));
					txtTotalHomeSearchCount.setText("Total Touch "+list.size());
				} catch (Exception e) {
					// The count label stays visible with its previous text.
					e.printStackTrace();
				}

			} else {
				focusView.requestFocus();
			}

		}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		selectedYear = year;
		// The dialog reports months 0–11; adding one gives the calendar month used in the field
		// text and stored strings.
		selectedMonth = monthOfYear + 1;
		selectedDay = dayOfMonth;

		// The date is not applied yet; the pick completes in onTimeSet.
		timePickerDialog.show(getActivity().getSupportFragmentManager(), "timepicker");

	}


	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		selectedHour = hourOfDay;
		selectedMinute = minute;
		
		
		if(is_changeDayStartTime){
			try{
				// Cleared first, so later picks go to the From/To branch unless the start time
				// label is tapped again.
				is_changeDayStartTime = false;
				String str_min = String.valueOf(minute);
				// Pads the minute to two digits, e.g. 5 becomes "05"; the hour is stored without
				// padding.
				if(str_min.length() == 1)
					str_min = "0" + str_min;
				SharedPreferences.Editor editor = this.getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,Context.MODE_PRIVATE).edit();
				editor.putString("day_start_time_hour", String.valueOf(hourOfDay));
				editor.putString("day_start_time_minit", str_min);
				// The window runs from today at the chosen time to a stored end time on the next
				// day, e.g. 7:30 gives today 07:30:00 to tomorrow 07:29:58.
				editor.putString("day_start_temp", this.getDateTimeDay(hourOfDay, minute));
				editor.putString("day_end_temp", this.getDateTimeDayBases(hourOfDay, minute));
				// commit writes synchronously, so the re-read just below sees the new values.
				editor.commit();
				SharedPreferences prefs_day_start = this.getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,Context.MODE_PRIVATE);
				String str_day_start_time_hour = prefs_day_start.getString("day_start_time_hour", "");
				String str_day_start_time_minr = prefs_day_start.getString("day_start_time_minit", "");
				String str_day_start = prefs_day_start.getString("day_start_temp", "");
				String str_day_end = prefs_day_start.getString("day_end_temp", "");
				DatabaseService databaseService = DatabaseService.getInstance(getActivity());
				int count = databaseService.getTouchesCountBases(str_day_start, str_day_end);
				txtTotalTouch.setText(String.valueOf(count));
				// Unlike onCreateView, this text carries no AM/PM suffix.
				txtHomeStartTime.setText("Since "+str_day_start_time_hour+":"+str_day_start_time_minr);
				// Notifies BusinessUser_MainActivity.adapter that its data changed, once the new
				// window is stored.
				BusinessUser_MainActivity.adapter.notifyDataSetChanged();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			if(is_fromDate){
				
				// The field shows d/M/yyyy H:m without zero padding, e.g. minute 5 shows as 5.
				editFromDate.setText(String.valueOf(selectedDay) + "/"
			                + String.valueOf(selectedMonth) + "/"
			                + String.valueOf(selectedYear)+" "+String.valueOf(selectedHour)+":"+String.valueOf(selectedMinute));
				from_date = String.valueOf(selectedYear) + "-"
			                + String.valueOf(selectedMonth) + "-"
			                + String.valueOf(selectedDay)+" "+String.valueOf(selectedHour)+":"+String.valueOf(selectedMinute);
				// Seconds are fixed at 00; getStringToDateTime pads the other parts before the
				// query.
				start_date = selectedYear+"-"+selectedMonth+"-"+selectedDay+" "+selectedHour+":"+selectedMinute+":"+"00";
			}else{
				
				editToDate.setText(String.valueOf(selectedDay) + "/"
			                + String.valueOf(selectedMonth) + "/"
			                + String.valueOf(selectedYear)+" "+String.valueOf(selectedHour)+":"+String.valueOf(selectedMinute));
				to_date = String.valueOf(selectedYear) + "-"
			                + String.valueOf(selectedMonth) + "-"
			                + String.valueOf(selectedDay)+" "+String.valueOf(selectedHour)+":"+String.valueOf(selectedMinute);
				str_endDate = selectedYear+"-"+selectedMonth+"-"+selectedDay+" "+selectedHour+":"+selectedMinute+":"+"00";
			}
		}
		
		
	}
	/**
	 * Today at hour:min:00; onTimeSet stores this as the start of the day window.
	 */
	private String getDateTimeDay(int hour,int min){
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date datetime = new Date();
		try{
			datetime.setDate(datetime.getDate());
			datetime.setHours(hour);
			datetime.setMinutes(min);
			datetime.setSeconds(0);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return dtf.format(datetime);
	}
	/**
	 * Tomorrow at one minute before the given time, seconds 58. Date normalises negative values,
	 * so 0:00 gives today 23:59:58.
	 */
	private String getDateTimeDayBases(int hour,int min){
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date datetime = new Date();
		
		try{
			datetime.setDate(datetime.getDate()+1);
			datetime.setHours(min == 0 ? hour-1 : hour);
			// Minute 0 becomes 59 with the hour reduced by one, e.g. 7:00 gives tomorrow 06:59:58.
			if(min == 0)
				datetime.setMinutes(59);
			else
				datetime.setMinutes(min-1);
			datetime.setSeconds(58);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return dtf.format(datetime);
	}
	/**
	 * Uses its own dialog instance preset to the current time; the caller sets
	 * is_changeDayStartTime first so onTimeSet takes the day start branch.
	 */
	private void showSetDayTimeDialog(){
		final Calendar calendar = Calendar.getInstance();
		TimePickerDialog timePickerDialogforDay = TimePickerDialog.newInstance(HomeFragment.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false,false);
		timePickerDialogforDay.show(getActivity().getSupportFragmentManager(),"timepicker");
	}
	
	/**
	 * Parsing and reformatting with the same pattern turns unpadded parts into two-digit ones; the
	 * parser is lenient by default, so out-of-range parts roll over, e.g. minute 60 becomes the
	 * next hour.
	 */
	private String getStringToDateTime(String temp_date){
		String  str_date = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date _date = format.parse(temp_date);
			str_date = format.format(_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_date;
	}
	/**
	 * Both bounds are exclusive: a date equal to startDate or endDate returns false, as does any
	 * null argument.
	 */
	public static boolean isDateBetween(Date stateDate, Date startDate, Date endDate) {
	    if(stateDate == null || startDate == null || endDate == null){
	        return false;
	    }else if(stateDate.after(startDate) && stateDate.before(endDate)){
	        return true;
	    }
	    return false;
	}
	/**
	 * Returns the current date and time.
	 */
	private Date getTodayDateTime(){
		Date _date = null;
		try{
			_date = new Date();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return _date;
	}
	
}
