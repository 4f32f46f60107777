/*
 * Shows the highest daily touch count on record and the day it happened, read from
 * DatabaseService.getAllTimeHighTouches() when the view is created. The stored date is converted
 * from yyyy-MM-dd to dd/MM/yyyy by the static formateDateFromstring helper before it is displayed.
 * switchFragment passes a replacement fragment to the host's switchContent, but only when the host
 * is a BusinessUser_MainActivity.
 */
package com.quarivio.phonemeter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivio.phonemeter.common.DatabaseService;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AllTimeHighFragment extends Fragment {

	View vi;

	TextView txtAlltimehigh_Date, txtAlltimehigh_Touch;
	HashMap<String, String> all_time_high_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		vi = inflater.inflate(R.layout.all_time_high_fragment, container,
				false);
		
		try {
			DatabaseService databaseService = DatabaseService
					.getInstance(getActivity());

			all_time_high_info = databaseService.getAllTimeHighTouches();

			txtAlltimehigh_Date = (TextView) vi
					.findViewById(R.id.txtAlltimehigh_Date);
			txtAlltimehigh_Touch = (TextView) vi
					.findViewById(R.id.txtAlltimehigh_Touch);

			// An empty map means no record exists, so both text views keep their layout defaults.
			if (all_time_high_info != null && !all_time_high_info.isEmpty()) {

				// For example, a stored "2015-03-07" is shown as "Date 07/03/2015". If the stored
				// value does not parse, the helper returns "" and the label reads just "Date ".
				String date_after = formateDateFromstring("yyyy-MM-dd",
						"dd/MM/yyyy",
						all_time_high_info
								.get(KeyValueStore.KEY_TOUCH_SIMPLE_DATE));
				txtAlltimehigh_Date.setText("Date " + date_after);
				txtAlltimehigh_Touch.setText(all_time_high_info
						.get(KeyValueStore.KEY_TOUCH_HIGHEST_COUNT));

			}

		} catch (IOException e) {
			// An IOException from getInstance or the query is only printed. The inflated view is
			// still returned, so both text views keep their layout text.
			e.printStackTrace();
		}
		
		return vi;
	}

	public void switchFragment(Fragment fragment) {
		// A detached fragment has no activity, so the request is dropped silently.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BusinessUser_MainActivity) {
			BusinessUser_MainActivity fca = (BusinessUser_MainActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
	
	/**
	 * Builds new input and output formatters in the default locale on every call. A ParseException
	 * is swallowed and the initial empty string is returned, so callers get "" rather than an
	 * exception for a bad date.
	 */
	public static String formateDateFromstring(String inputFormat,
			String outputFormat, String inputDate) {

		Date parsed = null;
		String outputDate = "";

		SimpleDateFormat df_input = new SimpleDateFormat(inputFormat,
				java.util.Locale.getDefault());

		SimpleDateFormat df_output = new SimpleDateFormat(outputFormat,
				java.util.Locale.getDefault());

		try {

			parsed = df_input.parse(inputDate);
			outputDate = df_output.format(parsed);

		} catch (ParseException e) {

		}
		return outputDate;

	}
	
}
