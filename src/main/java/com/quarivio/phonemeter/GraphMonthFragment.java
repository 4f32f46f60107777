/*
 * Builds a bar chart of touch counts for the twelve months of the current year and fills summary
 * labels beside it. onCreateView configures the chart. showGrapg then asks DatabaseService for one
 * count per month window, labels each result with a month abbreviation and passes the list to
 * showMonthGraph. showMonthGraph draws the bars and then calls orderbyList, which sorts that same
 * list in place and shows its first and last entries plus the number of zero-count months. Last,
 * the static txtDisplayGraphCount shows the touch count for the day window that HomeFragment
 * stores in shared preferences.
 */
package com.quarivio.phonemeter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class GraphMonthFragment extends Fragment {
	 ArrayList unsortList;
	 /**
	  * Static, so it refers to the label of whichever instance most recently created its view.
	  */
	 public static TextView txtDisplayGraphCount;
	 private BarChart mChart;
		/**
		 * Month results in calendar order until orderbyList sorts this same list in place;
		 * showGrapg replaces it on each call.
		 */
		ArrayList<HourlyModal> listdates;
		/**
		 * Indexed by zero-based month, so index i supplies both the bar label and the month number
		 * passed to the window helpers.
		 */
		public static String[] month_list = { "Jan", "Feb", "Mar", "Apr",
			    "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	    private static final int SERIES_NR = 2;
		View vi;
		public static GraphMonthFragment newInstance() {
			GraphMonthFragment fragment = new GraphMonthFragment();
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.display__month_graph,
					container, false);
			txtDisplayGraphCount = (TextView)vi.findViewById(R.id.txtDisplayGraphCount_month);
			mChart = (BarChart) vi.findViewById(R.id.chart1_month);
			listdates = new ArrayList<HourlyModal>();
	        this.mChart.setDescription("");    // Hide the description
	        // Value labels are drawn on bars only while fewer entries than this are visible;
	        // twelve bars stay under it.
	        this.mChart.setMaxVisibleValueCount(60);
	        this.mChart.setPinchZoom(false);
	        this.mChart.setDrawBarShadow(false);
	        this.mChart.setDrawGridBackground(false);
	        XAxis xAxis = this.mChart.getXAxis();
	        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	        xAxis.setSpaceBetweenLabels(0);    // Show all the labels
	        xAxis.setDrawGridLines(false);
	        xAxis.disableGridDashedLine();
	        this.mChart.getAxisLeft().setDrawGridLines(false);
	        this.mChart.getAxisRight().setDrawGridLines(false);
	        // Bars grow upward over 2500 ms when the chart first appears.
	        this.mChart.animateY(2500);
	     	this.mChart.getLegend().setEnabled(false);
	     	
	     	// Its IOException is caught inside, so a failed month query still lets the day count
	     	// below be shown.
	     	this.showGrapg("Month");
	        try{
				SharedPreferences prefs_day_start = this.getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,Context.MODE_PRIVATE);
				String str_day_start_time_hour = prefs_day_start.getString("day_start_time_hour", "");
				String str_day_start_time_minr = prefs_day_start.getString("day_start_time_minit", "");
				// Both come back as empty strings if HomeFragment has never stored a day start,
				// and they go to the query unchanged.
				String str_day_start = prefs_day_start.getString("day_start_temp", "");
				String str_day_end = prefs_day_start.getString("day_end_temp", "");
				DatabaseService databaseService = DatabaseService.getInstance(getActivity());
				int count = databaseService.getTouchesCountBases(str_day_start, str_day_end);
				txtDisplayGraphCount.setText(String.valueOf(count));
			}catch (IOException e) {
				e.printStackTrace();
			}
	        
			return vi;
		}
		/**
		 * Only the type "Month" (any letter case) does anything; any other string leaves the chart
		 * and labels untouched. If a query throws IOException partway through the loop, the list
		 * stays partial and neither the chart nor the summary is updated.
		 */
		public void showGrapg(String str_type){
			try{
				this.unsortList = new ArrayList();
				DatabaseService databaseService = DatabaseService.getInstance(this.getActivity());
				SharedPreferences prefs_day_start = this.getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,Context.MODE_PRIVATE);
				String str_day_start_time_hour = prefs_day_start.getString("day_start_time_hour", "");
				String str_day_start_time_minr = prefs_day_start.getString("day_start_time_minit", "");
				if (str_type.equalsIgnoreCase("Month")) {
					this.listdates = new ArrayList<HourlyModal>();
					// Month i runs from the first of month i at 00:00:00 to one second before the
					// first of month i+1, e.g. i = 2 gives yyyy-03-01 00:00:00 to yyyy-03-31
					// 23:59:59.
					for (int i = 0; i < 12; i++) {
						// For i = 11 the end month is 12, which Date rolls into January of next
						// year, so December still ends on the 31st at 23:59:59 of this year.
						HourlyModal modal = databaseService.getTouchesCount(this.getStartCountMonthBases(i), this.getEndCountMonthBases(i+1));
						modal.setHourLable(month_list[i]);
						this.listdates.add(modal);
					}
					this.showMonthGraph(this.listdates);
					
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Writes the first sorted entry's count and label to the highest fields and the last
		 * entry's to the lowest fields; which month lands first depends on HourlyModal's
		 * compareTo. An empty list blanks all five fields instead.
		 */
		private void orderbyList(){
			
			
			if(listdates.size()>0){
				ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String,String>>();
				// Requires HourlyModal to be Comparable; the sort reorders the list object the
				// fragment keeps in listdates.
				Collections.sort(listdates);
				int count = 0;
				for(HourlyModal modal :listdates){
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("lbl", modal.getHourLable());
					item.put("t_count", String.valueOf(modal.getTotalTouch()));
					if(modal.getTotalTouch() == 0)
						count++;
					sortList.add(item);
				}
				
				
				TextView txtDisplayGrapHighestCount = (TextView)vi.findViewById(R.id.txtDisplayGrapHighestCount_month);
				txtDisplayGrapHighestCount.setText(sortList.get(0).get("t_count"));
				
				
				TextView txtDisplayGraphTime = (TextView)vi.findViewById(R.id.txtDisplayGraphTime_month);
				txtDisplayGraphTime.setText(sortList.get(0).get("lbl"));
				
				TextView txtDisplayGraphLowestCount = (TextView)vi.findViewById(R.id.txtDisplayGraphLowestCount_month);
				txtDisplayGraphLowestCount.setText(sortList.get(sortList.size()-1).get("t_count"));
				
				
				TextView txtDisplayGraphLowestTime = (TextView)vi.findViewById(R.id.txtDisplayGraphLowestTime_month);
				txtDisplayGraphLowestTime.setText(sortList.get(sortList.size()-1).get("lbl"));
				
				
				
				TextView txtDisplayGraphIdelTimeone = (TextView)vi.findViewById(R.id.txtDisplayGraphIdelTimeone_month);
				// count holds months whose total is zero, e.g. three empty months show "3 Month".
				txtDisplayGraphIdelTimeone.setText(String.valueOf(count)+" Month");
			}else{
				
				TextView txtDisplayGrapHighestCount = (TextView)vi.findViewById(R.id.txtDisplayGrapHighestCount_month);
				txtDisplayGrapHighestCount.setText("");
				
				
				TextView txtDisplayGraphTime = (TextView)vi.findViewById(R.id.txtDisplayGraphTime_month);
				txtDisplayGraphTime.setText("");
				
				TextView txtDisplayGraphLowestCount = (TextView)vi.findViewById(R.id.txtDisplayGraphLowestCount_month);
				txtDisplayGraphLowestCount.setText("");
				
				
				TextView txtDisplayGraphLowestTime = (TextView)vi.findViewById(R.id.txtDisplayGraphLowestTime_month);
				txtDisplayGraphLowestTime.setText("");
				
				
				
				TextView txtDisplayGraphIdelTimeone = (TextView)vi.findViewById(R.id.txtDisplayGraphIdelTimeone_month);
				txtDisplayGraphIdelTimeone.setText("");
				
				
			}
			
		}
		
	    /**
	     * Reads exactly the first twelve entries by index, so a non-empty list must hold at least
	     * twelve; bar x index i pairs with label i. An empty list skips the chart and only blanks
	     * the summary through orderbyList.
	     */
	    public void showMonthGraph(ArrayList<HourlyModal> list){
	    	
	    	
            if(list.size()>0){
	        	 ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
	             ArrayList<String> labels = new ArrayList<String>();
	             for(int i = 0; i < 12; i++) {
	            	 HourlyModal modal = list.get(i);
	            	 entries.add(new BarEntry(Float.valueOf(modal.getTotalTouch()), i));
	                 labels.add(modal.getHourLable());
	             }
		    
	             BarDataSet dataset = new BarDataSet(entries, "# of Calls");
	             dataset.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);
	             
	             BarData data = new BarData(labels, dataset);
	             mChart.setData(data); // set the data and list of lables into chart
	             // Makes the chart recompute its ranges after the data object is replaced.
	             mChart.notifyDataSetChanged();  
	        }
	    	
	    	// Must run after the entries are built, because it sorts the shared list in place; the
	    	// chart already holds its own entry list, so the bars keep calendar order.
	    	this.orderbyList();
	    }
	    /**
	     * The argument is a zero-based month; the result is the first of that month in the current
	     * year at 00:00:00.
	     */
	    private String getStartCountMonthBases(int startMonth){
			SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			Date datetime = new Date();
			// day first, so a late day of month cannot roll the month over
			datetime.setDate(1);
			datetime.setMonth(startMonth);
			datetime.setHours(0);
			datetime.setMinutes(0);
			datetime.setSeconds(0);
			// Milliseconds from the current time stay set, but the pattern drops them.
			return dtf.format(datetime);
		}
		/**
		 * Takes a zero-based month like its start counterpart; Date normalises setSeconds(-1)
		 * backward across minute, hour, day and month, and a month of 12 forward into the next
		 * year.
		 */
		private String getEndCountMonthBases(int endMonth){
			SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			Date datetime = new Date();
			// day first, so a late day of month cannot roll the month over
			datetime.setDate(1);
			datetime.setMonth(endMonth);
			datetime.setHours(0);
			datetime.setMinutes(0);
			// one second before the 1st of month endMonth
			datetime.setSeconds(-1);
			return dtf.format(datetime);
		}
}
