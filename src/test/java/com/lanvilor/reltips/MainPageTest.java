/*
 * Exercises the main page's buttons and start-up state by calling its handlers directly. It checks
 * the intents, dialogs, toasts, tones and stored values they leave behind. Network state, package
 * resolution and the process kill are observed through Robolectric shadows. Each started() call
 * consumes one intent, so the checks follow the order of the clicks.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

public class MainPageTest extends AppTestBase {

	@Test
	public void opensWithVersionTipsDefaultsBounceAndAdSlot() {
		MainPageActivity main = startMain();
		assertEquals("1.0", ((TextView) main.findViewById(R.id.bufferSpace)).getText().toString());
		assertTrue(MainPageActivity.quotes.size() > 10);
		// A first start stores the default settings and an empty favourites list.
		assertEquals("true", MainPageActivity.readPreference("bounceFlag"));
		assertEquals("ENGLISH", MainPageActivity.readPreference("languageCode"));
		assertEquals("", MainPageActivity.readPreference("favorites"));
		// The column of buttons and the two bouncing heading images.
		assertEquals(3, main.getLayout().getChildCount());
		// The banner ad is the first child placed into adLayout.
		assertTrue(((android.view.ViewGroup) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void startPreferencesAndWebsiteOpenTheirScreens() {
		MainPageActivity main = startMain();
		main.handleStart(null);
		// Each handler's intent is read before the next click, keeping one intent per check.
		assertEquals(RelTipsActivity.class.getName(), started(main).getComponent().getClassName());
		main.handlePrefs(null);
		assertEquals(PreferencesActivity.class.getName(), started(main).getComponent().getClassName());
		main.handleWebsite(null);
		Intent web = started(main);
		assertEquals(LoadWebPage.class.getName(), web.getComponent().getClassName());
		assertEquals("http://sample-publisher.example", web.getStringExtra("WebPageToLoad"));
	}

	@Test
	public void aboutShowsDialogWhoseRateOpensTheStore() {
		MainPageActivity main = startMain();
		main.handleAbout(null);
		AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// The about dialog's negative button is its rate action.
		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("market://details?id=com.lanvilor.reltips", started(main).getDataString());
	}

	@Test
	public void rateProAndMoreAppsOpenTheStore() {
		MainPageActivity main = startMain();
		main.handleRatings(null);
		assertEquals("market://details?id=com.lanvilor.reltips", started(main).getDataString());
		main.handlePro(null);
		assertEquals("market://details?id=com.lanvilor.reltipspro", started(main).getDataString());
		main.handleMoreApps(null);
		assertEquals("market://search?q=pub:SamplePublisher", started(main).getDataString());
	}

	@Test
	public void storeLinkFallsBackToTheWebPageWhenNoStoreAppAnswers() {
		MainPageActivity main = startMain();
		String web = "http://play.google.com/store/apps/details?id=com.lanvilor.reltips";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers a browser for the web address only, leaving the store scheme unresolved.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With activity checking on, starting an intent that no activity matches fails. Only the
		// web address has a resolver here, so the store link fails and the handler falls back to
		// the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.handleRatings(null);
		assertEquals(web, started(main).getDataString());
	}

	@Test
	public void shareAppOpensChooserAndFeedbackOpensEmail() {
		MainPageActivity main = startMain();
		main.handleShareApp(null);
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries the app's store page.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lanvilor.reltips"));
		main.handleFeedback(null);
		Intent mail = started(main);
		assertEquals("message/rfc822", mail.getType());
		// Feedback goes as a mail to the feedback address.
		assertEquals("feedback@sample-publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void offlineTheOnlineButtonsShowTheNoInternetMessage() {
		MainPageActivity main = startMain();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes isConnectedToNetwork return false.
		shadowOf(cm).setActiveNetworkInfo(null);
		String noInternet = main.getString(R.string.nointernet);
		// Every button that needs the network is tried in turn, with the toast list cleared before
		// each one.
		Runnable[] buttons = { () -> main.handleWebsite(null), () -> main.handleRatings(null), () -> main.handlePro(null),
				() -> main.handleMoreApps(null), () -> main.handleShareApp(null), () -> main.handleFeedback(null) };
		for (Runnable button : buttons) {
			ShadowToast.reset();
			button.run();
			assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
			// Nothing may be started while offline.
			assertEquals(null, started(main));
		}
	}

	@Test
	public void buttonsClickOnlyWhileSoundIsOn() {
		MainPageActivity main = startMain();
		main.handleAbout(null);
		// The about click plays one tone while sound is on.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		GlobalPreferences.soundFlag = false;
		main.handleAbout(null);
		// With sound off, the count stays at 1.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void quitEndsTheApp() {
		MainPageActivity main = startMain();
		main.handleQuit(null);
		assertTrue(main.isFinishing());
		// Quit finishes the main page and also kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
