/*
 * Shows one quote at a time from the shared list in MainPageActivity.quotes and lets the user step
 * forward and back, jump to a random quote by button or by shaking, or walk only the saved
 * favorites. Every move follows one pattern: save currIndex into prevIndex, compute a new
 * currIndex, then call setCurrentQuote, which may refuse the move and restore currIndex from
 * prevIndex. The displayFavoritesOnly flag decides whether the arrows wrap around the whole list
 * or step through favorites via favsIndex. Quotes can also be shared, passed to the email screen,
 * or opened in a zoomable dialog that takes over the house-ads flipper. The accelerometer listener
 * is registered in onCreate and onResume and removed in onStop.
 */
package com.lanvilor.reltips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import caffeine.utils.DisplayUtil;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Random;

public class RelTipsActivity extends Activity {
	private TextView textView;
	private Button left,right,emailButton;
	private Button randomButton;
	private ImageView favImage;
	private TextView title;
	/**
	 * currIndex is the position in MainPageActivity.quotes being shown, and prevIndex is the
	 * position before the latest move, kept so setCurrentQuote can roll back. annoyCount counts
	 * calls to setCurrentQuote toward the upgrade prompt.
	 */
	protected Integer currIndex,prevIndex,annoyCount;
	/**
	 * favsIndex is a position in the favorites array, not a quote index. It is -1 before the first
	 * favorite step.
	 */
	protected Integer favsIndex;
	private boolean displayFavoritesOnly;
	/**
	 * Lets the first setCurrentQuote call from onCreate draw even though currIndex equals
	 * prevIndex at that point.
	 */
	private boolean firstTimeFlag;
	private ShakeEventListener mSensorListener;
	private SensorManager mSensorManager;
	protected String appDetails;
	/**
	 * Request code passed to startActivityForResult when the email screen is opened.
	 */
	protected final int callbackCode = 1909;
	private RelativeLayout houseAdsView;
	private BejuHouseAdsView houseAdsBase;
	
	/**
	 * Shared font size for the main text and the zoom dialog. Zooming changes it, and the next
	 * setCurrentQuote resets it to 24 or 13.
	 */
	private float textSize;
	/**
	 * Raised by the two favorite-index helpers, then shown and cleared by setCurrentQuote.
	 */
	private boolean showEndOfFavsMsg;
	
	private ImageView zoomIn,zoomOut;
	@Override
	public void onStart(){
		super.onStart();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		// Stops accelerometer updates while the activity is not visible. onResume registers the
		// listener again.
		mSensorManager.unregisterListener(mSensorListener);
		super.onStop();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.main_original);
        setShakeListener();
        houseAdsView = (RelativeLayout) findViewById(R.id.houseAdsView);
        GlobalPreferences.addAdd(this,GlobalPreferences.AD_MAIN);
        
        // Publishes the screen metrics in a static field for other code that reads
        // GlobalPreferences.dm.
        GlobalPreferences.dm = this.getResources().getDisplayMetrics();
        favsIndex = 0;
        annoyCount = 0;
    	textSize = 18.0f;
    	
    	showEndOfFavsMsg = false;
    	appDetails = GlobalPreferences.getAppDetails(this);
    	displayFavoritesOnly = false;
    	firstTimeFlag = true;
        
        textView = (TextView)findViewById(R.id.myText1);
        left = (Button)findViewById(R.id.leftButton);
        randomButton = (Button) findViewById(R.id.randomButton);
        emailButton = (Button) findViewById(R.id.emailButton);
        right = (Button)findViewById(R.id.rightButton);
        right.setText("==>>");
        left.setText("<<==");
        
        favImage = (ImageView)findViewById(R.id.favImage);
        title = (TextView)findViewById(R.id.title);
        
