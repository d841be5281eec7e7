/*
 * Shared setup for Robolectric tests. Every test runs with AsyncTasks executed inline and with
 * default settings. Helpers start screens, drain the main looper, and read back started intents,
 * dialogs and menu picks. Helpers that start or select something call idle, so posted work has
 * finished before a test asserts.
 */
package com.lanvilor.reltips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts screens as the app does: the main page first (its loading task run to the end), then the
 * screens that its buttons open, from the intents that they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetSettings() {
		// Runs every AsyncTask on the calling thread, so the main page's loading task ends inside
		// setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The settings are statics that outlive a test, so each test starts from the defaults.
		GlobalPreferences.soundFlag = true;
		GlobalPreferences.shakeFlag = true;
		GlobalPreferences.bounceFlag = true;
		GlobalPreferences.language = GlobalPreferences.Language.ENGLISH;
	}

	protected static MainPageActivity startMain() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next intent that the activity started. */
	protected static Intent started(Activity activity) {
		// Each call consumes one intent and returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The dialog shown last. */
	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks the options menu item with this title. */
	protected static void menu(Activity activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
				activity.onOptionsItemSelected(menu.getItem(i));
				idle();
				return;
			}
		}
		// Reached only when no item's title matches.
		throw new AssertionError("no menu item " + activity.getString(title));
	}

	/** Opens the screen that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name an explicit component; its class name picks the screen to build.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}
}
