package com.quarivio.phonemeter.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names and settings shared by the screens, the touch service and the database.
 */
public class CommonUtilities {

	/** SharedPreferences file holding the day start hour, minute and window. */
	public static final String PREFS_DAY_START_TIME = "prefs_day_start_time";

	/** The prebuilt database in assets, copied to DB_PATH on first use. */
	public static final String DB_NAME = "PhoneMeter.sqlite";
	public static final int DB_VERSION = 1;
	/**
	 * The folder where SQLiteOpenHelper makes DB_NAME for this app, with a trailing separator. Set
	 * from the app's context when DatabaseService is made.
	 */
	public static String DB_PATH;

	/** The SMTP server that delivers the feedback mail, and the sender it is sent from. */
	public static String SMTP_HOST = "smtp.mail.example";
	public static int SMTP_PORT = 25;
	public static String SMTP_SENDER = "phonemeter@mail.example";

	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
