/*
 * Defines the SQLite schema for a single key-value table, "prefs", in which each text preference
 * name is the primary key and maps to one non-null text value. It also holds the key names that
 * callers store under. The framework calls onCreate when the database file is first made. When
 * DATABASE_VERSION rises, onUpgrade drops the table and rebuilds it, so every stored preference is
 * lost.
 */
package com.lanvilor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BejuSQLiteHelper extends SQLiteOpenHelper {

	public static final String DB_BOUNCE_PREF_NAME = "bounceFlag";
	public static final String DB_SHAKE_PREF_NAME = "shakeFlag";
	public static final String DB_SOUND_PREF_NAME = "soundFlag";
	public static final String DB_LANGUAGE_PREF_NAME = "languageCode";
	
	public static final String DB_FAVORITE_QUOTES_NAME = "favorites";
	public static final String DB_EMAILS_NAME = "emails";
	public static final String DB_LAST_SCROLL_POSITION = "lastScrollPosition";
	
	public static final String TABLE_PREFS = "prefs";
	public static final String COLUMN_PREF_NAME = "pref_name";
	public static final String COLUMN_PREF_VALUE = "pref_value";
	public static final String DATABASE_NAME = "reltips.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, and onUpgrade
	 * wipes the prefs table.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	static final String DATABASE_CREATE = "create table " + TABLE_PREFS + "("
			+ COLUMN_PREF_NAME + " text primary key not null, "
			+ COLUMN_PREF_VALUE + " text not null);";

	public BejuSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(BejuSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The table is dropped before onCreate runs again because a plain create would fail while
		// the table still exists.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREFS);
		onCreate(db);
	}

}
