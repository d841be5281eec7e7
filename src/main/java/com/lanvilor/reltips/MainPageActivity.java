/*
 * The main menu screen: it loads quotes and stored preferences on a background task behind a
 * progress dialog, then starts two bouncing icon animations. onCreate fills GlobalPreferences with
 * the context, screen size and default language, opens the preferences data source, resets the
 * static favorites, e-mail list and scroll position, and sizes the menu rows to the screen.
 * ReadFilesTask runs readAllQuotes and setPreferencesFromDb off the UI thread, then dismisses the
 * dialog and calls startBounceAnimation. Other screens share the static favorites, e-mails, quotes
 * and scroll position through static methods. Each add, remove or clear writes the comma-joined
 * collection back as one record through writePreference, which updates the record or creates it.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import caffeine.utils.DisplayUtil;

import com.lanvilor.db.PreferenceRecord;
import com.lanvilor.db.PrefsDataSource;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Implements AnimationListener so that both bouncing icons report their repeats to
 * onAnimationRepeat.
 */
public class MainPageActivity extends Activity implements Animation.AnimationListener
{
	/**
	 * Shown at the end of onCreate and dismissed by ReadFilesTask.onPostExecute.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * Static so the static write methods can reach the open source; it is replaced each time
	 * initDataSource runs.
	 */
	private static PrefsDataSource prefsDataSource;
	/**
	 * Quote keys; a TreeSet drops duplicates and keeps ascending order, so the stored string comes
	 * out sorted.
	 */
	private static TreeSet<Integer> favorites;
	/**
	 * Kept in insertion order; duplicates are kept out by the contains checks in addToEmails and
	 * setPreferencesFromDb.
	 */
	private static ArrayList<String> emailAddresses;
	public static TreeMap<Integer, Quote> quotes;
	/**
	 * Reset to 0 in onCreate, then overwritten from the stored record and persisted by
	 * writeAllPreferences.
	 */
	public static int lastScrollPosition;
	/** The pattern a stored e-mail address must match. */
	static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	/**
	 * Both are null when no bounce animation is running.
	 */
	private Animation limgAnimation, rimgAnimation;
	private ImageView leftIcon, rightIcon;
	private Button startButton, prefsButton, aboutButton, ratingsButton, shareAppButton, feedbackButton, moreAppsButton, websiteButton, quitButton, proButton;
	private TextView bufferSpace;
	private Interpolator effect;
	/**
	 * Counts repeats from both animations together, because they share one listener.
	 */
	private int animCount;
	private RelativeLayout layout;
	/**
	 * Start positions as {x, y}; startBounceAnimation reads both left entries but only the y entry
	 * on the right.
	 */
	private int[] leftCoordinates;
	private int[] rightCoordinates;

	@Override
	public void onStart() 
	{
		super.onStart();
		this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		// Paired with activityStop in onStop so the analytics library sees when the screen starts
		// and stops.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	  protected void onStop() {
	    EasyTracker.getInstance(this).activityStop(this);
	    super.onStop();
	  }

	/**
	 * Creates the set lazily so callers never get null. It returns the live set, so changes made
	 * through it reach the database only when writeFavorites runs.
	 */
	public static Set<Integer> getFavorites()
	{
		if(favorites == null)
			favorites = new TreeSet<Integer>();
			
		return favorites;
	}

	/**
	 * Writes only when something was cleared, so a null or empty set leaves the stored record
	 * untouched.
	 */
	public static void clearFavorites()
	{
		if(favorites != null && favorites.size() >= 1)
		{
			favorites.clear();
			writeFavorites();
		}
	}

