/*
 * Offers one static call that ends the app, optionally finishing the main page before the process
 * is killed.
 */
package com.lanvilor.reltips;

import android.os.Process;

public class UIHelper {

	/**
	 * Ends the app's process. With killSafely the main page is finished first, so that it closes
	 * as Android closes a screen.
	 */
	public static void killApp(boolean killSafely) {
		if (killSafely)
			GlobalPreferences.getMainActivity().finish();
		Process.killProcess(Process.myPid());
	}
}
