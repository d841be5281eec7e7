/*
 * Drives the e-mail screen the way a user reaches it, from the main page through the tips screen.
 * It checks stored addresses, refused input, clearing, and the two mail actions through the
 * intents they start.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmailScreenTest extends AppTestBase {

	/**
	 * Kept so that a test can return to the same tips screen and open the e-mail screen again.
	 */
	private RelTipsActivity tips;

	/** Opens the e-mail screen from the tips screen's E-mail button, tip 4 on screen. */
	private StoreEmailAddressActivity openEmailScreen() throws Exception {
		MainPageActivity main = startMain();
		main.handleStart(null);
		tips = open(started(main));
		tips.currIndex = 3;
		// Moving right from index 3 leaves tip 4 on screen.
		tips.handleRight(null);
		tips.handleEmail(null);
		return open(started(tips));
	}

	private static void store(StoreEmailAddressActivity screen, String address) {
		((EditText) screen.findViewById(R.id.emailField)).setText(address);
		screen.handleStoreEmail(null);
	}

	private static String shown(StoreEmailAddressActivity screen) {
		return ((TextView) screen.findViewById(R.id.emailsView)).getText().toString();
	}

	private static Intent sent(StoreEmailAddressActivity screen) {
		Intent chooser = started(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Unwraps the chooser to reach the mail intent inside it.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void storedAddressesAreShownAndBackAfterARestart() throws Exception {
		StoreEmailAddressActivity screen = openEmailScreen();
		store(screen, "ann@example.com");
		store(screen, "bob.smith@mail.example.org");
		// Addresses are kept in the order stored and joined by commas.
		assertEquals("ann@example.com,bob.smith@mail.example.org", shown(screen));
		// A fresh main page reads the addresses back from storage.
		startMain();
		assertEquals("ann@example.com,bob.smith@mail.example.org", MainPageActivity.getMyEmails());
	}

	@Test
	public void anEmptyOrBadAddressIsRefusedWithAMessage() throws Exception {
		StoreEmailAddressActivity screen = openEmailScreen();
		// An empty string, an address without a domain, a domain without a dot, and a space
		// inside: each must show the bad-address toast.
		for (String bad : new String[] { "", "ann@", "ann@example", "ann example@mail.com" }) {
			ShadowToast.reset();
			store(screen, bad);
			assertEquals(screen.getString(R.string.bademail), ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs was stored.
		assertTrue(MainPageActivity.getEmailAddresses().isEmpty());
	}

	@Test
	public void clearEmptiesTheStoredAddresses() throws Exception {
		StoreEmailAddressActivity screen = openEmailScreen();
		store(screen, "ann@example.com");
		screen.handleClearEmails(null);
		assertEquals("", shown(screen));
		assertEquals("", MainPageActivity.readPreference("emails"));
	}

	@Test
	public void emailQuoteSendsTheTipOnScreenAndTheFavouritesActionTheirTexts() throws Exception {
		StoreEmailAddressActivity screen = openEmailScreen();
		store(screen, "ann@example.com");
		screen.handleEmailQuote(null);
		Intent mail = sent(screen);
		assertArrayEquals(new String[] { "ann@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(MainPageActivity.quotes.get(4).getQuote_en()));

		MainPageActivity.addToFavorites(0);
		// The tips screen, still at tip 4, marks that tip as a favourite beside tip 0, as the
		// later checks expect.
		tips.handleFavorite(null);
		tips.handleEmail(null);
		// A new screen is needed because the favourites are read only in onCreate.
		screen = open(started(tips));
		screen.handleEmailFavorites(null);
		String text = sent(screen).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(MainPageActivity.quotes.get(0).getQuote_en()));
		assertTrue(text.contains(MainPageActivity.quotes.get(4).getQuote_en()));
		// Tip 1 was never made a favourite, so its text must be absent.
		assertTrue(!text.contains(MainPageActivity.quotes.get(1).getQuote_en()));
	}
}
