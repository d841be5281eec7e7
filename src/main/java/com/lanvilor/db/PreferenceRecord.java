/*
 * Holds one name/value pair as read from the prefs table; both fields are set once in the
 * constructor and returned as they are.
 */
package com.lanvilor.db;

/**
 * One row of the prefs table: a preference name and its stored text value.
 */
public class PreferenceRecord {

	private final String prefName;
	private final String prefValue;

	public PreferenceRecord(String prefName, String prefValue) {
		this.prefName = prefName;
		this.prefValue = prefValue;
	}

	public String getPrefName() {
		return prefName;
	}

	public String getPrefValue() {
		return prefValue;
	}
}
