/*
 * Shows touch counts for 24 one-hour slots as a bar chart, starting at the day start hour and
 * minute stored in preferences. onCreateView configures the chart and calls showGrapg("Hour").
 * That method walks the slots from the start hour, wraps past midnight into the next day, and
 * queries DatabaseService with bounds from getStartTime and getEndTime. showHourGraph turns the 24
 * results into bars and then calls orderbyList, which sorts the same list and fills the highest,
 * lowest and idle-hour text views with an AM or PM suffix. A separate query over the
 * day_start_temp and day_end_temp preference strings gives the total shown at the top.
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Presents a bar graph of the touch counts for each hour, starting at the configured day start time
 *
 */
public class GraphHourlyFragment extends Fragment  {

	private BarChart mChart;
	private static final int SERIES_NR = 2;
	/**
	 * Static, so it holds the TextView of whichever instance inflated its layout last;
	 * onCreateView writes the total count into it.
	 */
	public static TextView txtDisplayGraphCount;
	/**
	 * Holds the 24 slot results in slot order while the chart is built; orderbyList reorders it in
	 * place afterwards.
	 */
	ArrayList<HourlyModal> listdates;
	/**
	 * showGrapg fills this with each slot's count as a string, in slot order.
	 */
	ArrayList unsortList;
	/**
	 * The inflated root is kept in a field so orderbyList can look up the summary TextViews after
	 * the chart is filled.
	 */
	View vi;
	public static GraphHourlyFragment newInstance() {
		GraphHourlyFragment fragment = new GraphHourlyFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater.inflate(R.layout.display__hourly_graph,
				container, false);
		txtDisplayGraphCount=(TextView) vi.findViewById(R.id.txtDisplayGraphCount_hour);
		mChart = (BarChart) vi.findViewById(R.id.chart1_hour);
		listdates=new ArrayList<HourlyModal>(); 
		//setting up the graph parameters
		mChart.setDescription("");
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
	        // showGrapg catches any exception from building the graph itself, so the total count
	        // below is still shown when the hour preferences cannot be parsed.
	        showGrapg("Hour");
		try {
			
			/*********display total count based date start data********/
			//get day start settings
			SharedPreferences prefs_day_start=getActivity().getSharedPreferences(CommonUtilities.PREFS_DAY_START_TIME,
	                Context.MODE_PRIVATE);
	        prefs_day_start.getString("day_start_time_hour","");
	        prefs_day_start.getString("day_start_time_minit","");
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
	        String str_day_start_time_hour=prefs_day_start.getString("day_start_time_hour","");
	        String str_day_start_time_minr=prefs_day_start.getString("day_start_time_minit","");
	        // The graph is built only for the type "Hour", in any letter case.
	        if(str_type.equalsIgnoreCase("Hour")){ 
	      		listdates=new ArrayList<HourlyModal>(); 
	      		HourlyModal hourlyModal;
	      		// The hour and minute preferences must both hold integers. With the empty default,
	      		// Integer.valueOf throws NumberFormatException, and no graph is drawn.
	      		int startHour=Integer.valueOf(str_day_start_time_hour); 
	      		// Once it becomes true it stays true, so every slot after midnight is dated the
	      		// next day.
	      		boolean is_date_change=false;
	      		// There are always exactly 24 slots. With start hour 22, the slots are 22 and 23
	      		// today, then 0 through 21 the next day.
	      		for(int count=0; count<24; count++) {	
	      			// past midnight the remaining hours belong to the next day
	      			if(startHour==24){
	      				is_date_change=true;
	      				startHour=0;
	      			}
	      			// Hour and minute go to both bound builders as strings, and the same minute
	      			// string is reused for every slot.
	      			hourlyModal=databaseService.getTouchesCount(getStartTime(String.valueOf(startHour),str_day_start_time_minr,is_date_change),
	      					getEndTime(String.valueOf(startHour),str_day_start_time_minr,is_date_change)); 
	      			unsortList.add(String.valueOf(hourlyModal.getTotalTouch()));
	      			// The label is the 24-hour number plus the stored minute text, for example
	      			// "7:30". orderbyList later splits it on the colon to choose AM or PM.
	      			hourlyModal.setHourLable(String.valueOf(startHour)+":"+str_day_start_time_minr);
	      			listdates.add(hourlyModal);
	      			startHour++;	
	      		}
	      		showHourGraph(listdates);
	        }	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	 //order by field
    private void orderbyList() {
  	int zero_count=0;
    	if(listdates.size()>0)
    	{
    		ArrayList<HashMap<String, String>> sortList=new ArrayList<HashMap<String, String>>();
	        // Sorting happens after showHourGraph has copied the bars, so the chart keeps slot
	        // order. The first and last elements after sorting by HourlyModal's compareTo feed the
	        // highest and lowest fields.
	        Collections.sort(listdates);
	        HashMap<String, String> item;
	        for(HourlyModal hourlyModal : listdates){
                item=new HashMap<String, String>();
                item.put("lbl", hourlyModal.getHourLable());
                item.put("t_count",String.valueOf(hourlyModal.getTotalTouch()));
               
                if(hourlyModal.getTotalTouch()==0){
              	  zero_count++;
                }//end check if 0
                sortList.add(item);
	        }
	        // display singel lble result
	        String str_hour_label=sortList.get(0).get("lbl");
	        String str_hour[]=str_hour_label.split(":");
	        // Hours 0 to 11 get AM and hours 12 to 23 get PM. The hour itself is not converted, so
	        // "14:30" shows as "14:30 PM".
	        if(Integer.parseInt(str_hour[0])<12){
	        	TextView txtDisplayGrapHighestCount = (TextView) vi.findViewById(R.id.txtDisplayGrapHighestCount_hour);
		       txtDisplayGrapHighestCount.setText(sortList.get(0).get("t_count"));
		       TextView txtDisplayGraphTime = (TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour);
		       txtDisplayGraphTime.setText(sortList.get(0).get("lbl")+" AM");
		       
	        }else{
	        	TextView txtDisplayGrapHighestCount = (TextView) vi.findViewById(R.id.txtDisplayGrapHighestCount_hour);
			       txtDisplayGrapHighestCount.setText(sortList.get(0).get("t_count"));
			       TextView txtDisplayGraphTime = (TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour);
			       txtDisplayGraphTime.setText(sortList.get(0).get("lbl")+" PM");
	        	
	        }
	        String str_hour_label_lowest=sortList.get(sortList.size()-1).get("lbl");
	        String str_hour_lowest[]=str_hour_label_lowest.split(":");
	        if(Integer.parseInt(str_hour_lowest[0])<12){
	        	TextView txtDisplayGraphLowestCount = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour);
		       txtDisplayGraphLowestCount.setText(sortList.get(sortList.size()-1).get("t_count"));
		       TextView txtDisplayGraphLowestTime = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour);
		       txtDisplayGraphLowestTime.setText(sortList.get(sortList.size()-1).get("lbl")+" AM");
	        }else{
	        	TextView txtDisplayGraphLowestCount = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour);
			       txtDisplayGraphLowestCount.setText(sortList.get(sortList.size()-1).get("t_count"));
			       TextView txtDisplayGraphLowestTime = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour);
			       txtDisplayGraphLowestTime.setText(sortList.get(sortList.size()-1).get("lbl")+" PM");
	        	
	        }
	        
