/*
 * Shows the list of quotes held in MainPageActivity.quotes and, on a tap, opens a dialog with that
 * quote, its text sized by length and screen type, plus buttons to add or remove it from
 * favorites, email, or close. A tap counter swaps every MAX_ANNOY_COUNT-th tap for an upgrade
 * prompt instead of the quote. Before a quote opens or the back item finishes the activity, the
 * list's first visible row is saved to MainPageActivity.lastScrollPosition and to preferences.
 * refreshListView later rebuilds the adapter and returns to that row after favorites change.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import caffeine.utils.DisplayUtil;

import com.google.analytics.tracking.android.EasyTracker;

public class QuotesListActivity extends Activity {

	private ListView lv;
	/**
	 * currIndex holds the last tapped list position, which emailActivity reads later. annoyCount
	 * counts taps since the last upgrade prompt and is set to 0 at the end of onCreate, before any
	 * click can arrive.
	 */
	private Integer currIndex, annoyCount;
	/**
	 * Shared by the zoom listeners and the length-based sizing in showLoveQuote. Each new dialog
	 * overwrites it, so zooming does not carry over to the next quote.
	 */
	private float textSize;
	private ImageView zoomIn, zoomOut;
	
	/**
	 * The three button slots showLoveQuote fills, styled one by one after the dialog is shown.
	 */
	int alertButtons[] = { AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE };
	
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
		setContentView(R.layout.main_list);
		textSize = 18.0f;
		GlobalPreferences.addAdd(this, GlobalPreferences.AD_LISTVIEW);
		
		lv = (ListView) findViewById(R.id.quotesList);
		// Reloads the quotes when none are loaded or there are 10 or fewer.
		if(MainPageActivity.quotes == null || MainPageActivity.quotes.size() <= 10)
			MainPageActivity.readAllQuotes(this);
		
		lv.setAdapter(new MyArrayAdapterQuotes(this, null));
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				annoyCount++;
				// Saving the row here lets refreshListView, called after a favorites change in the
				// dialog, scroll back to where the user was.
				MainPageActivity.lastScrollPosition = lv.getFirstVisiblePosition();
			    MainPageActivity.writePreference("lastScrollPosition", MainPageActivity.lastScrollPosition);
				currIndex = position;
				// With a limit of 5, taps one to four open quotes and the fifth shows the prompt
				// without opening its quote, then counting starts again from 0.
				if(annoyCount == GlobalPreferences.MAX_ANNOY_COUNT){
					 annoyCount = 0;
					 displayAnnoyMessage();
				}else{
					showLoveQuote(currIndex);
			    }
			}
		});

		lv.setSelectionFromTop(MainPageActivity.lastScrollPosition , 0);
		annoyCount = 0;
	}
	
	private void displayAnnoyMessage(){
		  
		   // The legacy setButton puts "no thanks" in the positive slot and setButton2 puts "yes
		   // please" in the negative slot.
		   AlertDialog alertDialog = new AlertDialog.Builder( this ).create();
		   alertDialog.setTitle( "Upgrade -- \"" + getResources().getString(R.string.app_name) + "\"" );

		   alertDialog.setMessage( getResources().getString(R.string.annoymsg) );
		   alertDialog.setIcon(R.drawable.icon64);
		   alertDialog.setButton( getResources().getString(R.string.nothanks) , new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		    }
		   } );
		   alertDialog.setButton2( getResources().getString(R.string.yesplease) , new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
		      // open the pro version in the store, falling back to the web page
		      Intent intent = new Intent(Intent.ACTION_VIEW);
		      
		      // The same intent is reused; only its data changes from the store URI to the web URL
		      // when no app can handle the store link.
		      try
		      {
		        intent.setData(Uri.parse("market://details?id=com.lanvilor.reltipspro"));
		        startActivity(intent);
		      }
		      catch (ActivityNotFoundException e)
		      {
		        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.reltipspro"));
		        startActivity(intent);
		      }
		     }
		  });
		   alertDialog.show();
		}
 
	// Create options menu 
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The items get no ids, so onOptionsItemSelected matches them by title text, and the two
		// strings must differ.
		menu.add(R.string.pview).setIcon(R.drawable.back1);
		menu.add(R.string.clearfav).setIcon(R.drawable.clear32);
	
		return true;
	}
	
    public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle().equals(getResources().getString(R.string.pview))) {
			MainPageActivity.lastScrollPosition = lv.getFirstVisiblePosition();
		    MainPageActivity.writePreference("lastScrollPosition", MainPageActivity.lastScrollPosition);
			GlobalPreferences.finishActivity(this);

		} else if (item.getTitle().equals(getResources().getString(R.string.clearfav))) {
			// Clears only when at least one favorite exists, otherwise shows an error. The list is
			// rebuilt either way.
			if(MainPageActivity.getFavorites().size() >= 1){
			   MainPageActivity.clearFavorites();
			}else{
			   GlobalPreferences.showError(this, getResources().getString(R.string.nofavsc));
			}
			refreshListView();
		} 

		return true;
	}

	
	private void showLoveQuote(final Integer index) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View customDialogLayout = inflater.inflate(R.layout.main_original_dialog, (ViewGroup) findViewById(R.id.full_layout));
		final TextView tv = (TextView) customDialogLayout.findViewById(R.id.myText1);
		
		// These fields are replaced on every dialog, so the listeners below always act on the
		// current dialog's text view.
		zoomIn = (ImageView) customDialogLayout.findViewById(R.id.zoomIn);
    	zoomOut = (ImageView) customDialogLayout.findViewById(R.id.zoomOut);		
		
    	zoomIn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Each tap changes the shared size by 1 and applies it at once.
				textSize += 1.0f;  //increase text by 1
				tv.setTextSize(textSize);				
			}
		});
    	
    	zoomOut.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				textSize -= 1.0f; //reduce size by 1
				tv.setTextSize(textSize);				
			}
		});		
		
		// The list position is used directly as an index into quotes, so the adapter's row order
		// must match that list.
		final Quote qt = MainPageActivity.quotes.get(index);
				String thisQuote = getCurrentQuote(qt);
				tv.setText(thisQuote);
				tv.setMovementMethod(new ScrollingMovementMethod());

	    final RelativeLayout adview = (RelativeLayout) customDialogLayout.findViewById(R.id.adview);
		// A new house-ad view is made per dialog. Its flipper is added only when the freshly
		// inflated ad slot has no children yet.
		houseAds = new BejuHouseAdsView(this);
		if (adview.getChildCount() == 0)
		{
		  final ViewFlipper vf = houseAds.getViewFlipper();
		  vf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		  adview.addView(vf);
		}

		// Longer quotes get smaller text, in three tables for tablets, QVGA/HVGA phones and other
		// phones. A 220-character quote fails the 500, 300 and 250 tests and meets 200, giving 33
		// on a tablet, 17 on a QVGA/HVGA phone and 18 otherwise.
		if (DisplayUtil.isTablet(this)) {
				if(thisQuote.length() >= 500){    
					  textSize = 24.0f;
				}else if(thisQuote.length() >= 300){
					  textSize = 31.0f;
				}else if(thisQuote.length() >= 250){
					  textSize = 32.0f;
				}else if(thisQuote.length() >= 200){
					  textSize = 33.0f;
				}else if(thisQuote.length() >= 150){
					  textSize = 34.0f;
				}else if(thisQuote.length() >= 100){
				   textSize = 35.0f;
				}else if(thisQuote.length() >= 60){
					  textSize = 37.0f;
				}else{
					  textSize = 40.0f;
				}
		}else {
				if(GlobalPreferences.QVGA() || GlobalPreferences.HVGA()){
				   if(thisQuote.length() >= 500){    
					   textSize = 13.0f;
					}else if(thisQuote.length() >= 300){
					   textSize = 15.0f;
					}else if(thisQuote.length() >= 250){
					   textSize = 16.0f;
					}else if(thisQuote.length() >= 200){
					  textSize = 17.0f;
					}else if(thisQuote.length() >= 150){
					  textSize = 18.0f;
					}else if(thisQuote.length() >= 100){
					   textSize = 19.0f;
					}else if(thisQuote.length() >= 60){
					   textSize = 21.0f;
					}else{
					   textSize = 22.0f;
					}
				}
				else
				{		
					if(thisQuote.length() >= 500){    
						textSize = 14.0f;
					}else if(thisQuote.length() >= 300){
						textSize = 16.0f;
					}else if(thisQuote.length() >= 250){
						textSize = 17.0f;
					}else if(thisQuote.length() >= 200){
						textSize = 18.0f;
					}else if(thisQuote.length() >= 150){
						textSize = 19.0f;
					}else if(thisQuote.length() >= 100){
				        textSize = 20.0f;
					}else if(thisQuote.length() >= 60){
						textSize = 22.0f;
					}else{
						textSize = 24.0f;
					}
				}
		} //eof textSize
				// Applied last, so this length-based size replaces whatever zoom set for a
				// previous quote.
				tv.setTextSize(textSize);
				
		   AlertDialog alertDialog = new AlertDialog.Builder( this ).create();
		   alertDialog.setTitle(qt.getHeading());
		   alertDialog.setView(customDialogLayout);
		   
		   // Button slots depend on favorite state. A non-favorite gets add in the positive slot
		   // and email in the negative one. A favorite gets delete in the negative slot and email
		   // in the positive one.
		   if(!MainPageActivity.getFavorites().contains(index)){
			   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE , getResources().getString(R.string.addfav), new DialogInterface.OnClickListener(){
			     @Override
			     public void onClick(DialogInterface dialog, int which) {
			        MainPageActivity.addToFavorites(index);  
			        // The adapter is rebuilt so the row reflects the new favorite state.
			        refreshListView();
			     } 
			  });
			   alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
			    	    @Override
			    	    public void onClick(DialogInterface dialog, int which) {
			    	    	emailActivity();
			    	    }
			    	});	
		   }
		   else{
			   alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.delfav), new DialogInterface.OnClickListener(){
			     @Override
			     public void onClick(DialogInterface dialog, int which) {
			        MainPageActivity.removeFromFavorites(index);  
			        refreshListView();
			     }
			  });
			   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
	    	    @Override
	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	emailActivity();
	    	    }
	    	});	
		   }
	    
		  alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		    }
		   } );
		  
		  // The dialog's buttons exist only after show(), so styling has to come after it.
		  alertDialog.show();
		  for(int i=0; i < alertButtons.length; i++)
				setButtonStyle(alertDialog.getButton(alertButtons[i]));
	}
	
	private void setButtonStyle(final Button b) {
		// getButton may return null for a slot with no button, which this check skips.
		if (b != null) {
			b.setBackgroundResource(R.drawable.bottom_button);

			if(DisplayUtil.isTablet(this)){
				b.setTextSize(30);
			}else{
			    b.setTextSize(18);
			}
			b.setTypeface(null, Typeface.BOLD); 		    
			b.setTextColor(0xFF120000);
		}

	}
	
	 private void refreshListView(){
		   
		   // A fresh adapter replaces the old one instead of notifying it, and the saved row is
		   // restored, since swapping adapters resets the scroll.
		   lv.setAdapter(new MyArrayAdapterQuotes(this, null));
		   lv.setSelectionFromTop(MainPageActivity.lastScrollPosition , 0);
	   }
	/**
	 * Bundles the stored emails, the favorites and the text of the last tapped quote (currIndex)
	 * under "SILUData", then starts StoreEmailAddressActivity with request code 1908.
	 */
	private void emailActivity() {
		Intent myIntent = new Intent(this, StoreEmailAddressActivity.class);
		// to send all my fav items
		Bundle data = new Bundle();
		data.putString("MyEmails", MainPageActivity.getMyEmails());
		data.putString("MyFavorites", MainPageActivity.getMyFavorites());
		data.putString("CurrentQuote", getCurrentQuote(MainPageActivity.quotes.get(currIndex)));
		
		if (data != null) {
			myIntent.putExtra("SILUData", data);
			startActivityForResult(myIntent, 1908);
		}

	} //eof emailActivity()
	
	private BejuHouseAdsView houseAds;
	/**
	 * Trims the English or Spanish text and turns each '@' into a line break.
	 */
	protected String getCurrentQuote(final Quote qt)
	{
		// Any language other than ENGLISH takes the Spanish text. For example " A@B " becomes "A",
		// a line break, then "B".
		return ((GlobalPreferences.language == GlobalPreferences.Language.ENGLISH) ? 
		qt.getQuote_en().trim().replaceAll("@", "\n") : qt.getQuote_sp().trim().replaceAll("@", "\n"));
	} 	
}
