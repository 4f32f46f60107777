/*
 * Inflates the goal-setting screen and keeps its current-goal TextView; switchFragment hands a
 * replacement fragment to the host activity.
 */
package com.quarivio.phonemeter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class SetGoalFragment extends Fragment{
	Spinner spinner1;
	TextView txtCurrentGoal;
	View vi;
	int selected_position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater
				.inflate(R.layout.setgoal, container, false);
		txtCurrentGoal = (TextView)  vi.findViewById(R.id.txtCurrentGoal);
		
		
		return vi;
	}

	
	
	
	/**
	 * Does nothing when the fragment is detached (getActivity is null) or is hosted by any
	 * activity other than BusinessUser_MainActivity, whose switchContent performs the swap.
	 */
	public void switchFragment(Fragment fragment){
		// update the main content by replacing fragments
		if(getActivity() != null && getActivity() instanceof BusinessUser_MainActivity){
			BusinessUser_MainActivity fca =  (BusinessUser_MainActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
}
