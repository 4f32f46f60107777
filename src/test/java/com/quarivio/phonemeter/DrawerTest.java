/*
 * Drives BusinessUser_MainActivity through its drawer. clickDrawerItem picks a screen by list
 * position: 0 Home, 2 All Time High, 3 feedback and 4 share app. toggle taps the indicator and
 * runs the slide to its end. Private fields such as the arrow drawable and the interstitial are
 * read by reflection. Touches stored before the app opens feed the All Time High numbers and the
 * shared count.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The drawer's screens and shares, its toggle, the ads and the screens that switchContent shows. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	/**
	 * Looks only at fields declared on the owner's own class, not on its superclasses.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Both share paths wrap a text/plain ACTION_SEND in a chooser. This takes the next started
	 * activity, checks that it is a chooser with the given title, and returns the inner intent.
	 */
	private static Intent sharedText(BusinessUser_MainActivity main, String chooserTitle) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}

	/** Taps the toggle icon and lets the drawer settle. */
	private static void toggle(BusinessUser_MainActivity main) {
		main.findViewById(R.id.drawer_indicator).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// One hundred rounds of computeScroll with 16 ms of looper time each, about 1.6 s of
		// frames, let the drawer's slide end so its open state and the arrow's parameter are
		// final.
		for (int i = 0; i < 100; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/**
	 * Screens given to switchContent carry their toolbar title under "title", which then shows in
	 * customViewTitle.
	 */
	private static Bundle title(String title) {
		Bundle args = new Bundle();
		args.putString("title", title);
		return args;
	}

	@Test
	public void allTimeHighShowsTheBusiestDay() throws Exception {
		// Three touches on 5 March against one on 6 March make 5 March the busiest day, shown as
		// "Date 05/03/2026" with 3.
		AppTestSupport.touchAt("2026-03-05 10:00:00");
		AppTestSupport.touchAt("2026-03-05 11:00:00");
		AppTestSupport.touchAt("2026-03-05 12:00:00");
		AppTestSupport.touchAt("2026-03-06 10:00:00");
		BusinessUser_MainActivity main = AppTestSupport.launch();

		AppTestSupport.clickDrawerItem(main, 2);

		assertEquals("Date 05/03/2026", ((TextView) main.findViewById(R.id.txtAlltimehigh_Date)).getText().toString());
		assertEquals("3", ((TextView) main.findViewById(R.id.txtAlltimehigh_Touch)).getText().toString());
		assertEquals("All Time High", main.customViewTitle.getText().toString());
	}

	@Test
	public void shareAppOpensAChooserAndClosesTheDrawer() {
		BusinessUser_MainActivity main = AppTestSupport.launch();
		// Opens the drawer first so that the share item can be seen to close it.
		toggle(main);

		AppTestSupport.clickDrawerItem(main, 4);

		assertTrue(sharedText(main, "Share via").getStringExtra(Intent.EXTRA_TEXT).contains("Phone Meter"));
		assertFalse(main.isDrawerOpen);
	}

	@Test
	public void shareIconSharesTodaysCount() throws Exception {
		Intent next = AppTestSupport.launchSplash();
		// Touches at both ends of today's window, read from the prefs the splash screen wrote, so
		// they must come after launchSplash and before open. Both count, giving the "\t2\t" in the
		// shared text.
		AppTestSupport.touchAt(AppTestSupport.pref(KeyValueStore.KEY_DAY_START_DATE));
		AppTestSupport.touchAt(AppTestSupport.pref(KeyValueStore.KEY_DAY_START_END_DATE));
		BusinessUser_MainActivity main = AppTestSupport.open(next);

		main.findViewById(R.id.menu_share).performClick();

		assertTrue(sharedText(main, "Share using").getStringExtra(Intent.EXTRA_TEXT).contains("\t2\t"));
	}

	@Test
	public void toggleOpensAndClosesTheDrawerAndTheArrowFollows() throws Exception {
		BusinessUser_MainActivity main = AppTestSupport.launch();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View menu = main.findViewById(R.id.ln_slidermenu);
		Object arrow = field(main, "drawerArrowDrawable");

		toggle(main);
		assertTrue(drawer.isDrawerOpen(menu));
		// An open drawer leaves the arrow at parameter 1 with flip set, and closing brings it back
		// to 0 with flip cleared. The 0.005 tolerance allows for float steps.
		assertEquals(1f, (Float) field(arrow, "parameter"), 0.005f);
		assertTrue((Boolean) field(arrow, "flip"));

		toggle(main);
		assertFalse(drawer.isDrawerOpen(menu));
		assertEquals(0f, (Float) field(arrow, "parameter"), 0.005f);
		assertFalse((Boolean) field(arrow, "flip"));

		AppTestSupport.clickDrawerItem(main, 2);
		// the Home pages leave with their screen
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Slots may be null once a fragment is removed, so only null or the new screen may
			// remain.
			assertTrue(f == null || f instanceof AllTimeHighFragment);
		}
		AppTestSupport.clickDrawerItem(main, 0);
		assertNotNull(AppTestSupport.fragment(main, HomeFragment.class));
		// Returning to Home must mark item 0 in the list again.
		assertEquals(0, ((ListView) main.findViewById(R.id.list_slidermenu)).getCheckedItemPosition());

		main.onBackPressed();
		// The first back press only shows a toast, and the activity must not finish.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void adsLoadNothingAndHomeStillShows() throws Exception {
		BusinessUser_MainActivity main = AppTestSupport.launch();

		TabFragment tabs = AppTestSupport.fragment(main, TabFragment.class);
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		// Test builds load no ad, so the interstitial stays unloaded, yet Home still fills its
		// start time.
		assertFalse(((InterstitialAd) field(tabs, "interstitial")).isLoaded());
		assertEquals("Since 8:00 AM", HomeFragment.txtHomeStartTime.getText().toString());
	}

	@Test
	public void switchContentShowsEachScreenAndMarksItsDrawerItem() {
		BusinessUser_MainActivity main = AppTestSupport.launch();
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);

		Fragment goal = new SetGoalFragment();
		goal.setArguments(title("Set Goal"));
		main.switchContent(goal);
		AppTestSupport.idle();
		assertNotNull(main.findViewById(R.id.txtCurrentGoal));

		// Each screen is paired with the drawer item that must be checked and the title that must
		// show: All Time High 2, feedback 3, Home 0.
		Fragment[] screens = { new AllTimeHighFragment(), new FeedBackFragment(), TabFragment.newInstance("0") };
		int[] items = { 2, 3, 0 };
		String[] titles = { "All Time High", "Send Feedback", "Home" };
		for (int i = 0; i < screens.length; i++) {
			screens[i].setArguments(title(titles[i]));
			main.switchContent(screens[i]);
			AppTestSupport.idle();
			assertTrue(screens[i].isAdded());
			assertEquals(items[i], list.getCheckedItemPosition());
			assertEquals(titles[i], main.customViewTitle.getText().toString());
		}
	}
}
