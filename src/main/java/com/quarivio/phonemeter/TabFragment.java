/*
 * Hosts a two-page ViewPager (Home and Graph) with a tab strip, opens it on the page named through
 * newInstance, and loads a banner and an interstitial ad. newInstance stores the position in a
 * static field that onCreateView later parses, so the most recent call decides the start page for
 * every instance. The interstitial is shown from its own load callback.
 */
package com.quarivio.phonemeter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TabFragment extends Fragment {

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	static String slected_current_pos ;
	private MyPagerAdapter adapter;
	private ViewPager pager;
	View vi;
	private InterstitialAd interstitial;

	public static TabFragment newInstance(String pos) {
		TabFragment fragment = new TabFragment();
		   // Static, so it is shared by all instances and read by the next onCreateView.
		   slected_current_pos = pos;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vi = inflater.inflate(R.layout.fragment_parent_viewpager,
				container, false);
		
		// Page setup and ad loading share one try. A null or non-numeric position makes
		// Integer.valueOf throw, which also skips loadAddInView, and the view is returned without
		// ads.
		try {

			ViewPager viewPager = (ViewPager) vi.findViewById(R.id.pager);
			PagerTabStrip pagerTabStrip = (PagerTabStrip) vi
					.findViewById(R.id.tab);
			pagerTabStrip.setDrawFullUnderline(false);
			pagerTabStrip.setTabIndicatorColor(Color.parseColor("#009dff"));
			// Pages are child fragments, so they leave with this fragment when it is replaced.
			viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

			// A value of "0" shows the Home page; ViewPager clamps a value past the last page to
			// that page.
			viewPager.setCurrentItem(Integer.valueOf(slected_current_pos));

			loadAddInView();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

		return vi;
	}

	private void loadAddInView() {

		try {

			interstitial = new InterstitialAd(getActivity());

			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			AdView adView = (AdView) vi.findViewById(R.id.adView);

			// The same request feeds both the banner and the interstitial, and the emulator is
			// registered as a test device.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("").build();

			adView.loadAd(adRequest);

			interstitial.loadAd(adRequest);

			// **** register call back

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Showing the ad from onAdLoaded makes the interstitial appear as soon as it
					// loads, without waiting for any user action.
					displayInterstitial();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	
	public void displayInterstitial() {
		// Guards against calling show before an ad has finished loading.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Does nothing unless the fragment is attached to BusinessUser_MainActivity.
	 */
	public void switchFragment(Fragment fragment) {
		if (getActivity() != null
				&& getActivity() instanceof BusinessUser_MainActivity) {
			BusinessUser_MainActivity fca = (BusinessUser_MainActivity) getActivity();
			fca.switchContent(fragment);
		}
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		private final String[] TITLES = { "Home", "Graph" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside 0 and 1 throws ArrayIndexOutOfBoundsException.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 is HomeFragment and page 1 is GraphAllinOneFragment; because getCount returns
			// 2, the pager asks for no other position.
			return position == 0 ? HomeFragment.newInstance()
					: position == 1 ? GraphAllinOneFragment.newInstance()
							: SuperAwesomeCardFragment.newInstance(position);
		}
	}
}
