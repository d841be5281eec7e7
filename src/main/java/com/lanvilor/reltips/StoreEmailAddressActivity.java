/*
 * Takes its addresses, favourites and tip text from the starting intent once, in onCreate. It uses
 * MainPageActivity to add or clear stored addresses and reads them again after each change. Both
 * send actions build an ACTION_SEND mail to the current address list and open a chooser.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Stores and clears the e-mail addresses, and e-mails the current tip or the favourite tips to
 * them. It reads the bundle "SILUData": MyEmails and MyFavorites (comma-separated, as
 * MainPageActivity stores them) and CurrentQuote (the tip's text).
 */
public class StoreEmailAddressActivity extends Activity {

	private EditText emailField;
	private TextView emailsView;
	private String emails, favorites, currentQuote;

	@Override
	public void onStart() {
		super.onStart();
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
		setContentView(R.layout.store_email);
		emailField = (EditText) findViewById(R.id.emailField);
		emailsView = (TextView) findViewById(R.id.emailsView);

		// The bundle must be present; without it data is null and the next line throws.
		Bundle data = getIntent().getBundleExtra("SILUData");
		emails = data.getString("MyEmails");
		favorites = data.getString("MyFavorites");
		currentQuote = data.getString("CurrentQuote");
		// Shown as stored, a comma-separated string.
		emailsView.setText(emails);
	}

	public void handleStoreEmail(View view) {
		GlobalPreferences.mediaCenter();
		// Trimmed first, so spaces around an otherwise good address are accepted.
		String email = emailField.getText().toString().trim();
		if (!email.matches(MainPageActivity.EMAIL_PATTERN)) {
			GlobalPreferences.showError(this, getResources().getString(R.string.bademail));
			return;
		}
		MainPageActivity.addToEmails(email);
		emailField.setText("");
		// Reading the addresses again from MainPageActivity keeps the view and the mail recipients
		// equal to what is stored.
		showEmails();
	}

	public void handleClearEmails(View view) {
		GlobalPreferences.mediaCenter();
		MainPageActivity.clearEmails();
		showEmails();
	}

	public void handleEmailQuote(View view) {
		GlobalPreferences.mediaCenter();
		sendEmail(currentQuote);
	}

	/**
	 * Sends the texts of the favourite tips, one after another.
	 */
	public void handleEmailFavorites(View view) {
		GlobalPreferences.mediaCenter();
		StringBuilder text = new StringBuilder();
		// The favourites are those passed at start. Pieces that are not digits are skipped, so
		// 3,x,,12 sends tips 3 and 12.
		for (String index : favorites.split(",")) {
			if (index.matches("\\d+")) {
				Quote qt = MainPageActivity.quotes.get(Integer.valueOf(index));
				String tip = GlobalPreferences.language == GlobalPreferences.Language.ENGLISH ? qt.getQuote_en() : qt.getQuote_sp();
				// Each tip gives its heading, a newline, the trimmed text with '@' turned into
				// line breaks, and then a blank line.
				text.append(qt.getHeading()).append("\n").append(tip.trim().replaceAll("@", "\n")).append("\n\n");
			}
		}
		sendEmail(text.toString());
	}

	private void showEmails() {
		emails = MainPageActivity.getMyEmails();
		emailsView.setText(emails);
	}

	private void sendEmail(String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("message/rfc822");
		// An empty string would split into one empty address, so it gives an empty array instead.
		shareIntent.putExtra(Intent.EXTRA_EMAIL, emails.length() == 0 ? new String[0] : emails.split(","));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		// The app's name and store page are appended to every mail.
		shareIntent.putExtra(Intent.EXTRA_TEXT, text + GlobalPreferences.getAppDetails(this));
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.chooseway)));
	}
}
