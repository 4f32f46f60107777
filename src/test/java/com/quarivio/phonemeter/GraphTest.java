/*
 * Checks the graph screens against touches stored at dates built around today: the Graph tab of
 * Home's pager with its hour, day and month views, and GraphTabFragment's three pages opened
 * through switchContent. storeTouches lays down seven touches whose hour, day and month counts are
 * asserted bar by bar. The second test also moves the day start to 20:00, so an hour after
 * midnight falls inside the window.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The Home pager's Graph tab and GraphTabFragment's hour, day and month pages. */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {

	private final Calendar now = Calendar.getInstance();
	private int otherDay;
	private int otherMonth;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		// Day 1, or 3 when today is the 1st, is never today and is always in this month.
		otherDay = now.get(Calendar.DAY_OF_MONTH) == 1 ? 3 : 1;
		// a short month that a late day of the month rolls past, neither this month nor the next
		otherMonth = now.get(Calendar.MONTH) <= Calendar.FEBRUARY ? Calendar.JUNE : Calendar.FEBRUARY;
	}

	/**
	 * c.set replaces the year, month and day but keeps the current time of day. Only the date is
	 * formatted, and the given time is appended as text.
	 */
	private String at(int month, int day, String time) {
		Calendar c = Calendar.getInstance();
		c.set(now.get(Calendar.YEAR), month, day);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()) + " " + time;
	}

	private String today(String time) {
		return at(now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), time);
	}

	/**
	 * Four touches in three hours of today's window, two on another day (one in its first minute,
	 * which belongs to that day and its month alone), one in another month.
	 */
	private void storeTouches() throws Exception {
		// Today at 09:10, 09:20, 10:15 and 13:05. On an hour axis starting at 8:00 these land in
		// bars 1, 1, 2 and 5, giving counts of 2, 1 and 1.
		AppTestSupport.touchAt(today("09:10:00"));
		AppTestSupport.touchAt(today("09:20:00"));
		AppTestSupport.touchAt(today("10:15:00"));
		AppTestSupport.touchAt(today("13:05:00"));
		// Both touches on otherDay add 2 to its day bar and to this month, and none to today.
		AppTestSupport.touchAt(at(now.get(Calendar.MONTH), otherDay, "12:00:00"));
		AppTestSupport.touchAt(at(now.get(Calendar.MONTH), otherDay, "00:00:30"));
		// The only touch in otherMonth, so that month's bar is 1.
		AppTestSupport.touchAt(at(otherMonth, 15, "12:00:00"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static BarData chart(View root, int id) {
		return ((BarChart) root.findViewById(id)).getData();
	}

	private static float bar(BarData data, int index) {
		return data.getDataSet().getEntries().get(index).getVal();
	}

	@Test
	public void graphTabShowsHourDayAndMonthCounts() throws Exception {
		storeTouches();
		BusinessUser_MainActivity main = AppTestSupport.launch();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		AppTestSupport.idle();
		View graph = AppTestSupport.fragment(main, GraphAllinOneFragment.class).getView();

		// Today's four touches, with hour bar 1 the highest at 2 (9:00 AM). Twenty-one of the 24
		// hour bars are 0, hence "21 Hour".
		assertEquals("4", text(graph, R.id.txtDisplayGraphCount_day));
		BarData hours = chart(graph, R.id.chart1_day);
		assertEquals(24, hours.getDataSet().getEntries().size());
		assertEquals("8:00", hours.getXVals().get(0));
		assertEquals(2f, bar(hours, 1), 0);
		assertEquals(1f, bar(hours, 2), 0);
		assertEquals(1f, bar(hours, 5), 0);
		assertEquals("2", text(graph, R.id.txtLAbleHighest_hour));
		assertEquals("9:00 AM", text(graph, R.id.txtDisplayGraphTime_hour));
		assertEquals("0", text(graph, R.id.txtDisplayGraphLowestCount_hour));
		assertEquals("21 Hour", text(graph, R.id.txtDisplayGraphIdelTimeone_hour));

		graph.findViewById(R.id.ll_Graph_Day).performClick();
		BarData days = chart(graph, R.id.chart1_day);
		// One bar per day of the current month at index day-1: 4 for today and 2 for otherDay.
		// Every other day is idle, so the count is bars minus 2.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), days.getDataSet().getEntries().size());
		assertEquals(4f, bar(days, now.get(Calendar.DAY_OF_MONTH) - 1), 0);
		assertEquals(2f, bar(days, otherDay - 1), 0);
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(graph, R.id.txtDisplayGraphTime_hour));
		assertEquals((days.getDataSet().getEntries().size() - 2) + " Day", text(graph, R.id.txtDisplayGraphIdelTimeone_hour));
		assertEquals(View.VISIBLE, graph.findViewById(R.id.view_day_line).getVisibility());
		assertEquals(View.GONE, graph.findViewById(R.id.view_hour_line).getVisibility());

		graph.findViewById(R.id.ll_Graph_Month).performClick();
		BarData months = chart(graph, R.id.chart1_day);
		// Twelve month bars starting at "Jan". This month holds today's 4 plus otherDay's 2,
		// making 6, and otherMonth holds 1. The other 10 months are idle.
		assertEquals(12, months.getDataSet().getEntries().size());
		assertEquals("Jan", months.getXVals().get(0));
		assertEquals(6f, bar(months, now.get(Calendar.MONTH)), 0);
		assertEquals(1f, bar(months, otherMonth), 0);
		assertEquals("6", text(graph, R.id.txtLAbleHighest_hour));
		assertEquals("10 Month", text(graph, R.id.txtDisplayGraphIdelTimeone_hour));
		assertEquals(View.VISIBLE, graph.findViewById(R.id.view_month_line).getVisibility());
		assertEquals(View.GONE, graph.findViewById(R.id.view_day_line).getVisibility());
	}

	@Test
	public void graphTabFragmentPagesFillTheirChartsAndHoursWrapIntoTheNextDay() throws Exception {
		storeTouches();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String nextDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime());
		// Tomorrow at 01:30. With the day starting at 20:00 the window runs from 20:00 today, so
		// this is the only touch inside it, in bar 5 (20, 21, 22, 23, 0, 1).
		AppTestSupport.touchAt(nextDay + " 01:30:00");
		// Written before launch so that the app starts with a 20:00 day start.
		RuntimeEnvironment.getApplication().getSharedPreferences(
				com.quarivio.phonemeter.common.CommonUtilities.PREFS_DAY_START_TIME, 0).edit()
				.putString(KeyValueStore.KEY_DAY_START_TIME_HOUR, "20")
				.putString(KeyValueStore.KEY_DAY_START_TIME_MIN, "00").commit();
		BusinessUser_MainActivity main = AppTestSupport.launch();
		Fragment screen = GraphTabFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("title", "Graph");
		screen.setArguments(args);
		main.switchContent(screen);
		AppTestSupport.idle();

		View hour = AppTestSupport.fragment(main, GraphHourlyFragment.class).getView();
		BarData hours = chart(hour, R.id.chart1_hour);
		assertEquals("20:00", hours.getXVals().get(0));
		assertEquals("1:00", hours.getXVals().get(5));
		assertEquals(1f, bar(hours, 5), 0);
		assertEquals("1", text(hour, R.id.txtDisplayGrapHighestCount_hour));
		assertEquals("1:00 AM", text(hour, R.id.txtDisplayGraphTime_hour));
		assertEquals("19:00 PM", text(hour, R.id.txtDisplayGraphLowestTime_hour));
		// One busy hour leaves 23 idle. The lowest hour shown is the window's last one, 19:00.
		assertEquals("23 Hour", text(hour, R.id.txtDisplayGraphIdelTimeone_hour));

		View day = AppTestSupport.fragment(main, GraphDayFragment.class).getView();
		// The day page counts by calendar date, so today stays at 4 and otherDay at 2 whatever the
		// day start.
		assertEquals(4f, bar(chart(day, R.id.chart1_day), now.get(Calendar.DAY_OF_MONTH) - 1), 0);
		assertEquals(2f, bar(chart(day, R.id.chart1_day), otherDay - 1), 0);
		assertEquals("4", text(day, R.id.txtDisplayGrapHighestCount_day));
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(day, R.id.txtDisplayGraphTime_day));

		((ViewPager) main.findViewById(R.id.pager_graph)).setCurrentItem(2);
		AppTestSupport.idle();
		View month = AppTestSupport.fragment(main, GraphMonthFragment.class).getView();
		BarData months = chart(month, R.id.chart1_month);
		// The month page, reached as pager page 2, must still show otherMonth's single touch, name
		// the current month as the busiest and report a lowest count of 0.
		assertEquals(1f, bar(months, otherMonth), 0);
		assertEquals(GraphMonthFragment.month_list[now.get(Calendar.MONTH)], text(month, R.id.txtDisplayGraphTime_month));
		assertEquals("0", text(month, R.id.txtDisplayGraphLowestCount_month));

		// the pages leave with their screen
		Fragment home = TabFragment.newInstance("0");
		home.setArguments(args);
		main.switchContent(home);
		AppTestSupport.idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			assertTrue(f == null || f == home);
		}
	}
}
