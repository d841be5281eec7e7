/*
 * Stand-in for Google Analytics' EasyTracker, an outside service that no registry serves. It sends
 * nothing: it only logs the screen starts and stops that the app reports.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static EasyTracker instance;

	/**
	 * The context is ignored here; the real EasyTracker uses it to read its settings from the
	 * app's resources.
	 */
	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "screen start: " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "screen stop: " + activity.getClass().getSimpleName());
	}
}
