/*
 * Exercises the tips screen opened by the main page's start handler. It covers the heading and
 * text, wrapping arrows, the random button and shake detection, and favourites in both the plain
 * walk and the favourites-only walk. It also covers the menu, the maximize dialog, the upgrade
 * dialog and the flipping house ads. The tests set and read the activity's currIndex and
 * annoyCount fields and the static favourites in MainPageActivity directly. Each test expects to
 * start with no favourites, as the first vfavs and clearfav calls show.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RelTipsTest extends AppTestBase {

	private RelTipsActivity openTips() throws Exception {
		MainPageActivity main = startMain();
		main.handleStart(null);
		return open(started(main));
	}

	private static String shownText(RelTipsActivity tips) {
		return ((TextView) tips.findViewById(R.id.myText1)).getText().toString();
	}

	private static int favLook(RelTipsActivity tips) {
		// The favourite image is compared by the drawable resource it was created from, since a
		// background object cannot be compared with an id.
		return shadowOf(tips.findViewById(R.id.favImage).getBackground()).getCreatedFromResId();
	}

	/** Shows tip index next, as the arrows do. */
	private static void showTip(RelTipsActivity tips, int index) {
		// One is subtracted because handleRight steps forward before showing: for 11 this sets 10
		// and tip 11 is shown. For 0 it sets -1, and the tests expect handleRight to step from
		// there to 0.
		tips.currIndex = index - 1;
		tips.handleRight(null);
	}

	@Test
	public void showsATipAndTheArrowsWrapAtBothEnds() throws Exception {
		RelTipsActivity tips = openTips();
		Quote shown = MainPageActivity.quotes.get(tips.currIndex);
		assertEquals(shown.getHeading(), ((TextView) tips.findViewById(R.id.title)).getText().toString());
		assertEquals(shown.getQuote_en().trim().replaceAll("@", "\n"), shownText(tips));
		int last = MainPageActivity.quotes.size() - 1;
		showTip(tips, last);
		// One step right from the last index wraps to 0, and one step left from 0 wraps back to
		// the last. Tip 0 is compared without trim or @ replacement, so this only holds if its
		// text needs neither.
		tips.handleRight(null);
		assertEquals(0, tips.currIndex.intValue());
		assertEquals(MainPageActivity.quotes.get(0).getQuote_en(), shownText(tips));
		tips.handleLeft(null);
		assertEquals(last, tips.currIndex.intValue());
	}

	@Test
	public void randomAndAShakeWhileShakeIsOnChangeTheTip() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		RelTipsActivity tips = openTips();
		// annoyCount goes up on each tip change, so it shows whether a random press or a shake
		// changed the tip.
		int changes = tips.annoyCount;
		tips.handleRandom(null);
		assertEquals(changes + 1, tips.annoyCount.intValue());
		assertEquals(MainPageActivity.quotes.get(tips.currIndex).getQuote_en().trim().replaceAll("@", "\n"), shownText(tips));

		// A phone lying still is no shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.81f }).build());
		assertEquals(changes + 1, tips.annoyCount.intValue());
		GlobalPreferences.shakeFlag = false;
		// This reading has a magnitude of about 30.8 (the square root of 625 + 225 + 96.2),
		// roughly three times the 9.81 of a phone at rest. With shakeFlag off, it must still
		// change nothing.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 15, 9.81f }).build());
		assertEquals(changes + 1, tips.annoyCount.intValue());
		GlobalPreferences.shakeFlag = true;
		// Advancing the clock two seconds before the next reading lets any minimum gap the
		// listener keeps between shakes pass. With shakeFlag back on, the same reading now changes
		// the tip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 15, 9.81f }).build());
		assertEquals(changes + 2, tips.annoyCount.intValue());
	}

	@Test
	public void favouriteImageAddsAndRemovesTheTip() throws Exception {
		RelTipsActivity tips = openTips();
		assertEquals(R.drawable.favdisabled2, favLook(tips));
		tips.handleFavorite(null);
		assertTrue(MainPageActivity.getFavorites().contains(tips.currIndex));
		assertEquals(R.drawable.favenabled1, favLook(tips));
		assertEquals(String.valueOf(tips.currIndex), MainPageActivity.readPreference("favorites"));
		tips.handleFavorite(null);
		assertFalse(MainPageActivity.getFavorites().contains(tips.currIndex));
		assertEquals(R.drawable.favdisabled2, favLook(tips));
	}

	@Test
	public void viewFavouritesWalksOnlyTheFavouritesAndSaysWhenItEnds() throws Exception {
		RelTipsActivity tips = openTips();
		showTip(tips, 0);
		// With no favourites yet, vfavs only shows the nofavsv toast and the tip stays put.
		menu(tips, R.string.vfavs);
		assertEquals(tips.getString(R.string.nofavsv), ShadowToast.getTextOfLatestToast());
		MainPageActivity.addToFavorites(2);
		MainPageActivity.addToFavorites(5);
		menu(tips, R.string.vfavs);
		assertEquals(2, tips.currIndex.intValue());
		assertEquals(R.drawable.favenabled1, favLook(tips));
		tips.handleRight(null);
		assertEquals(5, tips.currIndex.intValue());
		// At the last favourite, right stays on 5 and shows the endoffav dialog instead of
		// wrapping. Left at the first favourite does the same.
		tips.handleRight(null);
		assertEquals(5, tips.currIndex.intValue());
		assertTrue(shadowOf(latestDialog()).getTitle().toString().equals(tips.getString(R.string.endoffav)));
		latestDialog().dismiss();
		tips.handleLeft(null);
		assertEquals(2, tips.currIndex.intValue());
		tips.handleLeft(null);
		assertEquals(2, tips.currIndex.intValue());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void theFavouritesWalkGoesOnWhenFavouritesAreRemovedOnTheWay() throws Exception {
		RelTipsActivity tips = openTips();
		showTip(tips, 0);
		MainPageActivity.addToFavorites(2);
		MainPageActivity.addToFavorites(5);
		MainPageActivity.addToFavorites(7);
		menu(tips, R.string.vfavs);
		tips.handleRight(null);
		tips.handleRight(null);
		assertEquals(7, tips.currIndex.intValue());
		// This removes 7 (the current tip) and then 5. Left from 7 must still land on 2, so the
		// walk reads the favourites at each step rather than relying on the set as it stood when
		// vfavs began.
		tips.handleFavorite(null);
		MainPageActivity.removeFromFavorites(5);
		tips.handleLeft(null);
		assertEquals(2, tips.currIndex.intValue());
		// The last favourite removed: both arrows stay on the tip and say the favourites ended.
		tips.handleFavorite(null);
		tips.handleLeft(null);
		assertEquals(2, tips.currIndex.intValue());
		assertEquals(tips.getString(R.string.endoffav), shadowOf(latestDialog()).getTitle().toString());
		latestDialog().dismiss();
		tips.handleRight(null);
		assertEquals(2, tips.currIndex.intValue());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void clearFavouritesClearsThemOrSaysThereAreNone() throws Exception {
		RelTipsActivity tips = openTips();
		menu(tips, R.string.clearfav);
		assertEquals(tips.getString(R.string.nofavsc), ShadowToast.getTextOfLatestToast());
		tips.handleFavorite(null);
		menu(tips, R.string.clearfav);
		assertTrue(MainPageActivity.getFavorites().isEmpty());
		assertEquals("", MainPageActivity.readPreference("favorites"));
		assertEquals(R.drawable.favdisabled2, favLook(tips));
	}

	@Test
	public void menuGoesHomeSharesAddsATipAndOpensTheList() throws Exception {
		RelTipsActivity tips = openTips();
		menu(tips, R.string.stip);
		// The started intent carries the send intent under EXTRA_INTENT, as a chooser does. Its
		// text is the shown tip followed by getAppDetails.
		Intent share = started(tips).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(shownText(tips) + GlobalPreferences.getAppDetails(tips), share.getStringExtra(Intent.EXTRA_TEXT));
		menu(tips, R.string.atip);
		assertEquals("feedback@tipsapps.example", started(tips).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		menu(tips, R.string.lview);
		assertEquals(QuotesListActivity.class.getName(), started(tips).getComponent().getClassName());
		tips.handleListView(null);
		assertEquals(QuotesListActivity.class.getName(), started(tips).getComponent().getClassName());
		menu(tips, R.string.home);
		assertTrue(tips.isFinishing());
	}

	@Test
	public void maximizeShowsALongTipInADialogWithZoom() throws Exception {
		RelTipsActivity tips = openTips();
		int longTip = 11;
		// Tip 11 is used because its English text has at least 310 characters, which makes the
		// maximize image visible. Showing tip 0 afterwards must hide it again.
		assertTrue(MainPageActivity.quotes.get(longTip).getQuote_en().length() >= 310);
		showTip(tips, longTip);
		View max = tips.findViewById(R.id.maxImage);
		assertEquals(View.VISIBLE, max.getVisibility());
		tips.handleMaximize(max);
		AlertDialog dialog = latestDialog();
		assertEquals(MainPageActivity.quotes.get(longTip).getHeading(), shadowOf(dialog).getTitle().toString());
		TextView text = dialog.findViewById(R.id.myText1);
		float size = text.getTextSize();
		dialog.findViewById(R.id.zoomIn).performClick();
		assertTrue(text.getTextSize() > size);
		dialog.findViewById(R.id.zoomOut).performClick();
		dialog.findViewById(R.id.zoomOut).performClick();
		assertTrue(text.getTextSize() < size);
		showTip(tips, 0);
		assertEquals(View.GONE, max.getVisibility());
	}

	@Test
	public void everyMaxAnnoyCountthChangeShowsTheUpgradeDialog() throws Exception {
		RelTipsActivity tips = openTips();
		// Opening the screen showed the first tip: one change.
		for (int i = 2; i < GlobalPreferences.MAX_ANNOY_COUNT; i++)
			tips.handleRight(null);
		// The loop made MAX_ANNOY_COUNT - 2 moves, so with the opening this is change
		// MAX_ANNOY_COUNT - 1. The next press must raise the upgrade dialog and leave currIndex
		// alone: with a count of 5, the opening plus 3 moves makes 4, and the fifth press
		// upgrades.
		int before = tips.currIndex;
		tips.handleRight(null);
		assertEquals(before, tips.currIndex.intValue());
		AlertDialog upgrade = latestDialog();
		assertTrue(shadowOf(upgrade).getTitle().toString().startsWith("Upgrade"));
		upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("market://details?id=com.lanvilor.reltipspro", started(tips).getDataString());
	}

	@Test
	public void houseAdsFlipAndATapOpensThatAppsStorePage() throws Exception {
		RelTipsActivity tips = openTips();
		ViewFlipper ads = (ViewFlipper) ((android.view.ViewGroup) tips.findViewById(R.id.houseAdsView)).getChildAt(0);
		// The flipper holds 18 cards and is already flipping; card 0 leads to the silu store page.
		assertEquals(18, ads.getChildCount());
		assertTrue(ads.isFlipping());
		View card = ads.getChildAt(0);
		card.performClick();
		assertEquals("market://details?id=com.lanvilor.silu", started(tips).getDataString());
		ConnectivityManager cm = (ConnectivityManager) tips.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same tap only shows the nointernet toast, so the click checks
		// connectivity before opening the store.
		shadowOf(cm).setActiveNetworkInfo(null);
		card.performClick();
		assertEquals(tips.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailOpensTheEmailScreenWithTheTip() throws Exception {
		RelTipsActivity tips = openTips();
		tips.handleEmail(null);
		Intent email = started(tips);
		assertEquals(StoreEmailAddressActivity.class.getName(), email.getComponent().getClassName());
		assertEquals(shownText(tips), email.getBundleExtra("SILUData").getString("CurrentQuote"));
	}
}
