/*
 * Placeholder pager page: newInstance puts the position in the arguments bundle, and onCreateView
 * shows it centred as "CARD n".
 */
package com.quarivio.phonemeter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fallback pager page that shows its position.
 */
public class SuperAwesomeCardFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	public static SuperAwesomeCardFragment newInstance(int position) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		// Arguments are kept when the system recreates the fragment, which a constructor field
		// would not be.
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView v = new TextView(getActivity());
		v.setGravity(Gravity.CENTER);
		// Needs the fragment to come from newInstance, since otherwise getArguments() returns
		// null.
		v.setText("CARD " + getArguments().getInt(ARG_POSITION));
		return v;
	}
}
