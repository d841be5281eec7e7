/*
 * Holds process-wide state in static fields that any screen reads or changes directly; no instance
 * is ever made. The flags and language start at defaults and are then overwritten from storage.
 * width, height and connManager must be set before the size checks, getMaxLines or
 * isConnectedToNetwork run. The click helpers all go through one tone generator, made on first
 * use, that plays only while soundFlag is set.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import caffeine.utils.DisplayUtil;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and helpers shared by every screen: the sound, shake and bounce flags, the tip
 * language, the screen size, the network check, messages, click sounds and the banner ad slots.
 * MainPageActivity fills the screen fields and the flags, and stores the flags in reltips.db.
 */
public class GlobalPreferences {

	public enum Language { ENGLISH, SPANISH }

	public static boolean soundFlag = true;
	public static boolean shakeFlag = true;
	public static boolean bounceFlag = true;
	/**
	 * String.valueOf turns this into ENGLISH or SPANISH, the form the preferences list shows.
	 */
	public static Language language = Language.ENGLISH;

	/** Every MAX_ANNOY_COUNT-th tip change or list tap shows the upgrade dialog. */
	public static final int MAX_ANNOY_COUNT = 15;

	/**
	 * Slot names handed to addAdd as the AdView's second argument.
	 */
	public static final String AD_MAINPAGE = "reltips-mainpage";
	public static final String AD_LISTVIEW = "reltips-listview";
	public static final String AD_MAIN = "reltips-main";

	public static Context baseContext;
	public static ConnectivityManager connManager;
	public static int width, height;
	public static DisplayMetrics dm;

	/**
	 * Empty until addPrefStrings runs, so until then the preferences screen lists no rows.
	 */
	private static List<String> prefStrings = new ArrayList<String>();
	private static MainPageActivity mainActivity;
	private static ToneGenerator toneGenerator;

	/**
	 * Puts the banner for the given slot into the screen's adLayout.
	 */
	public static void addAdd(Activity activity, String adSlot) {
		ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.adLayout);
		// The layout must contain adLayout; otherwise findViewById returns null and addView
		// throws.
		adLayout.addView(new AdView(activity, adSlot), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The labels of the preferences screen, in the order sound, shake, bounce, language.
	 */
	public static void addPrefStrings(List<String> prefs) {
		// Copied, so later changes to the caller's list do not reach the preferences screen.
		prefStrings = new ArrayList<String>(prefs);
	}

	public static List<String> getPrefStrings() {
		// Returns the stored list itself, not a copy.
		return prefStrings;
	}

	public static void setMainActivity(MainPageActivity activity) {
		mainActivity = activity;
	}

	public static MainPageActivity getMainActivity() {
		return mainActivity;
	}

	public static boolean isConnectedToNetwork() {
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and that counts as
		// unconnected.
		return info != null && info.isConnected();
	}

	public static void showUnconnected(Activity activity) {
		Toast.makeText(activity, activity.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
	}

	public static void showError(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	public static void mediaCenter() {
		playClick(ToneGenerator.TONE_PROP_BEEP);
	}

	public static void mediaLeft() {
		playClick(ToneGenerator.TONE_PROP_ACK);
	}

	public static void mediaRight() {
		playClick(ToneGenerator.TONE_PROP_PROMPT);
	}

	private static void playClick(int tone) {
		if (soundFlag) {
			// Made on first use at volume 60 and kept for later clicks; while sound is off, none
			// is made.
			if (toneGenerator == null)
				toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
			// Each click is an 80 ms tone.
			toneGenerator.startTone(tone, 80);
		}
	}

	/** 320x480 screens. */
	public static boolean HVGA() {
		// These checks match exact sizes in portrait order: a 480x320 landscape report matches
		// none of them.
		return width == 320 && height == 480;
	}

	/** 240x320 screens. */
	public static boolean QVGA() {
		return width == 240 && height == 320;
	}

	/** 240x400 and 240x432 screens. */
	public static boolean WQVGA() {
		return width == 240 && (height == 400 || height == 432);
	}

	public static void setLayoutParams(View view, int viewWidth, int viewHeight) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view not yet added to a parent may have no params, so plain ViewGroup params are
			// made for it.
			params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
		} else {
			params.width = viewWidth;
			params.height = viewHeight;
		}
		view.setLayoutParams(params);
	}

	/**
	 * What a shared tip ends with: the app's name and its store page.
	 */
	public static String getAppDetails(Activity activity) {
		return "\n\n-- " + activity.getResources().getString(R.string.app_name)
				+ " : https://market.android.com/details?id=com.lanvilor.reltips";
	}

	/**
	 * How many lines of a tip the tips screen shows before it scrolls, by screen size.
	 */
	public static int getMaxLines(Activity activity) {
		// Tablets are checked first, so a tablet reporting 320x480 still gets 20 lines. Any size
		// not listed, such as 480x800, gets 12.
		if (DisplayUtil.isTablet(activity))
			return 20;
		if (QVGA())
			return 6;
		if (HVGA() || WQVGA())
			return 8;
		return 12;
	}
}