        textView.setTypeface(Typeface.SERIF);
        textView.setMaxLines(GlobalPreferences.getMaxLines(this));
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A quarter of the width for each of the four bottom buttons. For example, width 480 gives
        // 120: the arrows get 105 and random/email get 130 each on phones, 470 in total.
        int buttonWidth = GlobalPreferences.width/4;
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // A 600x1024 screen gets the tablet sizes whatever DisplayUtil.isTablet reports. The two
        // branches are identical.
        if(dm.heightPixels==1024 && dm.widthPixels==600){
        	GlobalPreferences.setLayoutParams(left, buttonWidth-10, 80);
			GlobalPreferences.setLayoutParams(right, buttonWidth-10, 80);	
			GlobalPreferences.setLayoutParams(randomButton, buttonWidth+10, 75);
			GlobalPreferences.setLayoutParams(emailButton, buttonWidth+10, 75);
			
			title.setTextSize(35.0f);
			textSize = 20f; 
			left.setTextSize(35.0f);
			right.setTextSize(35.0f);
			randomButton.setTextSize(25.0f);
			emailButton.setTextSize(25.0f);
        } else if(DisplayUtil.isTablet(this)) {
        	GlobalPreferences.setLayoutParams(left, buttonWidth-10, 80);
			GlobalPreferences.setLayoutParams(right, buttonWidth-10, 80);	
			GlobalPreferences.setLayoutParams(randomButton, buttonWidth+10, 75);
			GlobalPreferences.setLayoutParams(emailButton, buttonWidth+10, 75);
			
			title.setTextSize(35.0f);
			textSize = 20f; 
			left.setTextSize(35.0f);
			right.setTextSize(35.0f);
			randomButton.setTextSize(25.0f);
			emailButton.setTextSize(25.0f);
        } else {
        	left.setWidth(buttonWidth - 15);
        	randomButton.setWidth(buttonWidth + 10);
        	emailButton.setWidth(buttonWidth + 10);
        	right.setWidth(buttonWidth - 15);
		}
        textView.setTextSize(textSize);
        right.setBackgroundResource(R.drawable.end_button);
        left.setBackgroundResource(R.drawable.end_button);
        randomButton.setBackgroundResource(R.drawable.bottom_button);
        emailButton.setBackgroundResource(R.drawable.bottom_button);
        
        // prevIndex equals currIndex here, so only firstTimeFlag lets the first setCurrentQuote
        // display a quote.
        currIndex = getNextRandomNumber();
        prevIndex = currIndex;
        