	       // Slots with zero touches are counted, so 3 empty slots show as "3 Hour".
	       TextView txtDisplayGraphIdelTimeone = (TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour);
	       txtDisplayGraphIdelTimeone.setText(String.valueOf(zero_count)+" Hour");
	       
    	}else{//assign emply data
    		
    		TextView txtDisplayGrapHighestCount = (TextView) vi.findViewById(R.id.txtDisplayGrapHighestCount_hour);
  	       txtDisplayGrapHighestCount.setText("");
  	       TextView txtDisplayGraphTime = (TextView) vi.findViewById(R.id.txtDisplayGraphTime_hour);
  	       txtDisplayGraphTime.setText("");
  	       TextView txtDisplayGraphLowestCount = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestCount_hour);
  	       txtDisplayGraphLowestCount.setText("");
  	       TextView txtDisplayGraphLowestTime = (TextView) vi.findViewById(R.id.txtDisplayGraphLowestTime_hour);
  	       txtDisplayGraphLowestTime.setText("");
  	       TextView txtDisplayGraphIdelTimeone = (TextView) vi.findViewById(R.id.txtDisplayGraphIdelTimeone_hour);
  	       txtDisplayGraphIdelTimeone.setText("");
    	}//end check egather size empty or null
    }

	
	public void showHourGraph(ArrayList<HourlyModal> listdates) {
		if(listdates.size()>0)
    	{
		    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();	
			ArrayList<String> labels = new ArrayList<String>();
			HourlyModal hourlyModal;
			// The loop reads positions 0 to 23, so a non-empty list must hold 24 entries;
			// showGrapg always adds 24.
			for(int count=0; count<24; count++) { 
				     hourlyModal = listdates.get(count);
				     float val_Float = Float.valueOf(hourlyModal.getTotalTouch());
				     entries.add(new BarEntry(val_Float, count));
				 labels.add(hourlyModal.getHourLable());   
			}
			
			BarDataSet set1 = new BarDataSet(entries, "# of Calls"); // add entries to dataset
			BarData data = new BarData(labels,set1);
			 mChart.setData(data);
	            // set1 is the dataset now held by the chart data, so colors set here still apply
	            // when the chart draws after notifyDataSetChanged.
	            set1.setColors(ColorTemplate.DEFAULT_BLUE_COLORS);
	            mChart.notifyDataSetChanged();
		}
		// Runs for an empty list too, and then it clears the summary fields.
		orderbyList();
	}
	
	 

	/**
	 * Get the start time of the date based on start time of the dat
	 * @return start_time_date
	 */
    private String getStartTime(final String str_day_start_time_hour,
    		final String str_day_start_time_minr,final boolean is_date_change) {
  		SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
  		Date todayDate_new = new Date();
  		// setDate with the current day plus one lets Date roll over into the next month or year,
  		// so day 31 of a 31-day month becomes day 1 of the next month.
  		if(is_date_change)
  		todayDate_new.setDate(todayDate_new.getDate()+1); 
  		else
  		todayDate_new.setDate(todayDate_new.getDate()); 	
  		// Both strings must parse as integers. A NumberFormatException here ends the whole loop in
  		// showGrapg.
  		todayDate_new.setHours(Integer.valueOf(str_day_start_time_hour));
  		todayDate_new.setMinutes(Integer.valueOf(str_day_start_time_minr));
  		todayDate_new.setSeconds(0);
  		// The returned text has the yyyy-MM-dd HH:mm:ss form used for both bounds of a slot query.
  		return formatter.format(todayDate_new);
	}
    /**
   	 * Get the end time of the date based on start time of the dat
   	 * @return end_time_date
   	 */
  private String getEndTime(final String str_day_start_time_hour,
  		final String str_day_start_time_minr,final boolean is_date_change) {
		SimpleDateFormat formatter_endhour= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date todayDate_new_endhour = new Date();
		// The day shift matches getStartTime, so both bounds of a slot after midnight fall on the
		// next day.
		if(is_date_change)
		todayDate_new_endhour.setDate(todayDate_new_endhour.getDate()+1);
		else
		todayDate_new_endhour.setDate(todayDate_new_endhour.getDate());	
  		// The slot ends one second before the next slot starts. Hour 6 with minute 30 runs from
  		// 06:30:00 to 07:29:59. Hour 23 becomes hour 24, which rolls over to 00:xx on the following
  		// day.
  		todayDate_new_endhour.setHours(Integer.valueOf(str_day_start_time_hour)+1); 
  		// A minute of 0 gives -1, which Date normalizes to 59 of the previous hour. Hour 6 then
  		// ends at 06:59:59.
  		int min_endhour=Integer.valueOf(str_day_start_time_minr)-1;
		todayDate_new_endhour.setMinutes(min_endhour);
		todayDate_new_endhour.setSeconds(59);
		return formatter_endhour.format(todayDate_new_endhour);
} 	     
	
}
