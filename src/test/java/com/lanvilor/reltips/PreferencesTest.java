/*
 * Drives the preferences screen and the website screen from the main page. Each tapped row must
 * flip its setting at once in three places: the static GlobalPreferences field, the value
 * readPreference returns, and the row's own label. openPreferences keeps the main page it opened
 * in the main field, so a test can also check how a setting reshapes that page's layout.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class PreferencesTest extends AppTestBase {

	private MainPageActivity main;

	private PreferencesActivity openPreferences() throws Exception {
		main = startMain();
		main.handlePrefs(null);
		return open(started(main));
	}

	private static String row(PreferencesActivity prefs, int position) {
		return prefs.getListView().getAdapter().getItem(position).toString();
	}

	/**
	 * The click goes through the ListView's shadow. idle then runs the posted work, so the asserts
	 * read stored values only after the tap's handling has finished.
	 */
	private static void tap(PreferencesActivity prefs, int position) {
		ListView lv = prefs.getListView();
		shadowOf(lv).performItemClick(position);
		idle();
	}

	@Test
	public void soundShakeAndLanguageSwitchAndAreStoredAtOnce() throws Exception {
		PreferencesActivity prefs = openPreferences();
		assertEquals("Sound : ON", row(prefs, 0));
		tap(prefs, 0);
		assertFalse(GlobalPreferences.soundFlag);
		assertEquals("false", MainPageActivity.readPreference("soundFlag"));
		assertEquals("Sound : OFF", row(prefs, 0));
		tap(prefs, 1);
		assertEquals("false", MainPageActivity.readPreference("shakeFlag"));
		// The language row toggles between two values: the first tap gives SPANISH and the second
		// brings back ENGLISH.
		assertEquals("Language : ENGLISH", row(prefs, 3));
		tap(prefs, 3);
		assertEquals(GlobalPreferences.Language.SPANISH, GlobalPreferences.language);
		assertEquals("SPANISH", MainPageActivity.readPreference("languageCode"));
		tap(prefs, 3);
		assertEquals("ENGLISH", MainPageActivity.readPreference("languageCode"));
	}

	@Test
	public void bounceStopsAndStartsTheMainPageImages() throws Exception {
		PreferencesActivity prefs = openPreferences();
		// With bounce on, the main layout holds three children. Switching bounce off leaves one,
		// so the child count shows whether the bouncing images are attached.
		assertEquals(3, main.getLayout().getChildCount());
		tap(prefs, 2);
		assertEquals("false", MainPageActivity.readPreference("bounceFlag"));
		assertEquals(1, main.getLayout().getChildCount());
		tap(prefs, 2);
		assertEquals("true", MainPageActivity.readPreference("bounceFlag"));
		assertEquals(3, main.getLayout().getChildCount());
	}

	@Test
	public void websiteShowsTheNamedPage() throws Exception {
		main = startMain();
		main.handleWebsite(null);
		LoadWebPage page = open(started(main));
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://sample-publisher.example", shadowOf(web).getLastLoadedUrl());
	}
}