	public static void readAllQuotes(Activity act)
	{
		// The map is reparsed when it is null or has five or fewer entries: a map of 3 quotes is
		// reloaded, while one of 6 is kept. ReadFilesTask calls this on a background thread.
		if(quotes == null || quotes.size() <= 5) //reload the quotes if none or only a few are loaded
		{
			quotes = BejuXmlParser.readLoveQuotes(act);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
			super.onCreate(savedInstanceState);
			
			this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			
			setContentView(R.layout.mainpage);
			
			// This must run before the layout code below, because the button widths and the right
			// start x read GlobalPreferences.width.
			initGlobalPreferences();
			GlobalPreferences.addAdd(this, GlobalPreferences.AD_MAINPAGE);
	
			// The data source must be open before ReadFilesTask reads records from it.
			initDataSource();
	
			// Static state left by an earlier instance is reset here; ReadFilesTask then refills
			// it from the database.
			lastScrollPosition = 0;
			favorites = new TreeSet<Integer>();
			emailAddresses = new ArrayList<String>();
			
			effect = new BounceInterpolator();
			animCount = 0;
			
			try
			{
				// The version name is shown in bufferSpace; if the lookup throws, the error is
				// only logged.
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				bufferSpace = (TextView) findViewById(R.id.bufferSpace);
				bufferSpace.setText(pInfo.versionName);
			}
			catch (Exception e)
			{
			    Log.e("", "Package Name & version could not be found : " + e);
			}
			
			leftCoordinates = new int[2];
			rightCoordinates = new int[2];
			leftCoordinates[0] = leftCoordinates[1] = 0;
			rightCoordinates[0] = GlobalPreferences.width;
			rightCoordinates[1] = 0;
			layout = (RelativeLayout) findViewById(R.id.mainLayout);
			addButtonsAndLayouts();
			
			String title = getResources().getString(R.string.loading);
			String msg = getResources().getString(R.string.loadingmsg);
			// The dialog is indeterminate and cannot be cancelled, so it stays up until
			// onPostExecute dismisses it.
			mProgress = ProgressDialog.show(this, title, msg, true, false, null);
	
			// doInBackground does not read the argument.
			new ReadFilesTask(this).execute("");
	}

	private void initGlobalPreferences()
	{
		GlobalPreferences.baseContext = getBaseContext();
		
		List<String> prefs = new ArrayList<String>();
		prefs.add(getResources().getString(R.string.sound));
		prefs.add(getResources().getString(R.string.shake));
		prefs.add(getResources().getString(R.string.bounce));
		prefs.add(getResources().getString(R.string.lang));
		// The four preference labels come from string resources, in this order.
		GlobalPreferences.addPrefStrings(prefs);
		GlobalPreferences.connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		Display display = getWindowManager().getDefaultDisplay();
		
		// Pixel size of the default display in the current orientation.
		GlobalPreferences.width = display.getWidth();
		GlobalPreferences.height = display.getHeight();
		GlobalPreferences.dm = getResources().getDisplayMetrics();
		
		GlobalPreferences.setMainActivity(this);
		
		setDefaultLanguage();
	}

	private void setDefaultLanguage()
	{
		String defaultLanguage = Locale.getDefault().getLanguage();
		// Only a Spanish default locale selects SPANISH; every other locale falls back to ENGLISH.
		// A stored languageCode record later overrides this.
		if(defaultLanguage.equals("es"))
		{
			GlobalPreferences.language = GlobalPreferences.Language.SPANISH;
		}
		else
		{
			GlobalPreferences.language = GlobalPreferences.Language.ENGLISH;
		}
	}

	/*
	 * Initializes the Buttons and their properties on the MainPageActivity.
	 */
	private void addButtonsAndLayouts()
	{
		startButton = (Button) findViewById(R.id.startButton);
		prefsButton = (Button) findViewById(R.id.prefsButton);
		aboutButton = (Button) findViewById(R.id.aboutButton);
		ratingsButton = (Button) findViewById(R.id.ratingsButton);
		shareAppButton = (Button) findViewById(R.id.shareappButton);
		feedbackButton = (Button) findViewById(R.id.feedbackButton);
		moreAppsButton = (Button) findViewById(R.id.moreappsButton);
		websiteButton = (Button) findViewById(R.id.websiteButton);
		quitButton = (Button) findViewById(R.id.quitButton);
		proButton = (Button) findViewById(R.id.proButton);
		
		Set<Button> buttonSet = new HashSet<Button>();
		buttonSet.add(startButton);
		buttonSet.add(prefsButton);
		buttonSet.add(aboutButton);
		buttonSet.add(ratingsButton);
		buttonSet.add(shareAppButton);
		buttonSet.add(feedbackButton);
		buttonSet.add(moreAppsButton);
		buttonSet.add(websiteButton);
		buttonSet.add(quitButton);
		buttonSet.add(proButton);
		
		Set<RelativeLayout> layoutSet = new HashSet<RelativeLayout>();
		layoutSet.add((RelativeLayout)findViewById(R.id.rl1));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl2));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl3));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl4));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl5));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl6));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl7));
		layoutSet.add((RelativeLayout)findViewById(R.id.rl8));
		
		// For a 480 px wide screen, bw = 320 and bwTop = 480/2 - 10 = 230.
		final int bw = (GlobalPreferences.width*2)/3, bwTop = (GlobalPreferences.width/2)-10;
		
		// All ten buttons get bw first; the start and pro buttons are then narrowed to bwTop.
		for(Button b : buttonSet)
			b.setWidth(bw);
		
		ViewGroup.LayoutParams params = startButton.getLayoutParams();
		if(DisplayUtil.isTablet(this))
			params.height = 75;
		params.width = bwTop;

		startButton.setLayoutParams(params);
		
		params = proButton.getLayoutParams();
		if(DisplayUtil.isTablet(this))
			params.height = 75;
		params.width = bwTop;

		proButton.setLayoutParams(params);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The pixel sizes are matched exactly and in the current orientation, so a landscape
		// 480x320 screen matches none of these cases and falls through to the tablet check.
		if(dm.widthPixels == 320 && dm.heightPixels == 480)
		{
			findViewById(R.id.rl2).setVisibility(View.GONE);
			findViewById(R.id.rl5).setVisibility(View.GONE);
		}
		else if(dm.heightPixels == 320 && dm.widthPixels == 240)
		{
			// The 240x320 case hides one row more than the 320x480 case.
			findViewById(R.id.rl2).setVisibility(View.GONE);
			findViewById(R.id.rl5).setVisibility(View.GONE);
			findViewById(R.id.rl8).setVisibility(View.GONE);
		}
		else if((dm.heightPixels == 432 && dm.widthPixels == 240) || 
				(dm.heightPixels == 400 && dm.widthPixels == 240))
		{
			//no layout changes for 240x400 and 240x432
		}
		else if(dm.heightPixels == 1024 && dm.widthPixels == 600)
		{
			//width & height settings for 600x1024 tablets
			GlobalPreferences.setLayoutParams(bufferSpace, ViewGroup.LayoutParams.FILL_PARENT, 40);
			for(Button button : buttonSet)
				button.setTextSize(30.0f);
		}
		else if(DisplayUtil.isTablet(this))
		{
			//width & height settings for large tablets
			GlobalPreferences.setLayoutParams(bufferSpace, ViewGroup.LayoutParams.FILL_PARENT, 40);
			
			for(Button button : buttonSet)
			{
				button.setTextSize(32.0f);
			}
			
			// Each row becomes 75 px high and bw wide.
			for(RelativeLayout rl : layoutSet)
			{
				final ViewGroup.LayoutParams param = rl.getLayoutParams();
				param.height = 75;
				param.width = bw;
				
				rl.setLayoutParams(param);
			}
		}
	}
	
	/**
	 * Runs on the background thread. Each record's name selects the static or GlobalPreferences
	 * field it sets, and names it does not know are only logged.
	 */
	private static void setPreferencesFromDb()
	{
		if(prefsDataSource != null)
		{
			List<PreferenceRecord> records = prefsDataSource.getAllRecords();
			
			if(records != null && records.size() >= 1)
			{
				//There are Preferences records in the db. Update the global
				//preferences accordingly.
				for(PreferenceRecord rec : records)
				{
					if(rec.getPrefName().equals("soundFlag"))
					{
						// Boolean.valueOf gives true only for "true" (ignoring case); any other
						// text gives false.
						GlobalPreferences.soundFlag = Boolean.valueOf(rec.getPrefValue());
						Log.e("", "Setting sound flag : " + GlobalPreferences.soundFlag);
					}
					else if(rec.getPrefName().equals("shakeFlag"))
					{
						GlobalPreferences.shakeFlag = Boolean.valueOf(rec.getPrefValue());
						Log.e("", "Setting shakeFlag : " + GlobalPreferences.shakeFlag);
					}
					else if(rec.getPrefName().equals("bounceFlag"))
					{
						GlobalPreferences.bounceFlag = Boolean.valueOf(rec.getPrefValue());
						Log.e("", "Setting bounceFlag : " + GlobalPreferences.bounceFlag);
					}
					else if(rec.getPrefName().equals("favorites"))
					{
						String favs = rec.getPrefValue();
						
						if(favorites == null)
							favorites = new TreeSet<Integer>();
						
						favorites.clear();
						
						Log.e("", "Setting favorites : " + favs);
						
						// Only all-digit pieces are kept: "3,12,x,3" gives {3, 12}, and the "x"
						// and the second 3 are only logged.
						String[] favsArray = favs.split(",");
						if(favsArray.length >= 1)
						{
							for(int i = 0; i < favsArray.length; i++)
							{
								if(favsArray[i].matches("\\d+"))
								{
									Integer toAdd = Integer.parseInt(favsArray[i]);
									if(!favorites.contains(toAdd))
									{
										favorites.add(toAdd);
									}
									else
									{
										Log.e("", ".....this is already in favorites : " + toAdd + ", list : " + favorites);
									}
								}
								else
									Log.e("", ".....Favs array [i] does not match an integer : " + favsArray[i]);
							}
						}
					}
					else if(rec.getPrefName().equals("emails"))
					{
						//write into an ArrayList<String>
						String emails = rec.getPrefValue();
						
						if(emailAddresses == null)
							emailAddresses = new ArrayList<String>();
						
						emailAddresses.clear();
						
						Log.e("", "Setting emails : " + emails);
						
					    // Each piece is kept only if it matches EMAIL_PATTERN and is not yet in
					    // the list, so the stored order is preserved.
					    String[] emailsArray = emails.split(",");
						if(emailsArray.length >= 1)
						{
							for(int i = 0; i < emailsArray.length; i++)
							{
								if(emailsArray[i].matches(EMAIL_PATTERN))
								{

									if(!emailAddresses.contains(emailsArray[i]))
									{
										emailAddresses.add(emailsArray[i]);
									}
									else
									{
										Log.e("", ".....this is already in emails : " + emailsArray[i] + ", list : " + emailAddresses);
									}
								}
								else
									Log.e("", ".....Emails array [i] does not match the pattern : " + emailsArray[i]);
							}
						}
					}
					else if(rec.getPrefName().equals("lastScrollPosition"))
					{
						lastScrollPosition = Integer.valueOf(rec.getPrefValue());
						Log.e("", "Setting last scroll position : " + lastScrollPosition);
					}
					else if(rec.getPrefName().equals("languageCode"))
					{
						// valueOf needs the stored text to be the name of a Language constant.
						GlobalPreferences.language = GlobalPreferences.Language.valueOf(rec.getPrefValue());
						Log.e("", "Setting language : " + GlobalPreferences.language);
					}
					else
					{
						Log.e("", "Unknown preferences : " + rec.getPrefName() + ", value : " + rec.getPrefValue());
					}
				}
			}
			else if(records.size() == 0)
			{
				Log.e("", "Preferences records size : " + records.size() + " -- Writing default preferences..");
				
				//no preferences stored yet. write the current default preferences
				//to the database.
				writeAllPreferences();
			}
		}
	}

	/*
	 * Click handler for the button on the main page.
	 */
	public void handleStart(View view)
	{
		GlobalPreferences.mediaCenter();

		Intent intent = new Intent(this, RelTipsActivity.class);	
		startActivityForResult(intent, 1235);
	}

	/*
	 * Click handler for the Preferences button on the main page.
	 */
	public void handlePrefs(View view)
	{
		GlobalPreferences.mediaCenter();
		
		Intent intent = new Intent(this, PreferencesActivity.class);	
		startActivityForResult(intent, 1232);
	}

	/*
	 * Click handler for the Website button on the main page.
	 */
	public void handleWebsite(View view)
	{
		GlobalPreferences.mediaCenter();
		
		// The in-app web page opens only when connected; otherwise the shared not-connected notice
		// is shown.
		if(GlobalPreferences.isConnectedToNetwork())
		{
			Intent intent = new Intent(this, LoadWebPage.class);
			intent.putExtra("WebPageToLoad", "http://sample-publisher.example");
			startActivityForResult(intent, 1231);
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Click handler for the "About" button on the main page.
	 */
	public void handleAbout(View view)
	{
		GlobalPreferences.mediaCenter();
		
		showBeginningAlert();
	}

	/*
	 * Click handler for the Quit button on the main page.
	 */
	public void handleQuit(View view)
	{
		GlobalPreferences.mediaCenter();
		UIHelper.killApp(true);
	}

	/**
	 * MainPage onClick Handler for the Feedback button.
	 */
	public void handleFeedback(View view)
	{
		GlobalPreferences.mediaCenter();
		
		if(GlobalPreferences.isConnectedToNetwork())
		{
			try
			{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type makes the system offer mail apps. Any exception, such as
				// no app handling the intent, shows the no-internet toast instead.
				shareIntent.setType("message/rfc822");
				shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@sample-publisher.example"});
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.myfbfor) + getResources().getString(R.string.app_name));
				shareIntent.putExtra(Intent.EXTRA_TEXT, "");

				startActivity(shareIntent);
			}
			catch(Exception e)
			{
				Toast.makeText(this, getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Click Handler for the More Apps button on the main page.
	 */
	public void handleMoreApps(View view)
	{
		GlobalPreferences.mediaCenter();
		
		if(GlobalPreferences.isConnectedToNetwork())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try
			{
				// The market scheme is tried first. When no app handles it,
				// ActivityNotFoundException is thrown, and the same intent is retried with the web
				// store address.
				intent.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				//no market app, fall back to the web store
				intent.setData(Uri.parse("https://play.google.com/store/search?q=SamplePublisher&c=apps"));
				startActivity(intent);
			}
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Click Handler for the Ratings button on the main page.
	 */
	public void handleRatings(View view)
	{
		GlobalPreferences.mediaCenter();
		
		if(GlobalPreferences.isConnectedToNetwork())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try
			{
				// The same fallback as in handleMoreApps: the market scheme first, then the web
				// store page.
				intent.setData(Uri.parse("market://details?id=com.lanvilor.reltips"));
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.reltips"));
				startActivity(intent);
			}
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Click Handler for the Pro button on the main page.
	 */
	public void handlePro(View view)
	{
		GlobalPreferences.mediaCenter();
	
		
		if(GlobalPreferences.isConnectedToNetwork())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try
			{
				// Opens the store listing for the separate pro package, with the same
				// market-then-web fallback.
				intent.setData(Uri.parse("market://details?id=com.lanvilor.reltipspro"));
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.reltipspro"));
				startActivity(intent);
			}
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Click Handler to share this app's link with someone/some people on the internet.
	 */
	public void handleShareApp(View view)
	{
		GlobalPreferences.mediaCenter();
		
		if(GlobalPreferences.isConnectedToNetwork())
		{
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String link = "https://market.android.com/details?id=com.lanvilor.reltips";
			// The subject and body are built from resources plus a fixed store link and publisher
			// link.
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " -- " + getResources().getString(R.string.grtapp));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.shareappmsg) + "\n\n" + link +
					"SamplePublisher : " + "https://sample-publisher.example "  + "\n\nRegards..\n");
			try
			{
				// The chooser lets the user pick the app to share with; a failure here shows the
				// not-connected notice.
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.chooseway)));
			}
			catch(Exception e)
			{
				GlobalPreferences.showUnconnected(this);
			}
		}
		else
		{
			GlobalPreferences.showUnconnected(this);
		}
	}

	/*
	 * Shows the about dialog with an option to rate the app.
	 */
	private void showBeginningAlert()
	{
		AlertDialog alertDialog;

		alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.begalertmsg));
		alertDialog.setIcon(R.drawable.icon64);
		// setButton and setButton2 are the older AlertDialog button setters: the first only
		// dismisses, the second opens the rating page.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();			
			}
		});
		
		alertDialog.setButton2(getResources().getString(R.string.ratings), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();			
				if(GlobalPreferences.isConnectedToNetwork())
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					try
					{
						intent.setData(Uri.parse("market://details?id=com.lanvilor.reltips"));
						startActivity(intent);
					}
					catch(ActivityNotFoundException e)
					{
						intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.reltips"));
						startActivity(intent);
					}
				}
				else
				{
					// Inside the anonymous listener, "this" is the listener, so the activity is
					// named explicitly.
					GlobalPreferences.showUnconnected(MainPageActivity.this);
				}
			}
		});
		
		alertDialog.show();
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	public void onAnimationEnd(Animation animation)
	{
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	public void onAnimationRepeat(Animation animation)
	{
		// Repeats from both icons advance the same counter. With periods of 3.5 s and 3 s, repeats
		// come at 3.0, 3.5, 6.0, 7.0 and 9.0 s, so both images are re-picked at about 9 s and the
		// counter starts over.
		if(GlobalPreferences.bounceFlag)
		{
			animCount++;
			if(animCount == 5)
			{
				animCount = 0;
				//set the random heading images. 
				leftIcon.setBackgroundResource(RandomImageUtils.getRandomHeadingImage());
				rightIcon.setBackgroundResource(RandomImageUtils.getRandomHeadingImage());
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	public void onAnimationStart(Animation animation)
	{
	}

	public void stopAnimation()
	{
		// isInitialized is true once the animation has started; clearing it from the view comes
		// before the reference is dropped.
		if(limgAnimation != null && limgAnimation.isInitialized())
		{
			leftIcon.clearAnimation();
			limgAnimation = null;
			
			System.gc();
		}
		
		if(rimgAnimation != null && rimgAnimation.isInitialized())
		{
			rightIcon.clearAnimation();
			rimgAnimation = null;
			
			System.gc();
		}	
		
		// Removing and nulling both icons lets a later startBounceAnimation rebuild them, since it
		// builds only when both are null.
		if(leftIcon != null)
		{
			layout.removeView(leftIcon);
			leftIcon = null;
		}
		
		if(rightIcon != null)
		{
			layout.removeView(rightIcon);
			rightIcon = null;
		}
		
	}
	
	private int getAnimIconSize()
	{
		// The icon side in pixels: 80 by default, smaller on the screen classes that
		// GlobalPreferences detects.
		int size = 80;
		
		if(GlobalPreferences.HVGA())
			size = 60;
		else if(GlobalPreferences.QVGA())
			size = 40;
		else if(GlobalPreferences.WQVGA())
			size = 50;
		
		return size;
	}
	
	public void startBounceAnimation()
	{
		// The second check below stops repeated calls from stacking extra icons onto the layout.
		if(GlobalPreferences.bounceFlag)
		{
			//start the animation only if the bounce flag is true
			if(leftIcon == null && rightIcon == null)
			{
				leftIcon = new ImageView(this);
				leftIcon.setBackgroundResource(RandomImageUtils.getRandomHeadingImage());
	
				rightIcon = new ImageView(this);
				rightIcon.setBackgroundResource(RandomImageUtils.getRandomHeadingImage());
				
				int leftTime = 3500, rightTime = 3000;
				
				int animIconSize = getAnimIconSize();
				// For an 800 px high, 480 px wide screen with 80 px icons: oneTenthH = 80 and ltoY
				// = 800 - 160 = 640, lfromY = 640 - 160 = 480, rfromY = 640 - 240 = 400, and
				// rfromX = 480 - 80 = 400.
				final int oneTenthH = GlobalPreferences.height/10;
				
				final int lfromX = leftCoordinates[0];
				final int ltoX = leftCoordinates[0];
				final int ltoY = (leftCoordinates[1] + GlobalPreferences.height) - (oneTenthH*2);
				final int lfromY = ltoY - (animIconSize*2);
				
				final int rfromX = GlobalPreferences.width - animIconSize;
				final int rtoX = rfromX;
				final int rtoY = (rightCoordinates[1] + GlobalPreferences.height) - (oneTenthH*2);
				final int rfromY = rtoY - (animIconSize*3);
	
				layout.addView(leftIcon, new RelativeLayout.LayoutParams(animIconSize, animIconSize));  
				layout.addView(rightIcon, new RelativeLayout.LayoutParams(animIconSize, animIconSize));
	
				leftIcon.setLayoutParams(new RelativeLayout.LayoutParams(animIconSize, animIconSize));  
				rightIcon.setLayoutParams(new RelativeLayout.LayoutParams(animIconSize, animIconSize));
				
				if(leftIcon != null)
				{
					// Start and end x are equal, so the motion is purely vertical. It repeats
					// forever, reversing each cycle, with the bounce interpolator.
					limgAnimation = new TranslateAnimation(lfromX, ltoX, lfromY, ltoY );
					limgAnimation.setDuration(leftTime);
					limgAnimation.setAnimationListener(this);
					limgAnimation.setRepeatCount(Animation.INFINITE);
					limgAnimation.setRepeatMode(Animation.REVERSE);
					limgAnimation.setInterpolator(effect);
					leftIcon.startAnimation(limgAnimation);
				}
				
				if(rightIcon != null)
				{
					// The right icon falls 3 icon heights in 3 s, while the left falls 2 heights
					// in 3.5 s, so the two icons drift out of step.
					rimgAnimation = new TranslateAnimation(rfromX, rtoX, rfromY, rtoY);
					rimgAnimation.setDuration(rightTime);
					rimgAnimation.setAnimationListener(this);
					rimgAnimation.setRepeatCount(Animation.INFINITE);
					rimgAnimation.setRepeatMode(Animation.REVERSE);
					rimgAnimation.setInterpolator(effect);
					rightIcon.startAnimation(rimgAnimation);
				}
			}
		}
	}
		
	/**
	 * Used when the bounce preference changes. Stopping removes the icons, and starting rebuilds
	 * them only while GlobalPreferences.bounceFlag is true.
	 */
	public void setBounceEffect(boolean bounceFlag)
	{
		//start or stop the bounce animation according to the flag
		if(bounceFlag)
		{
			startBounceAnimation();
		}
		else
		{
			stopAnimation();
		}
	}
	
	/**
	 * An inner class, so onPostExecute can reach mProgress and startBounceAnimation on the UI
	 * thread.
	 */
	private class ReadFilesTask extends AsyncTask<String, Void, String> 
	{
		private final Activity activity;

		public ReadFilesTask(Activity act)
		{
		  activity = act;
		}

		@Override
		protected String doInBackground(String... args) 
		{
			// Quotes load before preferences; both write static fields from this background
			// thread.
			readAllQuotes(activity);
			setPreferencesFromDb();
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			try
			{
				// Any exception from dismissing is ignored, so the animation still starts.
				if(mProgress != null && mProgress.isShowing())
					mProgress.dismiss();
			}
			catch(Exception e)
			{}
			
			startBounceAnimation();
		}

		@Override
		protected void onProgressUpdate(Void... values) 
		{

		}

		@Override
		protected void onPreExecute() 
		{

		}
	}

	public ViewGroup getLayout()
	{
		return layout;
	}

	public static void addToFavorites(Integer index)
	{
		// An index is accepted from 0 up to quotes.size(): with 120 quotes, 0 through 120 pass.
		// Each accepted add is written at once.
		if(favorites != null && !(favorites.contains(index)) && index >= 0 && quotes != null &&
				(index <= quotes.size()))
		{
			favorites.add(index);
			writeFavorites();
		}
	}

	public static void removeFromFavorites(Integer index)
	{
		if(favorites != null && favorites.contains(index))
		{
			favorites.remove(index);
			writeFavorites();
		}
	}

	public static void addToEmails(String email)
	{
		// The address is not checked against EMAIL_PATTERN here; setPreferencesFromDb drops
		// non-matching entries the next time the records load.
		if(emailAddresses != null && !emailAddresses.contains(email))
		{
			emailAddresses.add(email);
			writeEmails();
		}
	}

	public static void removeFromEmails(String email)
	{
		if(emailAddresses != null && emailAddresses.contains(email))
		{
			emailAddresses.remove(email);
			writeEmails();
		}
	}

	/*
	 * Database related functions.
	 */
	private void initDataSource() 
	{
		// A recreated main page replaces the handle that the one before it opened.
		if(prefsDataSource != null)
			prefsDataSource.close();
		prefsDataSource = new PrefsDataSource(this);
		prefsDataSource.open();
	}

	@SuppressWarnings("unused")
	private void deleteDatabase()
	{
		// Opens the source if needed, drops the table, then reopens the source on the emptied
		// database.
		if(prefsDataSource == null) 
		{
			initDataSource();
		}
		
		prefsDataSource.dropTable();
		prefsDataSource.close();
		prefsDataSource = null;
		
		//open the data source again on the emptied db
		initDataSource();
	}

	public static String readPreference(String name)
	{
		return prefsDataSource.getPreferenceRecord(name).getPrefValue();
	}

	public static void writePreference(String name, String value)
	{
		// Updates the record when the name already exists and creates it otherwise; without a data
		// source, nothing is written.
		if(prefsDataSource != null && hasPreference(name))
		{
			prefsDataSource.updateRecord(name, value);
		}
		else if(prefsDataSource != null)
		{
			prefsDataSource.createRecord(name, value);
		}
	}

	public static boolean hasPreference(String name)
	{
		boolean hasit = false;
		
		//just search for the name
		List<PreferenceRecord> records = prefsDataSource.getAllRecords();
		
		for(PreferenceRecord rec : records)
		{
			if(rec.getPrefName().equals(name))
			{
				hasit = true;
				break;
			}
		}
		
		return hasit;
	}

	public static void writeAllPreferences()
	{
		// Writes all seven records; setPreferencesFromDb calls this on a first run.
		writeFavorites();
		writeEmails();
		
		writePreference("soundFlag", GlobalPreferences.soundFlag);
		writePreference("bounceFlag", GlobalPreferences.bounceFlag);
		writePreference("shakeFlag", GlobalPreferences.shakeFlag);
		writePreference("lastScrollPosition", lastScrollPosition);
		writePreference("languageCode", GlobalPreferences.language);
	}

	public static void setLastScrollPosition(int position)
	{
		lastScrollPosition = position;
	}

	public static void writePreference(String name, boolean value)
	{
		writePreference(name, String.valueOf(value));
	}

	public static void writeFavorites()
	{
		writePreference("favorites", getMyFavorites());
	}

	public static void writeEmails()
	{
		writePreference("emails", getMyEmails());
	}

	public static void writePreference(String name, int value)
	{
		writePreference(name, String.valueOf(value));
	}

	public static String getMyEmails()
	{
		String ret = "";
		
		if(emailAddresses != null && emailAddresses.size() >= 1)
		{
			ret = emailAddresses.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
		}
		
		return ret;
	}

	public static String getMyFavorites()
	{
		String ret = "";
		
		if(favorites != null && favorites.size() >= 1)
		{
			// {3, 12} prints as "[3, 12]" and is stored as "3,12".
			ret = favorites.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
		}
		
		return ret;
	}

	public static void clearEmails()
	{
		// Unlike clearFavorites, this writes the record even when the list was already empty.
		if(emailAddresses != null && emailAddresses.size() >= 1)
		{
			emailAddresses.clear();
		}
		
		writeEmails();
	}

	public static ArrayList<String> getEmailAddresses()
	{
		// Returns the live list, so changes made through it are stored only by a later
		// writeEmails.
		if(emailAddresses == null)
			emailAddresses = new ArrayList<String>();
			
		return emailAddresses;
	}

	public static void writePreference(String pref, GlobalPreferences.Language language)
	{
		// Stores the enum's string form, which setPreferencesFromDb turns back with
		// Language.valueOf.
		writePreference(pref, String.valueOf(language));
	}
}
