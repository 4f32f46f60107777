package com.quarivio.phonemeter.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarivio.phonemeter.HourlyModal;
import com.quarivio.phonemeter.KeyValueStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Ships a prebuilt database from assets. Each query opens its own SQLiteDatabase handle and closes
 * it in finally. onCreate is empty because the tables come from the copied asset.
 */
public class DatabaseService extends SQLiteOpenHelper {

	private final Context myContext;
	private static DatabaseService databaseServiceInstance;

	private static String TABLE_TOUCH_INSERT = "InsertTouch";
	private SQLiteDatabase myDataBase; 

	private DatabaseService(Context context) throws IOException {
		super(context, CommonUtilities.DB_NAME, null, CommonUtilities.DB_VERSION);
		this.myContext = context;
		CommonUtilities.DB_PATH = context.getDatabasePath(CommonUtilities.DB_NAME).getParent() + File.separator;
		this.createDataBase();
	}
	/**
	 * Lazy singleton without synchronization. The first caller's Context is kept for the life of
	 * the process.
	 */
	public static DatabaseService getInstance(Context c) throws IOException {
		if (databaseServiceInstance == null) {
			databaseServiceInstance = new DatabaseService(c);
		}
		return databaseServiceInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Drops the touch table. checkDataBase then reports the file stale, and createDataBase copies
	 * the asset again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOUCH_INSERT);

	}

	/**
	 * Copies the asset only when checkDataBase reports the file missing or at another version.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.

			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {
				// getReadableDatabase already stamped the empty file, so it is removed and the
				// next use copies again.
				new File(CommonUtilities.DB_PATH + CommonUtilities.DB_NAME).delete();
				throw new Error("Error copying database");
			}
			this.openDataBase();
			// The stamped DB_VERSION makes checkDataBase treat this file as current on later
			// runs.
			myDataBase.setVersion(CommonUtilities.DB_VERSION);
			myDataBase.close();

		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public Boolean checkDataBase() {

		// DB_PATH is joined directly to the name, so it must end with a path separator.
		File checkDB = new File(CommonUtilities.DB_PATH + CommonUtilities.DB_NAME);

		if (checkDB.exists()) {

			this.openDataBase();
			if(myDataBase.getVersion()==CommonUtilities.DB_VERSION)
			{
				
				myDataBase.close();
				return true;
			}
			else
			{
				
				// On a version mismatch it upgrades and returns false, so the caller copies the
				// asset again.
				onUpgrade(myDataBase, myDataBase.getVersion(), CommonUtilities.DB_VERSION);
				myDataBase.close();
				return false;
			}
			
		} else
			return false;

	}

	public void openDataBase() throws SQLException {

		String myPath = CommonUtilities.DB_PATH + CommonUtilities.DB_NAME;
		
		
		{
			// Each call replaces myDataBase without closing the previous handle. Callers close it
			// in finally.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
			
		}
	

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(CommonUtilities.DB_NAME);

		// Path to the just created empty db
		String outFileName = CommonUtilities.DB_PATH + CommonUtilities.DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop stops there.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);

		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}


	/**
	 * Adds one touch row stamped with the current time and day. The id is left null for the table
	 * to fill. Returns false on any failure.
	 */
	public Boolean insertLocationInfo() {
		try {
			openDataBase();
			String sql = "INSERT INTO " + TABLE_TOUCH_INSERT + "( "
					+ KeyValueStore.KEY_TOUCH_ID + ","
					+ KeyValueStore.KEY_TOUCH_DATE_TIME + ","
					+ KeyValueStore.KEY_TOUCH_SIMPLE_DATE + ") VALUES(" + null
					+ ",'" + getDateTime() + "'," + "'" + getSimpleDate()
					+ "'); ";
			Log.v("insert SQL ", sql);

			myDataBase.beginTransaction();
			myDataBase.execSQL(sql);

			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();
			return true;

		} catch (Exception e) {
			// Ending without setTransactionSuccessful rolls back the insert.
			myDataBase.endTransaction();
			

			Log.e("SQL Error", e.toString());
			return false;
		} finally {
			myDataBase.close();
		}
	}

	/**
	 * Inclusive text range on date_time. It works because "yyyy-MM-dd HH:mm:ss" strings sort in
	 * time order, as in 08:00:00 today to 07:59:58 tomorrow.
	 */
	public ArrayList<HashMap<String, String>> getTouchesInList(String start_date, String end_date) {
		ArrayList<HashMap<String, String>> listInfo = new ArrayList<HashMap<String, String>>();
		
		try {
			openDataBase();
			String sql = "SELECT * From " + TABLE_TOUCH_INSERT + " WHERE "
					 + KeyValueStore.KEY_TOUCH_DATE_TIME
					+ " between ? and ?;";
			
			Log.v("Select SQL get date beetween ", sql);
			
			Cursor resultSet = myDataBase.rawQuery(sql,
					new String[] { String.valueOf(start_date), String.valueOf(end_date) });
			// No rows gives an empty list. Only id and date_time are copied.
			if (resultSet != null && resultSet.getCount() > 0) {

				while (resultSet.moveToNext()) {
					HashMap<String, String> itemInfo = new HashMap<String, String>();
					itemInfo.put(KeyValueStore.KEY_TOUCH_ID, resultSet.getString(resultSet.getColumnIndex(KeyValueStore.KEY_TOUCH_ID)));
					itemInfo.put(KeyValueStore.KEY_TOUCH_DATE_TIME, resultSet.getString(resultSet.getColumnIndex(KeyValueStore.KEY_TOUCH_DATE_TIME)));
					listInfo.add(itemInfo);
				}
			}
			resultSet.close();
		} catch (SQLException e) {
			// An SQL error returns the rows gathered so far.
			return listInfo;
		} finally {
			myDataBase.close();
		}
		return listInfo;

	}
	/**
	 * Counts matching rows through the cursor. Returns 0 on an SQL error.
	 */
	public int getTouchesCountBases(String start_date, String end_date) {
		int count = 0;
		
		try {
			openDataBase();
			String sql = "SELECT * From " + TABLE_TOUCH_INSERT + " WHERE "
					 + KeyValueStore.KEY_TOUCH_DATE_TIME
					+ " between ? and ?;";
			
			Log.v("Select SQL get date beetween hourly bases ", sql);
			
			Cursor resultSet = myDataBase.rawQuery(sql,
					new String[] { String.valueOf(start_date), String.valueOf(end_date) });
			 count = resultSet.getCount();
			resultSet.close();
		} catch (SQLException e) {
			return count;
		} finally {
			myDataBase.close();
		}
		return count;

	}
	
	
	/**
	 * The same count wrapped in a HourlyModal. hourLable is left for the caller to set.
	 */
	public HourlyModal getTouchesCount(String start_date, String end_date) {
		HourlyModal hourlyModal = new HourlyModal();
		
		
		try {
			openDataBase();
			String sql = "SELECT * From " + TABLE_TOUCH_INSERT + " WHERE "
					 + KeyValueStore.KEY_TOUCH_DATE_TIME
					+ " between ? and ?;";
			
			Log.v("Select SQL get date beetween hourly bases ", sql);
			
			Cursor resultSet = myDataBase.rawQuery(sql,
					new String[] { String.valueOf(start_date), String.valueOf(end_date) });
			 int count = resultSet.getCount();
			 hourlyModal.setTotalTouch(count);
			resultSet.close();
		} catch (SQLException e) {
			return hourlyModal;
		} finally {
			myDataBase.close();
		}
		return hourlyModal;

	}
	
	/**
	 * Overload that inlines the Date objects, in the stored "yyyy-MM-dd HH:mm:ss" form, directly
	 * into the SQL. Returns 0 on an SQL error.
	 */
	public int getTouchesCountBases(Date start_date, Date end_date) {
		int count = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			openDataBase();
			String sql = "SELECT * From " + TABLE_TOUCH_INSERT + " WHERE "
					 + KeyValueStore.KEY_TOUCH_DATE_TIME
					+ " between '"+dateFormat.format(start_date) +"' and '"+ dateFormat.format(end_date)+"';";
			
			Log.v("Select SQL get date beetween hourly bases ", sql);
			
			Cursor resultSet = myDataBase.rawQuery(sql, null);
			count = resultSet.getCount();
			
			resultSet.close();
		} catch (SQLException e) {
			return count;
		} finally {
			myDataBase.close();
		}
		return count;

	}
	
	/**
	 * Finds the day with the most touches by grouping on simple_date, ordered by count descending.
	 * An empty table gives an empty map.
	 */
	public HashMap<String, String> getAllTimeHighTouches() {
		int count = 0;
		HashMap<String, String> itemInfo = new HashMap<String, String>();
		
		try {
			openDataBase();
			String sql = "SELECT "
					+ KeyValueStore.KEY_TOUCH_SIMPLE_DATE
					+ ", 'TotalCount',Count(*) as cc From "
					+ TABLE_TOUCH_INSERT 
					+ " GROUP BY "+KeyValueStore.KEY_TOUCH_SIMPLE_DATE+" ORDER BY cc DESC;";
		


			
			Log.v("Select SQL get highest value ", sql);
			
			Cursor resultSet = myDataBase.rawQuery(sql, null);
			if (resultSet != null && resultSet.getCount() > 0) {

				while (resultSet.moveToNext()) {
					// Only the first, highest-count row is kept. The query does not order days
					// with equal counts.
					if(count == 0)
					{
						itemInfo = new HashMap<String, String>();
						itemInfo.put(KeyValueStore.KEY_TOUCH_HIGHEST_COUNT, resultSet.getString(resultSet.getColumnIndex("cc")));
						itemInfo.put(KeyValueStore.KEY_TOUCH_SIMPLE_DATE, resultSet.getString(resultSet.getColumnIndex(KeyValueStore.KEY_TOUCH_SIMPLE_DATE)));
						count++;
					}
				}
				
			}
			resultSet.close();
		} catch (SQLException e) {
			return itemInfo;
		} finally {
			myDataBase.close();
		}
		return itemInfo;

	}
	
	/**
	 * The same format as the SplashScreen window bounds, so text range comparisons line up.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * The day key that getAllTimeHighTouches groups by.
	 */
	private String getSimpleDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

}
