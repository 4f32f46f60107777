/*
 * Shows the touch count of each day of the current month as a bar chart, plus summary figures.
 * onCreateView inflates the layout, configures the chart and calls showGrapg("Day"). That method
 * asks DatabaseService for one HourlyModal per day, using start and end strings built by
 * getStartCountDayBases and getEndCountDayBases. showDayGraph turns that list into bars and then
 * calls orderbyList, which sorts the same list and fills the highest, lowest and zero-day text
 * views. The total shown at the top comes from a separate query over the day_start_temp and
 * day_end_temp preference strings.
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
 * Presents a bar graph of the touch counts for each day of the current month
 *
 */
public class GraphDayFragment extends Fragment  {

	private BarChart mChart;
	private static final int SERIES_NR = 2;
	View vi;
	/**
	 * Static, so it holds the TextView of whichever instance inflated its layout last;
	 * onCreateView writes the total count into it.
	 */
	public static TextView txtDisplayGraphCount;
	/**
	 * Holds one HourlyModal per day, in day order while the chart is built; orderbyList sorts it
	 * in place afterwards.
	 */
	ArrayList<HourlyModal> listdates;
	ArrayList unsortList;
	public static GraphDayFragment newInstance() {
		GraphDayFragment fragment = new GraphDayFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in a field because orderbyList looks up the summary TextViews
		// on it after the chart is filled.
		vi = inflater.inflate(R.layout.display__day_graph,
				container, false);
		txtDisplayGraphCount=(TextView) vi.findViewById(R.id.txtDisplayGraphCount_day);
		mChart = (BarChart)vi.findViewById(R.id.chart1_day);
		listdates=new ArrayList<HourlyModal>(); 
		//setting up the graph parameters		
		mChart.setDescription("");
		// MPAndroidChart draws value labels only while fewer than this many entries are visible,
		// so with at most 31 days each bar keeps its value label.
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);
				 
		 XAxis xAxis = mChart.getXAxis();
		 xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		 xAxis.setSpaceBetweenLabels(0);
		 xAxis.setDrawGridLines(false);		 
		 xAxis.disableGridDashedLine();
		       
		 YAxis leftAxis = mChart.getAxisLeft();
		 leftAxis.setDrawGridLines(false);
		  
		 YAxis rightAxis = mChart.getAxisRight();
		 rightAxis.setDrawGridLines(false);

		    mChart.animateY(2500);
	        Legend l = mChart.getLegend();
	        l.setEnabled(false);
	        // The graph is built before the total count query, and showGrapg catches its own
	        // IOException, so a failed day query still lets the total below be shown.
	        showGrapg("Day");	 
		try {
			
	/*********display total count based date start data********/
	  //get day start settings
			SharedPreferences prefs_day_start=getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,
                Context.MODE_PRIVATE);
	        prefs_day_start.getString("day_start_time_hour","");
	        prefs_day_start.getString("day_start_time_minit","");
	        // Both bounds default to the empty string when the preferences were never written, and
	        // they are passed to the query as they are.
	        String str_day_start=prefs_day_start.getString("day_start_temp","");
	        String str_day_end=prefs_day_start.getString("day_end_temp","");
			DatabaseService databaseService =DatabaseService.getInstance(getActivity());
			int total_touch_count=databaseService.getTouchesCountBases(str_day_start, str_day_end);
			txtDisplayGraphCount.setText(String.valueOf(total_touch_count));
			
