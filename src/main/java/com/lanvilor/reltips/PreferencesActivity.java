/*
 * Rebuilds a plain text list from the shared labels and GlobalPreferences each time the screen is
 * created or tapped. A tap flips the matching static setting, writes it through
 * MainPageActivity.writePreference and rebuilds the list, so the screen always shows the values
 * held in memory.
 */
package com.lanvilor.reltips;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the labels that MainPageActivity hands to GlobalPreferences.addPrefStrings (sound, shake,
 * bounce, language) with their current values. A tap switches that setting and stores it at once.
 */
public class PreferencesActivity extends ListActivity {

	@Override
	public void onStart() {
		super.onStart();
		// Called in onCreate and again in onStart, so the same animation applies whenever the
		// screen starts.
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		showPreferences();
	}

	private void showPreferences() {
		List<String> labels = GlobalPreferences.getPrefStrings();
		// The value order must match the label order; more than four labels would index past this
		// array.
		String[] values = { onOff(GlobalPreferences.soundFlag), onOff(GlobalPreferences.shakeFlag),
				onOff(GlobalPreferences.bounceFlag), String.valueOf(GlobalPreferences.language) };
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < labels.size(); i++)
			rows.add(labels.get(i) + " : " + values[i]);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private static String onOff(boolean flag) {
		return flag ? "ON" : "OFF";
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The click plays before the toggle, so it follows the old setting: turning sound off
		// still clicks, and turning it on is silent.
		GlobalPreferences.mediaCenter();
		if (position == 0) {
			GlobalPreferences.soundFlag = !GlobalPreferences.soundFlag;
			MainPageActivity.writePreference("soundFlag", GlobalPreferences.soundFlag);
		} else if (position == 1) {
			GlobalPreferences.shakeFlag = !GlobalPreferences.shakeFlag;
			MainPageActivity.writePreference("shakeFlag", GlobalPreferences.shakeFlag);
		} else if (position == 2) {
			GlobalPreferences.bounceFlag = !GlobalPreferences.bounceFlag;
			MainPageActivity.writePreference("bounceFlag", GlobalPreferences.bounceFlag);
			// The main page gets the new bounce state at once, so getMainActivity must already be
			// set.
			GlobalPreferences.getMainActivity().setBounceEffect(GlobalPreferences.bounceFlag);
		} else {
			GlobalPreferences.language = GlobalPreferences.language == GlobalPreferences.Language.ENGLISH
					? GlobalPreferences.Language.SPANISH : GlobalPreferences.Language.ENGLISH;
			MainPageActivity.writePreference("languageCode", GlobalPreferences.language);
		}
		showPreferences();
	}
}
