/*
 * Checks what MainPageActivity stores in the database and reads back across restarts. It also
 * covers how malformed stored lists are filtered and how the device language picks the tip
 * language.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class DataTest extends AppTestBase {

	@Test
	public void settingsFavouritesAddressesAndScrollPositionAreBackAfterARestart() {
		startMain();
		MainPageActivity.addToFavorites(4);
		MainPageActivity.addToFavorites(7);
		MainPageActivity.addToEmails("ann@example.com");
		GlobalPreferences.soundFlag = false;
		GlobalPreferences.shakeFlag = false;
		GlobalPreferences.bounceFlag = false;
		GlobalPreferences.language = GlobalPreferences.Language.SPANISH;
		MainPageActivity.lastScrollPosition = 6;
		MainPageActivity.writeAllPreferences();

		// Resetting the in-memory settings first means the asserts below see only what the restart
		// read from storage.
		resetSettings();
		MainPageActivity main = startMain();
		assertEquals(Arrays.asList(4, 7), Arrays.asList(MainPageActivity.getFavorites().toArray()));
		assertEquals("ann@example.com", MainPageActivity.getMyEmails());
		assertFalse(GlobalPreferences.soundFlag);
		assertFalse(GlobalPreferences.shakeFlag);
		assertFalse(GlobalPreferences.bounceFlag);
		assertEquals(GlobalPreferences.Language.SPANISH, GlobalPreferences.language);
		assertEquals(6, MainPageActivity.lastScrollPosition);
		// With bounce off no heading images are added.
		assertEquals(1, main.getLayout().getChildCount());
	}

	@Test
	public void storedFavouritesAndAddressesAreReadBackOnlyWhenWellFormed() {
		startMain();
		// From 3,x,3,,-2,12 only 3 and 12 survive: the non-number, the repeated 3, the empty piece
		// and the negative are dropped.
		MainPageActivity.writePreference("favorites", "3,x,3,,-2,12");
		// The address without a domain and the repeated address are dropped.
		MainPageActivity.writePreference("emails", "ann@example.com,bad@,ann@example.com,bob@mail.example.org");
		startMain();
		assertEquals(Arrays.asList(3, 12), Arrays.asList(MainPageActivity.getFavorites().toArray()));
		assertEquals(Arrays.asList("ann@example.com", "bob@mail.example.org"), MainPageActivity.getEmailAddresses());
	}

	@Test
	@Config(qualifiers = "es")
	public void aSpanishDeviceGetsTheSpanishTips() throws Exception {
		MainPageActivity main = startMain();
		assertEquals("SPANISH", MainPageActivity.readPreference("languageCode"));
		main.handleStart(null);
		RelTipsActivity tips = open(started(main));
		// The expected text is built the way the screen shows it: trimmed, with '@' turned into
		// line breaks.
		assertEquals(MainPageActivity.quotes.get(tips.currIndex).getQuote_sp().trim().replaceAll("@", "\n"),
				((TextView) tips.findViewById(R.id.myText1)).getText().toString());
	}
}