	/******** end total count based date start data*********/
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return vi;
	}
	
	
	public void showGrapg(final String str_type) {
		try {
			unsortList=new ArrayList();			
			DatabaseService databaseService =DatabaseService.getInstance(getActivity());
			SharedPreferences prefs_day_start=getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,
	                Context.MODE_PRIVATE);
	        prefs_day_start.getString("day_start_time_hour","");
	        prefs_day_start.getString("day_start_time_minit","");
	        // The graph is built only for the type "Day", in any letter case; for any other value
	        // the chart and summary stay as they were.
	        if(str_type.equalsIgnoreCase("Day")){ 
	      		listdates=new ArrayList<HourlyModal>(); 
	      		HourlyModal hourlyModal;
	      		// Each day of the month gets its own query, so one refresh makes 28 to 31 database
	      		// calls.
	      		int totalDays=totalDaysOfMonth();
	      		
	      		for(int count=0; count<totalDays; count++) {	
	      			
	      			// Day numbers are 1-based: count 0 queries day 1 from its first second to its
	      			// last.
	      			hourlyModal=databaseService.getTouchesCount(getStartCountDayBases(count+1),getEndCountDayBases(count+1));	      			
	      			// The label is only the day number, for example "12". It is used both as the
	      			// bar label and in the summary fields.
	      			hourlyModal.setHourLable(String.valueOf(count+1));
	      			listdates.add(hourlyModal);
	      		}
	      		showDayGraph(listdates,totalDays);
	        }	
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	 //order by field
    private void orderbyList() {
  	int zero_count=0;
    	if(listdates.size()>0)
    	{
    		ArrayList<HashMap<String, String>> sortList=new ArrayList<HashMap<String, String>>();
	        // Sorting happens after showDayGraph has copied the bars, so the chart keeps day
	        // order. The order here comes from HourlyModal's compareTo, and the first and last
	        // elements feed the highest and lowest fields.
	        Collections.sort(listdates);
	        HashMap<String, String> item;
	        for(HourlyModal hourlyModal : listdates){
                item=new HashMap<String, String>();
                item.put("lbl", hourlyModal.getHourLable());
                item.put("t_count",String.valueOf(hourlyModal.getTotalTouch()));
               
                // Days with no touches are counted, so 4 empty days show as "4 Day".
                if(hourlyModal.getTotalTouch()==0){
              	  zero_count++;
                }//end check if 0
                sortList.add(item);
	        }
	       
	       TextView txtDisplayGrapHighestCount = (TextView) vi.findViewById(R.id.txtDisplayGrapHighestCount_day);
	       txtDisplayGrapHighestCount.setText(sortList.get(0).get("t_count"));
	       TextView txtDisplayGraphTime = (TextView) vi.findViewById(R.id.txtDisplayGraphTime_day);
	       txtDisplayGraphTime.setText(sortList.get(0).get("lbl"));
	       
	       TextView txtDisplayGraphLowestCount = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_day);
	       txtDisplayGraphLowestCount.setText(sortList.get(sortList.size()-1).get("t_count"));
	       TextView txtDisplayGraphLowestTime = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_day);
	       txtDisplayGraphLowestTime.setText(sortList.get(sortList.size()-1).get("lbl"));
	       TextView txtDisplayGraphIdelTimeone = (TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_day);
	       txtDisplayGraphIdelTimeone.setText(String.valueOf(zero_count)+" Day");	       		
    	}else{
    		
    		TextView txtDisplayGrapHighestCount = (TextView) vi.findViewById(R.id.txtDisplayGrapHighestCount_day);
  	       txtDisplayGrapHighestCount.setText("");
  	       TextView txtDisplayGraphTime = (TextView) vi.findViewById(R.id.txtDisplayGraphTime_day);
  	       txtDisplayGraphTime.setText("");
  	       TextView txtDisplayGraphLowestCount = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_day);
  	       txtDisplayGraphLowestCount.setText("");
  	       TextView txtDisplayGraphLowestTime = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_day);
  	       txtDisplayGraphLowestTime.setText("");
  	       TextView txtDisplayGraphIdelTimeone = (TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_day);
  	       txtDisplayGraphIdelTimeone.setText("");
    	}//end check egather size empty or null
    }

	
	public void showDayGraph(ArrayList<HourlyModal> listdates,int totalDays) {
		if(listdates.size()>0)
    	{
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();	
		ArrayList<String> labels = new ArrayList<String>();
		HourlyModal hourlyModal;
		// The loop runs to totalDays rather than listdates.size(), so the list must hold at least
		// totalDays entries; showGrapg adds exactly that many.
		for(int count=0; count<totalDays; count++) { 
			     hourlyModal = listdates.get(count);
			     float val_Float = Float.valueOf(hourlyModal.getTotalTouch());
			     // The x index is the list position, which is the day number minus one.
			     entries.add(new BarEntry(val_Float, count));
			 labels.add(hourlyModal.getHourLable());   
		}
		
		BarDataSet set1 = new BarDataSet(entries, "# of Calls"); // add entries to dataset
        set1.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);    
      
        BarData data = new BarData(labels,set1);
        mChart.setData(data);
		mChart.notifyDataSetChanged();
    }
		// Runs even when the list is empty, and in that case it clears the summary fields.
		orderbyList();
	}
	
	/**
	 * Get the start time of the date based on start date
	 * @return start_day_date
	 */
   private String getStartCountDayBases(final int startDay) {
 		SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
 		// Starts from the current time, so only the day of the month changes and the year and
 		// month stay current. startDay 5 gives day 5 of this month at 00:00:00.
 		Date todayDate_new = new Date();
 		//set date 
 		todayDate_new.setDate(startDay);
 		//set time
 		todayDate_new.setHours(0);
 		todayDate_new.setMinutes(0);
 		todayDate_new.setSeconds(0);
 		// The returned text has the yyyy-MM-dd HH:mm:ss form that DatabaseService.getTouchesCount
 		// receives as the lower bound.
 		return formatter.format(todayDate_new);
	} 
   
  
   /**
	 * Get the end time of the date based on end date
	 * @return end_day_date
	 */
  private String getEndCountDayBases(final int endDay) {
		SimpleDateFormat formatter_endhour= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date todayDate_new_endhour = new Date();
			// Only the day is replaced, so the current year and month are kept. endDay must not
			// exceed the month length, because Date would roll the value into the next month.
			todayDate_new_endhour.setDate(endDay); 
			// Day 5 ends at 23:59:59 on day 5, just before day 6 starts.
			todayDate_new_endhour.setHours(23); 
		    todayDate_new_endhour.setMinutes(59);
			todayDate_new_endhour.setSeconds(59);
			return formatter_endhour.format(todayDate_new_endhour);
} 
  
  // get total days of the current month
  public int totalDaysOfMonth() {
  	// 30 is returned if the calendar lookup throws.
  	int dayOfMonth=30;
  		try {
  			Calendar aCalendar = Calendar.getInstance();
  	        // Adding zero months leaves the calendar on the current date.
  	        aCalendar.add(Calendar.MONTH, 0);
  	        // set DATE to 1, so first date of the current month
  	        aCalendar.set(Calendar.DATE, 1);          
  	       //set last date of month
  	        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE)); 
  	        Date lastDateOfMonth = aCalendar.getTime();
  	        dayOfMonth=lastDateOfMonth.getDate();          
  		}catch (Exception e) {
  			e.printStackTrace();
  		}
  		return dayOfMonth;
  }


}
