/*
 * Tests the tip list screen, reached through the tips screen: how it opens, the dialog a row tap
 * raises, that dialog's favourite, email and zoom controls, the upgrade dialog every
 * MAX_ANNOY_COUNT taps, and the options menu. openList moves the tips screen to a known tip first,
 * which is what lets the list's first visible row be asserted. tap returns latestDialog after
 * idle, so every row tap is expected to raise a dialog.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuotesListTest extends AppTestBase {

	/** Opens the list from the tips screen, after the tips screen showed tip 3. */
	private QuotesListActivity openList() throws Exception {
		MainPageActivity main = startMain();
		main.handleStart(null);
		RelTipsActivity tips = open(started(main));
		// With currIndex at 2, handleRight moves to index 3, the position the list is later
		// expected to open at.
		tips.currIndex = 2;
		tips.handleRight(null);
		tips.handleListView(null);
		return open(started(tips));
	}

	private static ListView list(QuotesListActivity screen) {
		return (ListView) screen.findViewById(R.id.quotesList);
	}

	private static boolean marked(QuotesListActivity screen, int position) {
		ListView lv = list(screen);
		// getView with a null convertView builds a fresh row from the adapter, so the check mark
		// reflects the adapter's data, not a row already on screen.
		return ((CheckedTextView) lv.getAdapter().getView(position, null, lv)).isChecked();
	}

	private static AlertDialog tap(QuotesListActivity screen, int position) {
		ListView lv = list(screen);
		lv.performItemClick(null, position, position);
		idle();
		return latestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void listsEveryTipAndReopensAtTheLastScrollPosition() throws Exception {
		QuotesListActivity screen = openList();
		ListView lv = list(screen);
		assertEquals(MainPageActivity.quotes.size(), lv.getAdapter().getCount());
		assertEquals(MainPageActivity.quotes.get(4).getHeading(),
				((TextView) lv.getAdapter().getView(4, null, lv)).getText().toString());
		// The tips screen stored the tip it showed; the list opens there.
		assertEquals(3, lv.getFirstVisiblePosition());
	}

	@Test
	public void tapOpensTheTipWhoseButtonsAddAndRemoveTheFavourite() throws Exception {
		QuotesListActivity screen = openList();
		AlertDialog dialog = tap(screen, 3);
		assertEquals(MainPageActivity.quotes.get(3).getHeading(), shadowOf(dialog).getTitle().toString());
		assertEquals(screen.getString(R.string.addfav), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(marked(screen, 3));
		// Favourites are stored as a string of indices; with only index 3 added it is just "3".
		assertEquals("3", MainPageActivity.readPreference("favorites"));
		dialog = tap(screen, 3);
		assertEquals(screen.getString(R.string.delfav), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(marked(screen, 3));
	}

	@Test
	public void dialogEmailsTheTipAndZooms() throws Exception {
		QuotesListActivity screen = openList();
		AlertDialog dialog = tap(screen, 2);
		TextView text = dialog.findViewById(R.id.myText1);
		float size = text.getTextSize();
		dialog.findViewById(R.id.zoomIn).performClick();
		assertTrue(text.getTextSize() > size);
		dialog.findViewById(R.id.zoomOut).performClick();
		dialog.findViewById(R.id.zoomOut).performClick();
		assertTrue(text.getTextSize() < size);
		// Tip 2 is not a favourite here, and for such a tip the negative button opens the email
		// screen instead of offering delfav.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		Intent email = started(screen);
		assertEquals(StoreEmailAddressActivity.class.getName(), email.getComponent().getClassName());
		// Tip 2 breaks its lines with @.
		assertEquals(MainPageActivity.quotes.get(2).getQuote_en().replace("@", "\n"), email.getBundleExtra("SILUData").getString("CurrentQuote"));
	}

	@Test
	public void everyMaxAnnoyCountthTapShowsTheUpgradeDialog() throws Exception {
		QuotesListActivity screen = openList();
		// Taps 1 through MAX_ANNOY_COUNT - 1 each raise an ordinary tip dialog, which is
		// dismissed. The next tap is the MAX_ANNOY_COUNT-th and must raise the upgrade dialog
		// instead: with a count of 5, taps 1 to 4 are dismissed and tap 5 is checked.
		for (int i = 1; i < GlobalPreferences.MAX_ANNOY_COUNT; i++)
			tap(screen, 1).dismiss();
		AlertDialog upgrade = tap(screen, 1);
		assertTrue(shadowOf(upgrade).getTitle().toString().startsWith("Upgrade"));
		press(upgrade, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.lanvilor.reltipspro", started(screen).getDataString());
	}

	@Test
	public void menuGoesBackStoringTheScrollPositionAndClearsFavourites() throws Exception {
		QuotesListActivity screen = openList();
		menu(screen, R.string.clearfav);
		assertEquals(screen.getString(R.string.nofavsc), ShadowToast.getTextOfLatestToast());
		// The first clear, with no favourites, only shows the nofavsc toast. Adding tip 0 through
		// its dialog's positive button gives the second clear something to remove.
		press(tap(screen, 0), AlertDialog.BUTTON_POSITIVE);
		menu(screen, R.string.clearfav);
		assertTrue(MainPageActivity.getFavorites().isEmpty());
		assertFalse(marked(screen, 0));
		menu(screen, R.string.pview);
		assertTrue(screen.isFinishing());
		// pview finishes the screen, and the stored scroll position must be the first visible row,
		// written as a string.
		assertEquals(String.valueOf(list(screen).getFirstVisiblePosition()), MainPageActivity.readPreference("lastScrollPosition"));
	}
}
