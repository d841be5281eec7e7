/*
 * Wraps the prefs table in simple calls. open fetches a writable database from the helper, the
 * read methods turn cursor rows into PreferenceRecord objects, and the write methods build
 * ContentValues keyed by the helper's column names. Every query, insert and update goes through
 * the one database field, so open must come first, and close ends use until open runs again.
 */
package com.lanvilor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the name/value records of reltips.db through BejuSQLiteHelper. open must run
 * before any other call.
 */
public class PrefsDataSource {

	private final BejuSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Order matters: the readers take the name from cursor column 0 and the value from column 1.
	 */
	private final String[] allColumns = { BejuSQLiteHelper.COLUMN_PREF_NAME, BejuSQLiteHelper.COLUMN_PREF_VALUE };

	public PrefsDataSource(Context context) {
		dbHelper = new BejuSQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public List<PreferenceRecord> getAllRecords() {
		List<PreferenceRecord> records = new ArrayList<PreferenceRecord>();
		Cursor cursor = database.query(BejuSQLiteHelper.TABLE_PREFS, allColumns, null, null, null, null, null);
		try {
			while (cursor.moveToNext())
				records.add(new PreferenceRecord(cursor.getString(0), cursor.getString(1)));
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * Returns null when no record has this name.
	 */
	public PreferenceRecord getPreferenceRecord(String name) {
		Cursor cursor = database.query(BejuSQLiteHelper.TABLE_PREFS, allColumns,
				BejuSQLiteHelper.COLUMN_PREF_NAME + " = ?", new String[] { name }, null, null, null);
		try {
			// If several rows share the name, only the first row the query returns is used.
			return cursor.moveToFirst() ? new PreferenceRecord(cursor.getString(0), cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}

	public void createRecord(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(BejuSQLiteHelper.COLUMN_PREF_NAME, name);
		values.put(BejuSQLiteHelper.COLUMN_PREF_VALUE, value);
		// The result of insert is ignored, so a failed insert goes unreported.
		database.insert(BejuSQLiteHelper.TABLE_PREFS, null, values);
	}

	public void updateRecord(String name, String value) {
		ContentValues values = new ContentValues();
		values.put(BejuSQLiteHelper.COLUMN_PREF_VALUE, value);
		// Changes every row with that name; when no row has the name, nothing is written and no
		// row is added.
		database.update(BejuSQLiteHelper.TABLE_PREFS, values, BejuSQLiteHelper.COLUMN_PREF_NAME + " = ?", new String[] { name });
	}

	/**
	 * Drops the prefs table with every record in it and creates it again empty.
	 */
	public void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + BejuSQLiteHelper.TABLE_PREFS);
		// onCreate must follow the drop, so that the table exists again for later calls.
		dbHelper.onCreate(database);
	}
}
