/*
 * Hosts a swipeable pager with HOUR, DAY and MONTH tabs, each showing the matching graph fragment.
 * onCreateView inflates the layout, styles the tab strip and attaches MyPagerAdapter, which maps
 * each page position to a title and a new fragment.
 */
package com.quarivio.phonemeter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GraphTabFragment extends Fragment {
	View vi;
	public static GraphTabFragment newInstance() {
		GraphTabFragment fragment = new GraphTabFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater.inflate(R.layout.display_graph,
				container, false);

		ViewPager pager = (ViewPager) vi.findViewById(R.id.pager_graph);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) vi.findViewById(R.id.tab_graph);
		pagerTabStrip.setDrawFullUnderline(true);
		
		int color = Color.parseColor("#009dff");
		pagerTabStrip.setTabIndicatorColor(color);
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		return vi;
	}

	

	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Array order sets tab order and getCount, so a new tab needs a title here and a branch at
		 * the same position in getItem.
		 */
		private final String[] TITLES = { 
				"HOUR",
				"DAY",
				"MONTH" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Called whenever the state adapter must create a page, so each call returns a fresh
			// instance: 0 hourly, 1 day, 2 month.
			return position == 0 ? GraphHourlyFragment.newInstance():
					position == 1 ? GraphDayFragment.newInstance() :
						position == 2 ? GraphMonthFragment.newInstance() :
							SuperAwesomeCardFragment.newInstance(position);
		}
	}

}
