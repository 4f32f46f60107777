/*
 * Shows a bar chart of touch counts from DatabaseService for one of three spans: 24 hourly slots
 * from a configured day-start time, each day of the current month, or each month of the current
 * year. onCreateView sets up the chart, draws the hourly view, wires three tabs that each call
 * showGrapg with their span, and fills a total-count header. showGrapg builds one time range per
 * bar as "yyyy-MM-dd HH:mm:ss" strings, queries a HourlyModal for each range, and labels it. It
 * passes the list to a show*Graph method that draws the bars. That method then calls orderbyList
 * or orderbyListMonth, which sorts the same list in place and fills the summary text views.
 */
package com.quarivio.phonemeter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * View-backed fields such as vi, mChart and the underline views are only set in onCreateView, so
 * the show* and orderby* methods need that call to have run first.
 */
public class GraphAllinOneFragment extends Fragment {
	private static final int SERIES_NR = 2;
	/**
	 * Static, so every instance shares it; each onCreateView points it at the most recently
	 * inflated view.
	 */
	public static TextView txtDisplayGraphCount;
	/**
	 * Indexes follow the 0-based month numbering of Date.setMonth, so month_list[count] labels the
	 * bar whose range starts at month count.
	 */
	public static String[] month_list = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };
	/**
	 * Replaced by a new list on each showGrapg call, then sorted in place by orderbyList or
	 * orderbyListMonth once the bars are built, so after a redraw it is no longer in time order.
	 */
	ArrayList<HourlyModal> listdates;
	View vi;
	View view_month_line;
	View view_day_line;
	View view_hour_line;
	private BarChart mChart;
	ArrayList unsortList;

	public static GraphAllinOneFragment newInstance() {
		GraphAllinOneFragment fragment = new GraphAllinOneFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater.inflate(R.layout.display_day_graph_new, container, false);
		txtDisplayGraphCount = (TextView) vi.findViewById(R.id.txtDisplayGraphCount_day);
		mChart = (BarChart) vi.findViewById(R.id.chart1_day);
		listdates = new ArrayList<HourlyModal>();
		view_month_line = vi.findViewById(R.id.view_month_line);
		view_day_line = vi.findViewById(R.id.view_day_line);
		view_hour_line = vi.findViewById(R.id.view_hour_line);

		mChart.setDescription("");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		 xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		xAxis.disableGridDashedLine();
		
		mChart.getAxisLeft().setDrawGridLines(false);
		mChart.getAxisRight().setDrawGridLines(false);
		
		 mChart.animateY(2500);

		Legend l = mChart.getLegend();
		l.setEnabled(false);

		// The hourly view is the default and runs before the tab listeners exist; if the day-start
		// hour preference is missing or not an integer, showGrapg swallows the parse error and the
		// chart stays empty.
		showGrapg("Hour");

		LinearLayout ll_Graph_hour = (LinearLayout) vi.findViewById(R.id.ll_Graph_hour);
		LinearLayout ll_Graph_Day = (LinearLayout) vi.findViewById(R.id.ll_Graph_Day);
		LinearLayout ll_Graph_Month = (LinearLayout) vi.findViewById(R.id.ll_Graph_Month);
		// Each tab shows only its own underline view and hides the other two before redrawing, so
		// exactly one underline is visible after a click.
		ll_Graph_hour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_hour_line.setVisibility(View.VISIBLE);
				view_day_line.setVisibility(View.GONE);
				view_month_line.setVisibility(View.GONE);
				showGrapg("Hour");
			}
		});
		ll_Graph_Day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_hour_line.setVisibility(View.GONE);
				view_day_line.setVisibility(View.VISIBLE);
				view_month_line.setVisibility(View.GONE);
				showGrapg("Day");
			}
		});
		ll_Graph_Month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_hour_line.setVisibility(View.GONE);
				view_day_line.setVisibility(View.GONE);
				view_month_line.setVisibility(View.VISIBLE);
				showGrapg("Month");
			}
		});
		try {
			// The header total uses the stored day_start_temp and day_end_temp strings as the
			// range bounds; both default to an empty string when the preference is absent.
			SharedPreferences prefs_day_start = getActivity().getSharedPreferences(
					CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
			String str_day_start_time_hour = prefs_day_start.getString(
					"day_start_time_hour", "");
			String str_day_start_time_minr = prefs_day_start.getString(
					"day_start_time_minit", "");
			String str_day_start = prefs_day_start.getString("day_start_temp", "");
			String str_day_end = prefs_day_start.getString("day_end_temp", "");
			DatabaseService databaseService = DatabaseService
					.getInstance(getActivity());
			int count = databaseService.getTouchesCountBases(str_day_start,str_day_end);
			txtDisplayGraphCount.setText(String.valueOf(count));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * Chooses the span by a case-insensitive match on str_type, and does nothing for any other
	 * value; any exception from the database or from parsing is printed and leaves the chart as it
	 * was.
	 */
	public void showGrapg(String str_type) {
		try {

			unsortList = new ArrayList();
			HourlyModal hourlyModal;
			DatabaseService databaseService = DatabaseService
					.getInstance(getActivity());
			SharedPreferences prefs_day_start = getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME, Context.MODE_PRIVATE);
			String str_day_start_time_hour = prefs_day_start.getString("day_start_time_hour", "");
			String str_day_start_time_minr = prefs_day_start.getString("day_start_time_minit", "");
			// Day view: one query per day 1..N of the current month, each covering 00:00:00 to
			// 23:59:59 of that day.
			if (str_type.equalsIgnoreCase("Day")) {
				listdates = new ArrayList<HourlyModal>();
				int totaldaysOfMonth = totalDaysOfMonth();
				for (int count = 0; count < totaldaysOfMonth; count++) {
					hourlyModal = databaseService.getTouchesCount(
							getStartCountDayBases(count + 1),
							getEndCountDayBases(count + 1));
					hourlyModal.setHourLable(String.valueOf(count + 1));
					listdates.add(hourlyModal);
				}
				showDayGraph(listdates, totaldaysOfMonth);
			} else if (str_type.equalsIgnoreCase("Month")) {
				listdates = new ArrayList<HourlyModal>();
				for (int count = 0; count < 12; count++) {
					hourlyModal = databaseService.getTouchesCount(
							getStartCountMonthBases(count),
							getEndCountMonthBases(count + 1));
					hourlyModal.setHourLable(month_list[count]);
					listdates.add(hourlyModal);
				}
				showMonthGraph(listdates);

			}
			// A separate if rather than else-if, but the three type strings differ, so only one
			// branch runs per call.
			if (str_type.equalsIgnoreCase("Hour")) {

				listdates = new ArrayList<HourlyModal>();
				boolean is_date_change = false;
				// Integer.valueOf throws NumberFormatException on the empty-string default, which
				// ends up in the catch below.
				int str_day_start_time_hour_int = Integer
						.valueOf(str_day_start_time_hour);
				// Trace with start hour 6: slots 6..23 use today; when the counter reaches 24 it
				// wraps to 0 and sets is_date_change, so slots 0..5 use tomorrow's date.
				for (int count = 0; count < 24; count++) {
					// hours past midnight belong to the next day
					if (str_day_start_time_hour_int == 24) {
						str_day_start_time_hour_int = 0;
						is_date_change = true;

					}
					// Each slot runs from hour:min:00 up to one second before the next slot
					// begins; for hour 6 and minute "30" that is 06:30:00 to 07:29:59.
					hourlyModal = databaseService.getTouchesCount(
							getStartTime(
									String.valueOf(str_day_start_time_hour_int),
									str_day_start_time_minr, is_date_change),
							getEndTime(
									String.valueOf(str_day_start_time_hour_int),
									str_day_start_time_minr, is_date_change));
					unsortList.add(String.valueOf(hourlyModal.getTotalTouch()));
					// The label is the unpadded hour plus the minute string as stored, e.g.
					// "6:30"; orderbyList later splits it on ':' to read the hour.
					hourlyModal.setHourLable(String
							.valueOf(str_day_start_time_hour_int)
							+ ":"
							+ str_day_start_time_minr);
					listdates.add(hourlyModal);
					str_day_start_time_hour_int++;
				}
				showHourGraph(listdates);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads exactly 24 entries, so a non-empty list must hold at least 24; showGrapg always builds
	 * 24.
	 */
	public void showHourGraph(ArrayList<HourlyModal> listdates) {

		if (listdates.size() > 0) {

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < 24; i++) {
				HourlyModal hourlyModal = listdates.get(i);
				yVals1.add(new BarEntry(Float.valueOf(hourlyModal
						.getTotalTouch()), i));
				xVals.add(hourlyModal.getHourLable());
			}
			// The bar entries copy the touch values before orderbyList sorts listdates, so the
			// bars keep time order even though the list is reordered afterwards.
			BarDataSet set1 = new BarDataSet(yVals1, "# of Calls");
			BarData data = new BarData(xVals, set1);
			mChart.setData(data);
			set1.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);
			mChart.notifyDataSetChanged();
		}
		// Called even for an empty list, so the summary views are cleared rather than left showing
		// the previous span.
		orderbyList();
	}

	/**
	 * Sorts listdates with HourlyModal's own ordering, puts the first element into the
	 * highest-count views and the last into the lowest-count views, and counts zero-touch entries.
	 * With three empty days the idle view reads "3 Day".
	 */
	private void orderbyListMonth(String str_unit) {
		int zero_count = 0;
		if (listdates.size() > 0) {

			ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();
			Collections.sort(listdates);

			for (HourlyModal hourlyModal : listdates) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("lbl", hourlyModal.getHourLable());
				item.put("t_count", String.valueOf(hourlyModal.getTotalTouch()));
				if (hourlyModal.getTotalTouch() == 0) {
					zero_count += 1;
				}
				sortList.add(item);
			}
			((TextView) vi.findViewById(R.id.txtLAbleHighest_hour))
					.setText(sortList.get(0).get("t_count"));
			((TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour))
					.setText(sortList.get(0).get("lbl"));

			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour))
					.setText(sortList.get(sortList.size() - 1).get("t_count"));
			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour))
					.setText(sortList.get(sortList.size() - 1).get("lbl"));
			((TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour))
					.setText(String.valueOf(zero_count) + " " + str_unit);

		} else {
			((TextView) vi.findViewById(R.id.txtLAbleHighest_hour)).setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour))
					.setText("");

			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour))
					.setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour))
					.setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour))
					.setText("");

		}

	}

	/**
	 * Same as orderbyListMonth, but for hourly labels: it adds an AM or PM suffix and always uses
	 * the unit "Hour".
	 */
	private void orderbyList() {
		int zero_count = 0;
		String hourLabel;
		if (listdates.size() > 0) {

			ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();
			Collections.sort(listdates);

			for (HourlyModal hourlyModal : listdates) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("lbl", hourlyModal.getHourLable());
				item.put("t_count", String.valueOf(hourlyModal.getTotalTouch()));
				if (hourlyModal.getTotalTouch() == 0) {
					zero_count += 1;
				}
				sortList.add(item);
			}
			hourLabel = sortList.get(0).get("lbl");
			// Takes the text before ':' as the hour, so the label must be in the "H:mm" form built
			// by showGrapg. The label itself stays in 24-hour form: "14:30" becomes "14:30 PM" and
			// "0:30" becomes "0:30 AM".
			String hour = hourLabel.split(":")[0];
			if (Integer.parseInt(hour) < 12) {
				((TextView) vi.findViewById(R.id.txtLAbleHighest_hour))
						.setText(sortList.get(0).get("t_count"));
				((TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour))
						.setText(sortList.get(0).get("lbl") + " AM");
			} else {
				((TextView) vi.findViewById(R.id.txtLAbleHighest_hour))
						.setText(sortList.get(0).get("t_count"));
				((TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour))
						.setText(sortList.get(0).get("lbl") + " PM");
			}

			hourLabel = sortList.get(sortList.size() - 1).get("lbl");
			hour = hourLabel.split(":")[0];
			if (Integer.parseInt(hour) < 12) {
				((TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour))
						.setText(sortList.get(sortList.size() - 1).get(
								"t_count"));
				((TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour))
						.setText(sortList.get(sortList.size() - 1).get("lbl")
								+ " AM");
			} else {
				((TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour))
						.setText(sortList.get(sortList.size() - 1).get(
								"t_count"));
				((TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour))
						.setText(sortList.get(sortList.size() - 1).get("lbl")
								+ " PM");
			}

			((TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour))
					.setText(String.valueOf(zero_count) + " Hour");

		} else {
			((TextView) vi.findViewById(R.id.txtLAbleHighest_hour)).setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour))
					.setText("");

			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour))
					.setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour))
					.setText("");
			((TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour))
					.setText("");

		}

	}

	/**
	 * Reapplies the chart settings from onCreateView, then draws one bar per day. totalDays must
	 * not exceed the list size, which holds because showGrapg builds exactly that many entries.
	 */
	public void showDayGraph(ArrayList<HourlyModal> listdates, int totalDays) {

		mChart.setDescription("");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		 xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		xAxis.disableGridDashedLine();
		
		mChart.getAxisLeft().setDrawGridLines(false);
		mChart.getAxisRight().setDrawGridLines(false);
		
		 mChart.animateY(2500);

		Legend l = mChart.getLegend();
		l.setEnabled(false);

		if (listdates.size() > 0) {
			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < totalDays; i++) {
				HourlyModal hourlyModal = listdates.get(i);
				yVals1.add(new BarEntry(Float.valueOf(hourlyModal
						.getTotalTouch()), i));
				xVals.add(hourlyModal.getHourLable());
			}
			BarDataSet set1 = new BarDataSet(yVals1, "# of Calls");
			set1.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);
			BarData data = new BarData(xVals, set1);
			mChart.setData(data);
			mChart.notifyDataSetChanged();
		}
		orderbyListMonth("Day");

	}

	/**
	 * Starts from the current Date, so the year and month are today's; startDay 5 in March gives
	 * "YYYY-03-05 00:00:00".
	 */
	private String getStartCountDayBases(int startDay) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		date.setDate(startDay);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return dateFormat.format(date);
	}

	/**
	 * Last second of day endDay in the current month, e.g. "YYYY-03-05 23:59:59" for day 5.
	 */
	private String getEndCountDayBases(int endDay) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		date.setDate(endDay);
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return dateFormat.format(date);
	}

	/**
	 * Length of the current month, e.g. 28 for February in a non-leap year; 30 is returned if the
	 * calendar lookup throws.
	 */
	public int totalDaysOfMonth() {
		int lastdate = 30;
		try {
			Calendar aCalendar = Calendar.getInstance();
			// Adding zero months leaves the calendar on the current month.
			aCalendar.add(Calendar.MONTH, 0);
			aCalendar.set(Calendar.DATE, 1);
			// Moving to the month's actual maximum day and reading it back with getDate gives the
			// month length.
			aCalendar.set(Calendar.DATE,
					aCalendar.getActualMaximum(Calendar.DATE));
			Date lastDateOfMonth = aCalendar.getTime();
			lastdate = lastDateOfMonth.getDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastdate;
	}

	/**
	 * Same chart settings as showDayGraph, then exactly 12 bars, so a non-empty list must hold at
	 * least twelve entries.
	 */
	public void showMonthGraph(ArrayList<HourlyModal> listdates) {

		mChart.setDescription("");

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		mChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		 xAxis.setSpaceBetweenLabels(0);
		xAxis.setDrawGridLines(false);
		xAxis.disableGridDashedLine();
		
		mChart.getAxisLeft().setDrawGridLines(false);
		mChart.getAxisRight().setDrawGridLines(false);
		
		 mChart.animateY(2500);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
		if (listdates.size() > 0) {

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < 12; i++) {
				HourlyModal hourlyModal = listdates.get(i);
				yVals1.add(new BarEntry(Float.valueOf(hourlyModal
						.getTotalTouch()), i));
				xVals.add(hourlyModal.getHourLable());
			}
			BarDataSet set1 = new BarDataSet(yVals1, "# of Calls");
			set1.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);
			BarData data = new BarData(xVals, set1);

			mChart.setData(data);
			mChart.notifyDataSetChanged();
			mChart.refreshDrawableState();
		}
		orderbyListMonth("Month");

	}

	/**
	 * The day is set to 1 before the month. If it were not, on the 31st setMonth(3) would ask for
	 * April 31 and Date's lenient normalization would roll it to May 1.
	 */
	private String getStartCountMonthBases(int startMonth) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		date.setDate(1);
		date.setMonth(startMonth);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return dateFormat.format(date);
	}

	/**
	 * For endMonth 12 the month rolls into January of next year, and the negative second then
	 * lands on Dec 31 23:59:59 of the current year, which closes the last bar.
	 */
	private String getEndCountMonthBases(int endMonth) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		date.setDate(1);
		date.setMonth(endMonth);
		date.setHours(00);
		date.setMinutes(0);
		// one second before the 1st of month endMonth
		date.setSeconds(-1);
		return dateFormat.format(date);
	}

	/**
	 * Today, or tomorrow when dateIncrement is set, at startHour:min:00. Adding one day normalizes
	 * across month ends, e.g. Jan 31 becomes Feb 1.
	 */
	private String getStartTime(String startHour, String min,
			boolean dateIncrement) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		if (dateIncrement)
			date.setDate(date.getDate() + 1);
		else
			date.setDate(date.getDate());
		date.setHours(Integer.valueOf(startHour));
		date.setMinutes(Integer.valueOf(min));
		date.setSeconds(0);
		return dateFormat.format(date);
	}

	/**
	 * Builds the slot end by adding one hour and subtracting one minute and letting Date
	 * normalize. For 6 and "0", minute -1 borrows from hour 7 and gives 06:59:59. For 23 and "30",
	 * hour 24 rolls to the next day and gives 00:29:59.
	 */
	private String getEndTime(String endHour, String min,
			boolean dateIncrement) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date = new Date();
		if (dateIncrement)
			date.setDate(date.getDate() + 1);
		else
			date.setDate(date.getDate());
		date.setHours(Integer.valueOf(endHour) + 1);
		date.setMinutes(Integer.valueOf(min) - 1);
		date.setSeconds(59);
		return dateFormat.format(date);
	}
}
