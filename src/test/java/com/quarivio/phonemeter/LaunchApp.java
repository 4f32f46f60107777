package com.quarivio.phonemeter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does, with Robolectric as the host: SplashScreen first, then the
 * screen it opens. Prints what the Home tab shows.
 */
public class LaunchApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {

		@Test
		public void start() throws Exception {
			AppTestSupport.reset();
			BusinessUser_MainActivity main = AppTestSupport.launch();
			System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: "
					+ main.customViewTitle.getText());
			System.out.println("Home: " + HomeFragment.txtHomeStartTime.getText() + ", touches: "
					+ HomeFragment.txtTotalTouch.getText());
		}
	}
}
