/*
 * Checks DatabaseService on Robolectric's file system. First use must set DB_PATH and stamp
 * DB_VERSION. A file at another version must be replaced. A failed copy must be retried on the
 * next getInstance. The count, range and all-time-high queries must read rows stored by
 * AppTestSupport.touchAt. setUp clears the singleton, so each test opens the database afresh.
 */
package com.quarivio.phonemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.quarivio.phonemeter.common.CommonUtilities;
import com.quarivio.phonemeter.common.DatabaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the file read-only through its own connection at the default database path, so the
	 * version read is the one stored in the file.
	 */
	private int version() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				context.getDatabasePath(CommonUtilities.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		int version = db.getVersion();
		db.close();
		return version;
	}

	@Test
	public void firstUseCopiesTheAssetAndStampsTheVersion() throws Exception {
		DatabaseService db = DatabaseService.getInstance(context);

		// DB_PATH must be the database folder with a trailing separator, because callers append
		// DB_NAME to it.
		assertEquals(context.getDatabasePath(CommonUtilities.DB_NAME).getParent() + File.separator,
				CommonUtilities.DB_PATH);
		assertEquals(CommonUtilities.DB_VERSION, version());
		assertTrue(db.insertLocationInfo());
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		// The bounds take in any "yyyy-MM-dd HH:mm:ss" text: "0000" sorts before every year and
		// "~" after every digit. This test stored no other row, so the one row just inserted gives
		// a size of 1.
		assertEquals(1, db.getTouchesInList("0000", now + "~").size());
	}

	@Test
	public void fileAtAnotherVersionIsDroppedAndCopiedAgain() throws Exception {
		File file = context.getDatabasePath(CommonUtilities.DB_NAME);
		file.getParentFile().mkdirs();
		// Builds a file one version below DB_VERSION that holds a single 2020 row, standing for a
		// database left by an earlier install.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE InsertTouch (id INTEGER PRIMARY KEY AUTOINCREMENT, date_time_touch TEXT, simple_date TEXT)");
		old.execSQL("INSERT INTO InsertTouch (date_time_touch, simple_date) VALUES ('2020-01-01 10:00:00', '2020-01-01')");
		old.setVersion(CommonUtilities.DB_VERSION - 1);
		old.close();

		DatabaseService db = DatabaseService.getInstance(context);

		assertEquals(CommonUtilities.DB_VERSION, version());
		// A count of 0 for that day shows the old rows are gone, so the file was replaced rather
		// than opened as it was.
		assertEquals(0, db.getTouchesCountBases("2020-01-01 00:00:00", "2020-01-02 00:00:00"));
		assertTrue(db.insertLocationInfo());
	}

	@Test
	public void failedCopyIsMadeAgainOnNextUse() throws Exception {
		// The system assets lack DB_NAME, so the copy on first use fails, and the failure is
		// expected as an Error.
		Context noAsset = new ContextWrapper(context) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		try {
			DatabaseService.getInstance(noAsset);
			fail();
		} catch (Error expected) {
		}

		// A later getInstance with the real context must work, so a failed copy must not block the
		// next try.
		assertTrue(DatabaseService.getInstance(context).insertLocationInfo());
	}

	@Test
	public void countsRangesAndAllTimeHighReadWhatWasStored() throws Exception {
		// Three touches on 5 March and one on 6 March, used by every assertion below.
		AppTestSupport.touchAt("2026-03-05 10:00:00");
		AppTestSupport.touchAt("2026-03-05 11:00:00");
		AppTestSupport.touchAt("2026-03-05 12:00:00");
		AppTestSupport.touchAt("2026-03-06 10:00:00");
		DatabaseService db = DatabaseService.getInstance(context);

		// bounds are inclusive
		assertEquals(2, db.getTouchesCountBases("2026-03-05 10:00:00", "2026-03-05 11:00:00"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The Date overload must give the same 2 as the text overload for the same bounds.
		assertEquals(2, db.getTouchesCountBases(format.parse("2026-03-05 10:00:00"), format.parse("2026-03-05 11:00:00")));
		assertEquals(2, db.getTouchesCount("2026-03-05 10:00:00", "2026-03-05 11:00:00").getTotalTouch());
		// Starting one second after 10:00:00 leaves out that touch, so only 11:00 and 12:00
		// remain.
		assertEquals(2, db.getTouchesInList("2026-03-05 10:00:01", "2026-03-05 23:59:59").size());
		HashMap<String, String> high = db.getAllTimeHighTouches();
		assertEquals("2026-03-05", high.get(KeyValueStore.KEY_TOUCH_SIMPLE_DATE));
		// The busiest day is 5 March with 3 touches, and the count comes back as text.
		assertEquals("3", high.get(KeyValueStore.KEY_TOUCH_HIGHEST_COUNT));
	}
}
