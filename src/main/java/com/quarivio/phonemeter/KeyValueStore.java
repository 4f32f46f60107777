/*
 * Holds the shared string keys: login keys, column names of the touch table, and preference keys
 * for the selected tab and for the configured start and end of the day. It also has one helper
 * that tests whether a stored string carries a value.
 */
package com.quarivio.phonemeter;

public class KeyValueStore {
	
	public static boolean stringHasValue(String current){
		// Returns false for null, for an empty string (the length check), and for the text "null"
		// in any letter case, so "NULL" also counts as no value.
		return (current != null && current != "" && !current.equalsIgnoreCase("null") && current.length() != 0 );
	}
	public static final String KEY_LOGIN_USER_NAME = "username";
	
	public static String KEY_LOGIN_VIA_GMAIL_EMAIL = "gmail_email";
	public static String KEY_LOGIN_VIA_GMAIL_USER_NAME = "gmail_userName";
	public static String KEY_LOGIN_VIA_GMAIL_IMAGE_URL = "gmail_image_url";
	public static String KEY_LOGIN_VIA_GMAIL_IS_LOGIN = "is_gmail_login";
	
	public static String KEY_LOGIN_VIA_FB_EMAIL = "gmail_email";
	public static String KEY_LOGIN_VIA_FB_USER_NAME = "gmail_userName";
	public static String KEY_LOGIN_VIA_FB_IMAGE_URL = "gmail_image_url";
	public static String KEY_LOGIN_VIA_FB_IS_LOGIN = "is_fb_login";
	
	//-----Total Touch inserted columns----

	public static String KEY_TOUCH_ID = "id";
	/**
	 * These column names also serve as HashMap keys for rows read back from the touch table.
	 */
	public static String KEY_TOUCH_DATE_TIME = "date_time_touch";
	public static String KEY_TOUCH_SIMPLE_DATE = "simple_date";
	
	/**
	 * A map key for the highest per-day count rather than a table column.
	 */
	public static String KEY_TOUCH_HIGHEST_COUNT = "HIGHST_touch";
	public static String KEY_TOUCH_COUNT = "count_touch";
	
	//---Current ViewPager Position----
	public static final String KEY_CURRENT_SELECTED_POSITION = "Current_pos_tab";
	/**
	 * Hour and minute are stored as strings, for example "8" and "00" for the default start.
	 */
	public static final String KEY_DAY_START_TIME_HOUR = "day_start_time_hour";
	public static final String KEY_DAY_START_TIME_MIN = "day_start_time_minit";

	public static final String KEY_DAY_START_DATE = "day_start_temp";
	public static final String KEY_DAY_START_END_DATE = "day_end_temp";

}