        setCurrentQuote();
    }
    private void setShakeListener() {
    	mSensorListener = new ShakeEventListener();
    	mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener,
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
        mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
        	@Override
        	public void onShake() {
        		handleShakeEvent();
        	}
        });
	}
	@Override
    protected void onResume() {
      super.onResume();
      mSensorManager.registerListener(mSensorListener,
      mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
    }
	@Override
	public void onDestroy(){
		unbindDrawables(findViewById(R.id.fullPlusAds));
		System.gc();
		super.onDestroy();
	}
	/**
	 * Walks the tree depth first, detaching each background drawable's callback and emptying each
	 * ViewGroup. Children are visited before removeAllViews, because removing them first would
	 * leave the loop nothing to visit.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	// Items get no ids. onOptionsItemSelected tells them apart by comparing titles with the
    	// same string resources, so the titles must stay distinct.
    	menu.add(R.string.home).setIcon(R.drawable.homeicon);
    	menu.add(R.string.vfavs).setIcon(R.drawable.ratings);
    	menu.add(R.string.clearfav).setIcon(R.drawable.clear32);
    	menu.add(R.string.stip).setIcon(R.drawable.forward);
    	menu.add(R.string.atip).setIcon(R.drawable.addquote);
    	menu.add(R.string.lview).setIcon(R.drawable.listbullets);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getTitle().equals(getResources().getString(R.string.home))){
    		GlobalPreferences.finishActivity(this);
    	}else if (item.getTitle().equals(getResources().getString(R.string.clearfav))){
    		// Clearing favorites also leaves favorites mode, so the arrows go back to stepping
    		// through the whole list.
    		displayFavoritesOnly = false;
    		if(MainPageActivity.getFavorites().size()>=1){
    			MainPageActivity.clearFavorites();
    		}else{
    			GlobalPreferences.showError(this, getResources().getString(R.string.nofavsc));
    		}
    		favImage.setBackgroundResource(R.drawable.favdisabled2);
    	}else if (item.getTitle().equals(getResources().getString(R.string.vfavs))){
			if(MainPageActivity.getFavorites().size()>=1){
	    		displayFavoritesOnly = true;
	    		// Saved so that if setCurrentQuote refuses this jump, the quote shown before the
	    		// menu choice is restored.
	    		prevIndex = currIndex;
	    		// The walk starts at the first favourite.
	    		favsIndex = -1;
	    		currIndex = getNextFavoriteIndex();
	    		setCurrentQuote();
	    	}else{
	    		GlobalPreferences.showError(this, getResources().getString(R.string.nofavsv));
	    	}
		}else if (item.getTitle().equals("Store Email") || item.getTitle().equals("Clear Emails") || item.getTitle().equals("Email Quote")){
			emailActivity();
		}else if (item.getTitle().equals(getResources().getString(R.string.stip))){
			shareQuote();
		}else if (item.getTitle().equals(getResources().getString(R.string.atip))){
			// The message/rfc822 type targets email apps. The subject comes from resources and the
			// body is left empty for the user.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("message/rfc822");
			String[] to = { "feedback@tipsapps.example" };
			shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to); 
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mytiptoadd));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
			startActivity(shareIntent);
		}else if (item.getTitle().equals(getResources().getString(R.string.lview))){
			Intent intent = new Intent(this,QuotesListActivity.class);
    		startActivity(intent);
    	}
    	return true;
    }
    
    protected void shareQuote(){
    	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"TipsApps - "+getResources().getString(R.string.app_name)+"..");
		// The shared text is the displayed quote, with '@' already turned into newlines, followed
		// by appDetails.
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,getCurrentQuote(MainPageActivity.quotes.get(currIndex))+appDetails);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.chooseway)));
    }
    protected void emailActivity(){
    	Intent intent = new Intent(this,StoreEmailAddressActivity.class);
    	Bundle data = new Bundle();
		// The email screen gets the stored emails, favorites and current quote as strings, in one
		// bundle under the key "SILUData".
		data.putString("MyEmails",MainPageActivity.getMyEmails());
		data.putString("MyFavorites",MainPageActivity.getMyFavorites());
		data.putString("CurrentQuote",getCurrentQuote(MainPageActivity.quotes.get(currIndex)));
		if(data!=null){
			intent.putExtra("SILUData", data);
			startActivityForResult(intent, callbackCode);
		}
    }

    /**
     * At the last favorite, the index stays put and the end-of-favorites flag is raised. For
     * example, with 3 favorites and favsIndex 2, the index stays at 2 and setCurrentQuote shows the
     * message instead of moving. With no favorites left, favsIndex becomes -1 and the current quote
     * stays, with the same message.
     */
    private int getNextFavoriteIndex(){
    	showEndOfFavsMsg = false;
    	if(MainPageActivity.getFavorites().size()>favsIndex+1){
    		favsIndex+=1;
    	}else {
    		favsIndex = MainPageActivity.getFavorites().size()-1;
    		showEndOfFavsMsg = true;
    	}
		// favsIndex indexes the favorites in the collection's iteration order, and the element
		// found there is the quote index returned.
		return MainPageActivity.getFavorites().isEmpty()?currIndex:MainPageActivity.getFavorites().toArray(new Integer[1])[favsIndex];
    }
    /**
     * This mirrors getNextFavoriteIndex. At favsIndex 0 it stays at 0 and raises the
     * end-of-favorites flag. A favsIndex past the end, after favorites were removed, moves to the
     * last favorite.
     */
    private int getPreviousFavoriteIndex(){
    	showEndOfFavsMsg = false;
    	if(MainPageActivity.getFavorites().size()>=1&&favsIndex>=1){
    		// Math.min pulls a stale favsIndex back inside the list. For example, with 3
    		// favorites, favsIndex 5 becomes min(5,3)-1 = 2, the last favorite, while favsIndex 2
    		// becomes 1.
    		favsIndex = Math.min(favsIndex, MainPageActivity.getFavorites().size())-1;
    	}else {
    		favsIndex = 0;
    		showEndOfFavsMsg = true;
    	}
		// Returns currIndex unchanged when no favorites remain, so the display does not move.
		return MainPageActivity.getFavorites().isEmpty()?currIndex:MainPageActivity.getFavorites().toArray(new Integer[1])[favsIndex];
    }
    public void handleLeft(View view) {
    	GlobalPreferences.mediaLeft();
    	previousIndex();
    	setCurrentQuote();
    	// The animation is set after setCurrentQuote so the new text slides in. The ads area
    	// animates too, but only while it is visible.
    	leftToRight = AnimationUtils.loadAnimation(RelTipsActivity.this, R.anim.left_to_right);
    	textView.setAnimation(leftToRight);
    	if(houseAdsView.getVisibility()==View.VISIBLE){
    		houseAdsView.setAnimation(leftToRight);
    	}
    }
    public void handleEmail(View view) {
    	GlobalPreferences.mediaCenter();
    	emailActivity();
    }
    /**
     * Shown by setCurrentQuote instead of a quote change. Both buttons dismiss the dialog, and
     * only the "yes" button opens the upgrade listing.
     */
    private void displayAnnoyMessage(){
		AlertDialog alertDialog = new AlertDialog.Builder(RelTipsActivity.this).create();
        alertDialog.setTitle("Upgrade -- \""+getResources().getString(R.string.app_name)+"\"");
        alertDialog.setMessage(getResources().getString(R.string.annoymsg));
        alertDialog.setIcon(R.drawable.icon64);
        alertDialog.setButton(getResources().getString(R.string.nothanks), new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	    } });
        alertDialog.setButton2(getResources().getString(R.string.yesplease), new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// Fall back to the web store page when no market app is installed
    		try{
    			intent.setData(Uri.parse("market://details?id=com.lanvilor.reltipspro"));
    			startActivity(intent);
    		}catch (ActivityNotFoundException anfe) {
    			intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.lanvilor.reltipspro"));
    			startActivity(intent);
    		}
        } });
		alertDialog.show();
    }
    private void setCurrentQuote(){
    	// Every MAX_ANNOY_COUNT-th quote change shows the upgrade prompt instead
    	annoyCount++;
    	// The prompt is checked before the end-of-favorites message. When both apply, the prompt
    	// wins and showEndOfFavsMsg stays raised for the next call. annoyCount resets to 0, so the
    	// count starts over.
    	if (annoyCount == GlobalPreferences.MAX_ANNOY_COUNT){
    		annoyCount = 0;
    		displayAnnoyMessage();
    		currIndex = prevIndex;
    		return;
    	}else if(showEndOfFavsMsg){
    		GlobalPreferences.showMessage(this, getResources().getString(R.string.endoffav), getResources().getString(R.string.endoffavtry));
    		showEndOfFavsMsg= false;
    		currIndex = prevIndex;
    		return;
    	}
    	if(firstTimeFlag){
    		firstTimeFlag = false;
    	}else if(currIndex==prevIndex){
    		return;
    	}
    	// Reloads the list first if it looks incompletely read, so the get below sees the full
    	// list.
    	readQuotesAgain();
    	Quote qt = MainPageActivity.quotes.get(currIndex);
    	// Records the shown position in MainPageActivity.lastScrollPosition.
    	MainPageActivity.lastScrollPosition = currIndex;
    	if(qt!=null){
    		String thisQuote = getCurrentQuote(qt).trim();
    		textView.setText(thisQuote);
    		textView.scrollTo(0, 0);
    		title.setText(qt.getHeading());
    		// Quotes of 900 characters or fewer get a fresh ads flipper, and the old one is
    		// cleared first. Longer quotes hide the ads area entirely.
    		if(thisQuote.length()<=900){
    			if(houseAdsBase != null)houseAdsBase.clear();
    			houseAdsBase = new BejuHouseAdsView(this);
    			houseAdsView.setVisibility(View.VISIBLE);
    			houseAdsView.removeAllViews();
    			ViewFlipper vf = houseAdsBase.getViewFlipper();
    			vf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    			houseAdsView.addView(vf);
    		}else{
    			houseAdsView.setVisibility(View.GONE);
    		}
    		// Resets the font size on every quote change, discarding any zoom done in the maximize
    		// dialog.
    		if(DisplayUtil.isTablet(this)){
    			textSize = 24.0f;
    		}else{
    			textSize = 13.0f;
    		}
    		textView.setTextSize(textSize);
    		ImageView max = (ImageView)findViewById(R.id.maxImage);
    		max.setVisibility(View.GONE);
    		// The maximize icon appears only for quotes of 310 characters or more, after trimming.
    		if(thisQuote.length() >= 310){
    			max.setVisibility(View.VISIBLE);
    		}
    		
    	}else{
    		Toast.makeText(this, "Failed to get quote at index : "+currIndex+", quotes.length = "+MainPageActivity.quotes.size(), Toast.LENGTH_SHORT).show();
    	}
    	// Runs even when the quote was null, so the favorite icon always matches whether currIndex
    	// is a favorite.
    	if(MainPageActivity.getFavorites().contains(currIndex)){
    		favImage.setBackgroundResource(R.drawable.favenabled1);
    	}else{
    		favImage.setBackgroundResource(R.drawable.favdisabled2);
    	}
    	System.gc();
    }
    
    /**
     * Picks the getQuote_en or getQuote_sp text from GlobalPreferences.language, trims it, then
     * turns each '@' into a line break. For example, "a@b" becomes "a\nb".
     */
    protected String getCurrentQuote(Quote qt){
    	return (GlobalPreferences.language==GlobalPreferences.Language.ENGLISH?qt.getQuote_en().trim().replaceAll("@", "\n"):qt.getQuote_sp().trim().replaceAll("@", "\n"));
    }
    /**
     * Outside favorites mode the index wraps backwards. With 200 quotes, 0 becomes 199. In
     * favorites mode the favorites helper decides.
     */
    private void previousIndex(){
    	prevIndex = currIndex;
		if(!displayFavoritesOnly){
			currIndex = currIndex-1;
			if(currIndex<0){
				currIndex = MainPageActivity.quotes.size()-1;
			}
		}else if(displayFavoritesOnly){
			currIndex = getPreviousFavoriteIndex();
		}else{
			currIndex = getPreviousFavoriteIndex();
		}
	}
    /**
     * Toggles favorite membership for the shown quote. Only the icon is updated, and
     * setCurrentQuote is not called, so annoyCount is untouched.
     */
    public void handleFavorite(View view) {
    		GlobalPreferences.mediaCenter();
    		if(!MainPageActivity.getFavorites().contains(currIndex)){
        		MainPageActivity.addToFavorites(currIndex);
        		favImage.setBackgroundResource(R.drawable.favenabled1);
        	}else{
        		MainPageActivity.removeFromFavorites(currIndex);
        		favImage.setBackgroundResource(R.drawable.favdisabled2);
        	}
    }
    
    public void handleListView(View view) {
    	GlobalPreferences.mediaCenter();
    	Intent intent = new Intent(this, QuotesListActivity.class);
    	startActivity(intent);
    }
    private void handleShakeEvent(){
    	// A shake does nothing unless GlobalPreferences.shakeFlag is set. Otherwise it acts like
    	// the random button and leaves favorites mode.
    	if(GlobalPreferences.shakeFlag){
    		GlobalPreferences.mediaCenter();
            displayFavoritesOnly = false;
            prevIndex = currIndex;
            currIndex = getNextRandomNumber();
            setCurrentQuote();
    	}
    }
    public void handleRandom(View view) {
    	GlobalPreferences.mediaCenter();
        // A random jump always leaves favorites mode, so the arrows afterwards walk the whole list
        // from the new position.
        displayFavoritesOnly = false;
        prevIndex = currIndex;
        currIndex = getNextRandomNumber();
        setCurrentQuote();
    }
    public void handleMaximize(View view) {
    	GlobalPreferences.mediaCenter();
    	maximizeQuote(currIndex);
    }
    /**
     * Both animations are loaded again on every arrow press. These fields only hold the latest
     * one.
     */
    private Animation leftToRight = null, rightToLeft = null;
    public void handleRight(View view) {
    	GlobalPreferences.mediaRight();
    	prevIndex = currIndex;
    	if(!displayFavoritesOnly){
    		// Wraps forward. With 200 quotes, 199 becomes 0.
    		currIndex = currIndex+1;
			if(currIndex>=MainPageActivity.quotes.size()){
				currIndex = 0;
			}
    	}else if(displayFavoritesOnly){
    		currIndex = getNextFavoriteIndex();
    		if(favsIndex==MainPageActivity.getFavorites().size()){
    			GlobalPreferences.showError(this, getResources().getString(R.string.nofavsv));
    		}
    	}
    	setCurrentQuote();
    	rightToLeft = AnimationUtils.loadAnimation(RelTipsActivity.this, R.anim.right_to_left);
    	textView.setAnimation(rightToLeft);
    	if(houseAdsView.getVisibility()==View.VISIBLE){
    		houseAdsView.setAnimation(rightToLeft);
    	}
    }
    /**
     * Returns a uniform index in [0, size). If the list is null or holds 10 or fewer quotes even
     * after a reload, it shows a toast and returns 0.
     */
    private int getNextRandomNumber(){
    	int nextRand = 0;
    	int qCount;
    	readQuotesAgain();
    	if(MainPageActivity.quotes!=null&&MainPageActivity.quotes.size()>10){
    		qCount  = MainPageActivity.quotes.size();
			Random r = new Random();
			nextRand = r.nextInt(qCount);
    	}else{
    		Toast.makeText(this, "Due to phone memory issues, all quotes could not be read... Please close and re-open the application... If the problem persists, please contact us at feedback@tipsapps.example", Toast.LENGTH_LONG).show();
    	}
		return nextRand;
    }
    private void readQuotesAgain(){
    	// A list of 10 or fewer quotes is treated as an incomplete read, and all quotes are read
    	// again.
    	if(MainPageActivity.quotes==null||MainPageActivity.quotes.size()<=10){
    		MainPageActivity.readAllQuotes(this);
	    }
    }
    /**
     * Opens the given quote in a dialog with zoom buttons. The zoom buttons change the shared
     * textSize by 1 per tap and apply it only to the dialog text.
     */
    private void maximizeQuote(final Integer index){
    	LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View customDialogLayout = inflater.inflate(R.layout.main_original_dialog, (ViewGroup) findViewById(R.id.full_layout));
		final TextView tv = (TextView) customDialogLayout.findViewById(R.id.myText1);
		zoomIn = (ImageView)customDialogLayout.findViewById(R.id.zoomIn);
		zoomOut = (ImageView)customDialogLayout.findViewById(R.id.zoomOut);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSize+=1.0f;
				tv.setTextSize(textSize);
			}
		});
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textSize-=1.0f;
				tv.setTextSize(textSize);
			}
		});
		
    	Quote qt = MainPageActivity.quotes.get(index);
    	String thisQuote = getCurrentQuote(qt);
		tv.setText(thisQuote);
		RelativeLayout adview = (RelativeLayout)customDialogLayout.findViewById(R.id.adview);
		// The ads move into the dialog: the main ads area is emptied and its flipper cleared. The
		// main area stays empty until the next setCurrentQuote builds a new flipper.
		houseAdsView.removeAllViews();
		if(houseAdsBase != null) houseAdsBase.clear();
		houseAdsBase = new BejuHouseAdsView(this);
		adview.removeAllViews();
		ViewFlipper vf = houseAdsBase.getViewFlipper();
		// Size of Ad can be defined if you want : like below!!
		vf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		adview.addView(vf);
		
		
		tv.setMovementMethod(new ScrollingMovementMethod());
		// The font size shrinks in steps as the quote grows longer, with separate tables for
		// tablets, QVGA/HVGA phones and other phones. For example, a 180-character quote on a
		// phone that is neither QVGA nor HVGA is under 200 but at least 150, so it gets 19.
		if(DisplayUtil.isTablet(this)){
				if (thisQuote.length() >= 500) {
				textSize = 24.0f;
			} else if (thisQuote.length() >= 300) {
				textSize = 31.0f;
			} else if (thisQuote.length() >= 250) {
				textSize = 32.0f;
			} else if (thisQuote.length() >= 200) {
				textSize = 33.0f;
			} else if (thisQuote.length() >= 150) {
				textSize = 34.0f;
			} else if (thisQuote.length() >= 100) {
				textSize = 35.0f;
			} else if (thisQuote.length() >= 60) {
				textSize = 37.0f;
			} else {
				textSize = 40.0f;
			}
		}
		else{
			if(GlobalPreferences.QVGA()||GlobalPreferences.HVGA()){
				if (thisQuote.length() >= 500) {
					textSize = 13.0f;
				} else if (thisQuote.length() >= 300) {
					textSize = 15.0f;
				} else if (thisQuote.length() >= 250) {
					textSize = 16.0f;
				} else if (thisQuote.length() >= 200) {
					textSize = 17.0f;
				} else if (thisQuote.length() >= 150) {
					textSize = 18.0f;
				} else if (thisQuote.length() >= 100) {
					textSize = 19.0f;
				} else if (thisQuote.length() >= 60) {
					textSize = 21.0f;
				} else {
					textSize = 22.0f;
				}			
			}else{
				if (thisQuote.length() >= 500) {
				textSize = 14.0f;
			} else if (thisQuote.length() >= 300) {
				textSize = 16.0f;
			} else if (thisQuote.length() >= 250) {
				textSize = 17.0f;
			} else if (thisQuote.length() >= 200) {
				textSize = 18.0f;
			} else if (thisQuote.length() >= 150) {
				textSize = 19.0f;
			} else if (thisQuote.length() >= 100) {
				textSize = 20.0f;
			} else if (thisQuote.length() >= 60) {
				textSize = 22.0f;
			} else {
				textSize = 24.0f;
			}
			}
		}
		tv.setTextSize(textSize);
		AlertDialog alertDialog = new AlertDialog.Builder(
				RelTipsActivity.this).create();
		alertDialog.setTitle(qt.getHeading());
		alertDialog.setView(customDialogLayout);
		// The single neutral button only dismisses the dialog. The ads stay out of the main screen
		// until the next quote change.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.done),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
